/*
 * Builds an activity whose toolbar carries a title bar with a title, a back icon and right-side
 * text and image slots. ToolBarActivity's setContentView wraps the layout and calls setupToolbar
 * here, which inflates the title layout and fills the view fields. onCreate then runs initParams,
 * handleIntent, bindTitle, initViews and initData in that order. The activity is added to
 * ActivityManager on create and removed on destroy.
 */
package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.R;
import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.txutils.util.ActivityManager;

/**
 * 带标题的 BaseActivity
 * 继承 ToolBarActivity
 * <p>
 * 布局容器:toolbar容器
 * <li>
 * <ul>{@link ToolBarHelper}.{@code gofast_toolbar} 根容器 , toolbar 存放在根容器内</ul>
 * <ul>{@code gofast_tool_bar} toolbar , 默认存在</ul>
 * <ul>{@code gofast_title} 标题布局, 在 {@link #setupToolbar(Toolbar)} 中加载到 toolbar</ul>
 * </li>
 */
@Deprecated
public abstract class BaseTxTitleActivity extends ToolBarActivity implements ActivityContract {
    /**
     * These stay null until setupToolbar runs inside setContentView in onCreate.
     */
    private TextView titleView, rightTextView;
    private ImageView backView, rightImageOneView, rightImageTwoView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        context = this;
        // This must come before bindTitle, because this call reaches setupToolbar, which is what
        // assigns titleView.
        setContentView(getLayoutId());

        initParams();
        handleIntent(getIntent());
        // This runs after initParams and handleIntent, so getTitleText can use values they set.
        bindTitle(titleView);
        initViews();
        initData();
    }

    protected void bindTitle(TextView title) {
        title.setText(getTitleText());
    }

    protected abstract void initParams();

    protected abstract String getTitleText();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        getLayoutInflater().inflate(R.layout.gofast_title, toolbar);
        titleView = toolbar.findViewById(R.id.title_name);
        // This is looked up on the activity rather than the toolbar. It works because the
        // container holding the toolbar is already the content view at this point.
        backView = findViewById(R.id.back);
        rightTextView = toolbar.findViewById(R.id.title_righttext);
        rightImageOneView = toolbar.findViewById(R.id.title_right_imageone);
        rightImageTwoView = toolbar.findViewById(R.id.title_right_imagetwo);

        backView.setOnClickListener(new TitleBackClickListener(this));

        // getToolbarColor must return a color resource id, since ContextCompat.getColor resolves
        // its argument as one.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, getToolbarColor()));
    }

    /**
     * toolbar 颜色
     *
     * 默认从 Config 中获取
     */
    protected int getToolbarColor() {
        return AppContext.getInstance().getConfig().getThemeColor();
    }

    protected TextView getTitleView() {
        return titleView;
    }

    protected TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Returns only the first right-side image.
     */
    protected ImageView getRightImageView() {
        return rightImageOneView;
    }

    /**
     * TitleBackClickListener calls this when the back icon is clicked, so overriding it changes
     * what back does.
     */
    protected void goBack() {
        finish();
    }

    public void handleIntent(Intent intent) {

    }

    @Override
    public abstract void initViews();

    @Override
    public abstract void initData();

}
