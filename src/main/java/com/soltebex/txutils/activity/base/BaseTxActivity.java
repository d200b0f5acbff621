package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.txutils.util.ActivityManager;
import com.soltebex.txutils.util.analytics.PageTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 *
 * Activity的一个抽象基类, 配合{@link ActivityContract}接口 使用
 * <ul>
 *     <li>注册本Activity到ActivityManager </li>
 *     <li>注册订阅者的取消订阅 </li>
 *     <li>页面统计</li>
 *     <li>从ActivityManager反注册本Activity </li>
 * </ul>
 */
@Deprecated
public abstract class BaseTxActivity extends AppCompatActivity implements ActivityContract{
    //  应统一管理Activity 的订阅 , 退出Activity 时默认取消订阅
    protected List<Subscription> subscriptions = new ArrayList<>();

    /**
     *  Activity 生命周期开始执行的回调, 一般会调用 {@link #setContentView(int)}, 初始化界面
     *  @see #initViews()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
            在super.onCreate(savedInstanceState) 前调用
         */
        preCreate(savedInstanceState);
        // preCreate() runs before this call and postCreate() right after it. Code that must
        // precede super.onCreate() belongs in preCreate().
        super.onCreate(savedInstanceState);

        /*
            在super.onCreate(savedInstanceState) 后调用
         */
        postCreate(savedInstanceState);

        /*
            注册当前Activity  到ActivityManager 管理
         */
        ActivityManager.getInstance().addActivity(this);

        /*
                设置内容布局
         */
        if (getLayoutId() != 0) {
            // A layout id of 0 skips this, so a subclass can build its content itself.
            // getLayoutId() is called twice and must return the same value both times.
            setContentView(getLayoutId());
        }

        /*
                 初始化参数
         */
        initParams();

          /*
                 初始化View
         */
       initViews();

        /*
                 初始化数据
         */
        initData();

    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cancelled after super.onDestroy(). Only those added to the
        // subscriptions list are covered.
        super.onDestroy();

        /*
                反注册订阅
         */
        for (Subscription subscription : subscriptions) {
            // Subscriptions that have already ended are skipped. The list is not cleared
            // afterwards.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        /*
                反注册当前Activity
         */
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every page start recorded here is matched by onPageEnd() in onPause().
        PageTracker.getInstance().onPageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.getInstance().onPageEnd(this);
    }

    /*
        **************************************************************
                                    以下是 生命周期结构实现
        **************************************************************
     */

    /**
     * 无实现, 需要可在子类中重写,
     * 在{@code #onCreate()} 方法内{@code super.onCreate(bundle)} 前调用
     */
    protected void preCreate(Bundle savedInstanceState) {

    }

    /**
     * 无实现, 需要可在子类中重写,
     * 在{@code #onCreate()} 方法内{@code super.onCreate(bundle)} 后调用
     */
    protected void postCreate(Bundle savedInstanceState) {

    }


    /**
     *  初始化参数, 在设置内容布局之后调用
     */
    protected abstract void initParams();
}
