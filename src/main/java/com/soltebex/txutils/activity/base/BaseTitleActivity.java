package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.txutils.util.ActivityManager;

/**
 * 一个带有标准标题栏的Activity基类, 子类实现{@link #bindTitleView(TextView)}方法完成自定义标题栏
 *
 * <ul> 子类需实现:
 * <li>{@link #getLayoutId()}</li>
 * <li>{@link #initViews()}</li>
 * <li>{@link #initData()}</li>
 * <li>{@link #bindTitleView(TextView)}</li>
 * </ul>
 */
public abstract class BaseTitleActivity extends ToolBarActivity implements ActivityContract {
    private TextView titleView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs before setContentView(), so the activity is registered in ActivityManager
        // before the layout is built or any subclass view code runs.
        init();
        setContentView(getLayoutId());
        titleView = new TextView(this);
        toolbar.addView(titleView);
        bindTitleView(titleView);
        initViews();
        initData();
    }

    /**
     * 初始化方法, 进行工作:
     * <li>注册到ACTs 管理</li>
     * <li>其他工作</li>
     */
    protected void init() {
        registerActivity();
        context = this;
    }

    protected void registerActivity() {
        ActivityManager.getInstance().addActivity(this);
    }

    protected String getActivityName() {
        String activityName = toString();
        // Takes the text between the last "." and the "@" of the default toString(). For example,
        // "a.b.MainActivity@1f" gives "MainActivity". A toString() without "@" makes indexOf
        // return -1 and substring throw. Instances of one class all get the same name.
        activityName = activityName.substring(activityName.lastIndexOf(".") + 1,
                activityName.indexOf("@"));
        return activityName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 将标题文本绑定到 {@code titleView}, 需子类实现,
     * 可通过 {@link TextView#setText(int)} 或者 {@link TextView#setText(CharSequence)}
     * 填充布局
     */
    protected abstract void bindTitleView(TextView titleView);

    @Override
    public abstract void initViews();

    @Override
    public abstract void initData();
}
