/*
 * Builds a full-size FrameLayout that holds the caller's inflated layout and a toolbar layout
 * above it. The constructor's order matters: the container must exist before the content and
 * toolbar are added, and the toolbar is added last so the FrameLayout draws it over the content.
 * The content's top margin comes from the theme's windowActionBarOverlay and actionBarSize
 * attributes.
 */
package com.soltebex.txutils.activity.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.txutils.R;
import com.soltebex.txutils.log.Logger;

/**
 * <p>
 *     支持v7包的ToolBar的Helper工具类
 *</p>
 * <p>
 *     创建结构:
 *     <ol>
 *         <li>{@link #container}: 使用FrameLayout作为根容器</li>
 *         <li>{@link #contentView}: 用{@link #inflater}实例化子类要显示的View内容, 加载在{@code container}中</li>
 *         <li>{@link #toolbar}: 将ToolBar加载在{@code container}中</li>
 *     </ol>
 * </p>
 */
public class ToolBarHelper {

    //ToolBar attr Array
    private static int[] toolbarAttrs = {
            R.attr.windowActionBarOverlay,R.attr.actionBarSize
    };
    /*
        构造自定义布局必须的变量
     */
    private Context context;
    /**
     *  根布局容器
     */
    private FrameLayout container;
    /**
     *  ToolBar
     */
    private Toolbar toolbar;
    /**
     *  LayoutInflater 根据setContentView 传入的layoutResId
     *  实例化, 子类的界面View
     */
    private LayoutInflater inflater;
    /**
        子类要显示的内容
     */
    private View contentView;

    public ToolBarHelper(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initContainer();
        initContent(layoutId);
        initToolbar();
    }

    /**
     * 初始化布局容器 , 初始化 根布局容器, 设置各个属性
     */
    private void initContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the container apply system window insets as padding.
        container.setFitsSystemWindows(true);
        container.setLayoutParams(containerParams);
    }

    private void initToolbar() {
        // With a non-null root, inflate attaches the layout to container and returns container
        // itself, so the lookup below searches the whole container.
        View toolbarContainer = inflater.inflate(R.layout.gofast_toolbar,container);
        toolbar = toolbarContainer.findViewById(R.id.gofast_tool_bar);
        // A missing toolbar id is only logged, and getToolbar then returns null.
        if (toolbar == null) {
            Logger.log("mToolBar == null");
        }
    }

    private void initContent(int layoutId) {
        // The layout is inflated without a parent, so its own root layout params are dropped and
        // replaced by contentParams below.
        contentView = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(toolbarAttrs);
        boolean overlay = typedArray.getBoolean(0,false);
        // Indexes 0 and 1 follow the order of toolbarAttrs. The fallback is the support library's
        // default action bar height. getDimension gives pixels, which are truncated to int.
        int toolbarSize = (int) typedArray.getDimension(1, (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        typedArray.recycle();
        // Example: with overlay false and actionBarSize resolving to 168.0 px, topMargin is 168,
        // so the content starts below the toolbar. With overlay true the margin is 0 and the
        // toolbar covers the top of the content.
        contentParams.topMargin = overlay ? 0:toolbarSize; // toolbar 以上覆盖 还是不覆盖
        container.addView(contentView,contentParams);
    }

    /*
            *************************************************************
                            public 方法
            *************************************************************
     */
    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
