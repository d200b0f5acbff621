package com.soltebex.txutils.activity.contract;

/**
 * Activity默认结构:
 * <ul>
 * <li>{@code BaseTitleActivity#onCreate(Bundle)} 中, 在调用 {@link #getLayoutId()} 前调用 {@code init()} 方法进行初始化工作</li>
 * <li>在子类 {@code Activity#setContentView(int)} 之后:
 * <li>-- 回调 {@code bindTitleView(TextView)} 在其中进行标题栏布局的自定义</li>
 * <li>-- 回调 {@link #initViews()} 开始初始化界面控件工作 , 即 {@code Activity#findViewById(int)} 操作</li>
 * <li>在 {@link #initViews()} 之后, 开始请求数据, 填充界面等</li>
 * </ul>
 */
public interface ActivityContract {
    /**
     * @return Activity内容视图 {@code Activity#setContentView(int)}
     */
    int getLayoutId();

    /**
     * 需在各个子类实现, 在 {@code Activity#setContentView(int)} 之后调用,
     * 进行界面View的初始化工作
     */
    void initViews();

    /**
     * 需在子类实现, 在 {@link #initViews()} 之后初始化数据等
     */
    void initData();
}
