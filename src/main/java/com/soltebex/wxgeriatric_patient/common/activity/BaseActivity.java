/*
 * Gives every screen a shared root layout with a title bar, a transparent status bar and title-bar
 * padding below it. onCreate runs a fixed sequence: root layout, config check, inflate the
 * subclass layout from getLayoutId into the root, ButterKnife binding, title bar, status bar, then
 * the subclass hooks bindViews, initViews and initData. The status bar height is cached in a
 * static field that all instances share.
 */
package com.soltebex.wxgeriatric_patient.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.KeyboardUtils;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity implements ActivityContract {


    /**
     * Written by getStatusBarHeight each time an activity starts on KitKat or later; it stays 0
     * before that or if the lookup fails, and then no padding is applied.
     */
    public static int statusBarHeight;

    protected ImageView leftIcon;

    protected TextView leftText;

    public ImageView rightIcon;

    public TextView rightText;

    protected TextView titleText;

    protected LinearLayout titleLayout;



    /**
     * Order matters: ButterKnife can only bind views that are already in the hierarchy, so it runs
     * after the subclass layout is added to ll_root. The title bar and status bar setup need
     * rl_title from the root layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置顶部根布局
        setContentView(R.layout.activity_root);

        // 检查应用配置是否已初始化
        checkConfig();

        // 获取根布局
        LinearLayout allLayout = findViewById(R.id.ll_root);
        // 给根布局添加内容布局，设置内容布局参数
        allLayout.addView(View.inflate(this, getLayoutId(), null),
                new LinearLayout.LayoutParams(allLayout.getLayoutParams().width,
                        allLayout.getLayoutParams().height));
        // 绑定butterknife
        ButterKnife.bind(this);
        // 初始化标题
        initTitleBar();
        // 状态栏
        initStatusBar();
        // 绑定内容视图
        bindViews();
        // 初始化内容视图
        initViews();
        // 加载数据
        initData();

    }

    /**
     * These ids come from activity_root, not from the subclass layout, so this must run after
     * setContentView and works the same for every subclass.
     */
    private void initTitleBar() {
        leftIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);

        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);

        titleText = findViewById(R.id.tv_title);

        titleLayout = findViewById(R.id.rl_title);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard of the focused view before finish, so it doesn't stay
                // open over the previous screen.
                KeyboardUtils.hideKeyboard(getApplicationContext(), getCurrentFocus());
                finish();
            }
        });
    }

    /**
     * 设置statusBarColor 为透明 设置titleBar.padding 顶部status bar height
     */
    protected void initStatusBar() {
        // Below KitKat nothing changes and the title bar keeps its layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                // Lets content draw under the status bar; with the transparent colour set below,
                // the title bar background shows behind the status icons.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                // KitKat has no setStatusBarColor, so the translucent-status flag is the only way
                // to draw under the bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }


            final ViewGroup titleBar = findViewById(R.id.rl_title);
            statusBarHeight = getStatusBarHeight();

            // Posted so it runs after the view is attached. setPadding replaces all four sides, so
            // any left, right or bottom padding from the layout is set to 0.
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.setPadding(0, statusBarHeight, 0, 0);
                }
            });
        }
    }


    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels for this device's density. Any failure is printed and 0 is returned, which
     * leaves the title bar unpadded.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            result = getResources().getDimensionPixelSize(resId);
            statusBarHeight = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定内容视图
     */
    protected abstract void bindViews();

    /**
     * 判断应用配置是否初始化，未初始化则重新初始化
     */
    protected int checkConfig() {
        // If AppContext has no config, CustomApplication initialises it again, before the subclass
        // hooks can read it.
        if (AppContext.getInstance().getConfig() == null) {
            Log.e("www", "+++++config null ");
            ((CustomApplication) getApplication()).initConfig();
        }
        // Always returns 0; only the side effect matters.
        return 0;
    }

}
