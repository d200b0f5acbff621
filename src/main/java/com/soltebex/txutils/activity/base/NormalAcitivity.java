package com.soltebex.txutils.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltebex.txutils.activity.contract.ActivityContract;
import com.soltebex.txutils.util.ActivityManager;

/**
 * 一个继承了标准Activity类, 以及实现{@link ActivityContract}接口的Activity 基类
 */
@Deprecated
public abstract class NormalAcitivity extends AppCompatActivity implements ActivityContract{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BaseTitleActivity, registration here happens after the layout is set.
        setContentView(getLayoutId());
        registerActivity();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * @return 本类的类名
     */
    protected String getActivityName() {
        // Gives the simple class name, with the same rule as BaseTitleActivity. Instances of one
        // class share the name.
        String activityName = this.toString();
        activityName = activityName.substring(activityName.lastIndexOf(".") + 1,
                activityName.indexOf("@"));
        return activityName;
    }

    /**
     * 注册本Activity 到ActivityManager 统一管理
     */
    protected void registerActivity() {
        ActivityManager.getInstance().addActivity(this);
    }
}
