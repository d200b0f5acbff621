/*
 * Application entry that initializes the chat client and the framework configuration at startup,
 * then offers hooks the activities call on main page creation, login and logout. Logout clears the
 * local user at once, logs out of the chat client and asks the server to log out.
 */
package com.soltebex.wxgeriatric_patient;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.TxConfig;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.LogoutListener;
import com.soltebex.wxgeriatric_patient.notify.push.PushHelper;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

/**
 * 应用入口：初始化网络配置，记录应用与主页的状态，处理登录与退出后的工作
 */
public class CustomApplication extends Application {

    public static final String BASE_URL = "https://api.wxgeriatric.example/";
    public static final String APP_TYPE = "patient";
    public static final String HOSPITAL = "wxgeriatric";

    private static CustomApplication instance;

    /**
     * 主页是否存在
     */
    public boolean mainActivityAlive;
    /**
     * 是否经启动页启动；未启动时从通知等处打开的页面关闭后转到启动页
     */
    public boolean launched;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of initialization so code run during it can already reach
        // getInstance.
        instance = this;
        EMClient.getInstance().init(this, new EMOptions());
        initConfig();
    }

    public void initConfig() {
        // Base URL, title color, login page, app identity and cache setting go into one TxConfig
        // that AppContext keeps; onLogout later reads the login page class back from it.
        AppContext.getInstance().init(new TxConfig(this)
                .setBaseUrl(BASE_URL)
                .setThemeColor(R.color.colorPrimary)
                .setLoginClass(LoginActivity.class)
                .setApp(APP_TYPE, HOSPITAL, getVersionName())
                .setCache(true, 60));
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void onMainCreate() {
        PushHelper.register(this);
    }

    public void onLogin(Activity activity) {
        // Needs a saved user: getUser must not return null here, so call this only after login
        // stores the user.
        PushHelper.registerWithToken(activity, UserManager.getUser().getUser_name());
    }

    /**
     * 退出登录：清除本地的用户与 token
     *
     * @param toLogin 退出后是否打开登录页
     */
    public void onLogout(final Activity activity, final boolean toLogin) {
        // 调用方随即关闭页面：本地用户立即清除，token 在服务器应答后清除
        UserManager.saveUser(null);
        DemoHelper.getInstance().logout(false, null);
        // LogoutListener only has onSuccess, so the login page opens only when logout succeeds and
        // toLogin is true.
        UserManager.logout(new LogoutListener() {
            @Override
            public void onSuccess() {
                if (toLogin) {
                    activity.startActivity(new Intent(activity, AppContext.getInstance().getConfig().getLoginClass()));
                }
            }
        });
    }
}
