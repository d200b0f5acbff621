/*
 * Provides a shared screen shell for the question screens. onCreate sets the activity_base layout,
 * then either shows and wires the toolbar or hides the app bar. It then inflates the subclass
 * layout from getContentLayoutId into the ll_parent container and only afterwards calls initViews,
 * so subclass view lookups find their views. Subclasses choose one of three status bar modes by
 * overriding hasToolbar and isTransparentStatusBar. The left icon routes to goBack, and
 * checkConfig runs last to make sure the app config exists.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltebex.txutils.AppContext;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected ImageView leftIcon;
    protected TextView titleView;
    protected TextView rightTextView;
    protected ImageView rightIcon;
    protected ProgressBar progressBar;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features can no longer be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 无Toolbar时内容延伸到状态栏下方
        if (!hasToolbar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // A transparent status bar also lets content draw under it; the app bar is hidden below
        // and no padding is added, so the subclass layout starts at the very top of the screen.
        if (isTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setStatusBarColor(android.R.color.transparent);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_base);
        // Example: the defaults, hasToolbar true and isTransparentStatusBar false, take the else
        // branch; any other combination hides the app bar and leaves the toolbar fields null.
        if (!hasToolbar() || isTransparentStatusBar()) {
            AppBarLayout mAppBarLayout = findViewById(R.id.abl_app_bar);
            mAppBarLayout.setVisibility(View.GONE);
        } else {
            toolbar = findViewById(R.id.toolbar);
            leftIcon = findViewById(R.id.iv_left);
            titleView = findViewById(R.id.base_title);
            rightTextView = findViewById(R.id.tv_right);
            rightIcon = findViewById(R.id.iv_right);
            progressBar = findViewById(R.id.progressBar);
            setSupportActionBar(toolbar);
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            RightClickListener listener = new RightClickListener(this);
            rightIcon.setOnClickListener(listener);
            rightTextView.setOnClickListener(listener);
        }

        LinearLayout root = findViewById(R.id.ll_parent);
        // 设置子类的内容布局
        View view = getLayoutInflater().inflate(getContentLayoutId(), root, false);
        // Only the opaque no-toolbar case is padded: its layout already extends under the status
        // bar because of the fullscreen flags set above, and the padding pushes the content back
        // below it.
        if (!hasToolbar() && !isTransparentStatusBar()) {
            // 为状态栏留出空间
            root.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        root.addView(view);

        // 初始化子类的View
        initViews();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        checkConfig();
    }

    //获得状态栏的高度
    public int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // converts it to pixels with the app's resources; any failure along the way returns
            // the fixed 38.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 38;
    }

    protected void goBack() {
        finish();
    }

    protected void hideKeyboard() {
        // Skips only when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly, and
        // does nothing when no view has focus, because the focused view supplies the window token;
        // it relies on inputMethodManager, which onCreate assigns after initViews.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获得EditText/TextView等带有text的组件，去掉收尾空格后的内容
     */
    protected String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 跟改activity的状态栏的颜色
     */
    public void setStatusBarColor(int colorResId) {
        // Takes a color resource id, not a color value, and does nothing below Lollipop;
        // translucent status must be cleared and system bar backgrounds enabled for the window's
        // status bar color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorResId));
        }
    }

    /**
     * 获得子类的内容布局的资源id
     */
    protected abstract int getContentLayoutId();

    /**
     * 初始化子类的View
     */
    protected abstract void initViews();

    /**
     * 设置子类是否需要Toolbar
     */
    protected boolean hasToolbar() {
        return true;
    }

    protected void onRightClick() {

    }

    /**
     * 返回当前activity是否需要透明状态栏
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * 检测config是否为空
     */
    protected int checkConfig() {
        // When the shared config is missing, the application is asked to build it again; the
        // result is 0 either way.
        if (AppContext.getInstance().getConfig() == null) {
            Log.e("www", "+++++config null ");
            ((CustomApplication) getApplication()).initConfig();
        }
        return 0;
    }

}
