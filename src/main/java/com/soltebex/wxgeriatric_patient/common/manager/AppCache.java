/*
 * Stores app data in SharedPreferences through a lazily built singleton. getInstance must run
 * first, because it fills the static context and the "APP_CACHE" preferences that every other
 * method reads. News, study and notify lists and the health bean are saved as JSON under fixed
 * keys. Index unit, BLE model, device address and validation code keys carry the logged-in user's
 * uid as a prefix, so each user keeps separate values. Text size and the first-start flag live in
 * a second file, "APP_CACHE__". Every write uses commit, so the value is on disk before the method
 * returns.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;
import com.soltebex.wxgeriatric_patient.news.model.News;
import com.soltebex.wxgeriatric_patient.news.model.Study;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存数据管理类
 */
public class AppCache {
    private static AppCache instance;
    /**
     * The static fields are shared across the process, and only the application context is kept,
     * so no Activity is held.
     */
    private static Context appContext;
    private static SharedPreferences preferences;


    /**
     * Each field is filled only while it is still null, so once appContext is set, the Context
     * passed on later calls is ignored.
     */
    public static AppCache getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new AppCache();
        }
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("APP_CACHE", Context.MODE_PRIVATE);
        }
        return instance;
    }
    /**
     * Removes every key in "APP_CACHE", including the user-prefixed keys of all users, but leaves
     * text size and first-start in "APP_CACHE__".
     */
    public void clear(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
    }

    /**
     * 存储本地数据,用于区分不同用户的缓存数据
     *
     * @return 用户ID前缀
     */
    private String getUserPrefix() {
        // When nobody is logged in the prefix is empty, so the key is "_index_unit"; for a uid of
        // 42 the key becomes "42_index_unit".
        String prefix = "";
        if (UserManager.getInstance().isLoggedIn()) {
            prefix += UserManager.getInstance().getUser(User.class).getUid();
        }
        return prefix;
    }

    /**
     * 保存新闻list到本地
     */
    public void saveNewsList(List<News.NewsBean> newsBeanList) {
        // A null or empty list is skipped, so the list saved earlier stays in place instead of
        // being cleared.
        if (newsBeanList == null || newsBeanList.size() == 0) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("news_list", JsonUtils.toJson(newsBeanList));
        edit.commit();
    }

    /**
     * 获取本地新闻list
     *
     * @return newsList
     */
    public List<News.NewsBean> getNewsList() {
        // A missing key yields a new empty list, never null; the TypeToken carries the generic
        // List<News.NewsBean> type into JsonUtils.fromJson.
        String returnJson = preferences.getString("news_list", "");
        if (TextUtils.isEmpty(returnJson)) {
            return new ArrayList<>();
        }
        return JsonUtils.fromJson(returnJson, new TypeToken<List<News.NewsBean>>() {
        });
    }

    /**
     * 保存studylist到本地
     */

    public void saveStudyList(List<Study.NewsBean> newsBeanList) {
        // Same empty-list rule as saveNewsList, under the key "StudyList".
        if (newsBeanList == null || newsBeanList.size() == 0) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("StudyList", JsonUtils.toJson(newsBeanList));
        edit.commit();
    }

    /**
     * 获取本地studylist
     *
     * @return newsList
     */
    public List<Study.NewsBean> getStudyList() {
        // Same empty-string fallback as getNewsList, but with Study beans.
        String returnJson = preferences.getString("StudyList", "");
        if (TextUtils.isEmpty(returnJson)) {
            return new ArrayList<>();
        }
        return JsonUtils.fromJson(returnJson, new TypeToken<List<Study.NewsBean>>() {
        });
    }

    /**
     * 保存notifylist到本地
     */
    public void saveNotifyList(List<News.NewsBean> newsBeanList) {
        // Uses its own key, with the same News.NewsBean type and empty-list rule as saveNewsList.
        if (newsBeanList == null || newsBeanList.size() == 0) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Notify_list", JsonUtils.toJson(newsBeanList));
        edit.commit();
    }

    /**
     * 获取本地notifylist
     *
     * @return newsList
     */
    public List<News.NewsBean> getNotifyList() {
        String returnJson = preferences.getString("Notify_list", "");
        if (TextUtils.isEmpty(returnJson)) {
            return new ArrayList<>();
        }
        return JsonUtils.fromJson(returnJson, new TypeToken<List<News.NewsBean>>() {
        });
    }

    /**
     * 保存index类别
     */
    public void saveIndexUnit(String indexUnit) {
        // A null or empty unit is ignored, so the earlier value is kept.
        if (TextUtils.isEmpty(indexUnit)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(getUserPrefix() + "_index_unit", indexUnit);
        edit.commit();
    }

    public String getIndexUnit() {
        // The key depends on the current login, so after a login or logout a different key is read
        // and the result may be "".
        return preferences.getString(getUserPrefix() + "_index_unit", "");
    }

    /**
     * 保存蓝牙仪器的型号
     */
    public void saveBleModel(String modelName) {
        // There is no empty check here, unlike saveIndexUnit, so any value passed in replaces the
        // stored one.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(getUserPrefix() + "_BLEmodel", modelName);
        edit.commit();
    }

    public String getBleModel() {
        return preferences.getString(getUserPrefix() + "_BLEmodel", "");
    }

    /**
     * 蓝牙设备地址
     */
    public void saveBleDeviceAddress(String address) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(getUserPrefix() + "_BLEDeviceAddress", address);
        edit.commit();
    }

    public String getBleDeviceAddress() {
        return preferences.getString(getUserPrefix() + "_BLEDeviceAddress", "");
    }

    /**
     * 保存蓝牙设备的身份验证码
     */
    public void saveDeviceValidate(String validateCode) {
        // An empty code is ignored; the code is stored under the current user's prefix.
        if (TextUtils.isEmpty(validateCode)) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(getUserPrefix() + "_DeviceValidate", validateCode);
        edit.commit();
    }

    /**
     * 设置全局字体
     */
    public void saveTextSize(int size) {
        // Stored in APP_CACHE__, so clear leaves it.
        SharedPreferences appCache = appContext.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appCache.edit();
        edit.putInt("TextSize", size);
        edit.commit();
    }

    public int getTextSize() {
        SharedPreferences appCache = appContext.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE);
        // Defaults to 16 when nothing was saved; TextSizeManager uses this as its base size.
        return appCache.getInt("TextSize",16);
    }

    /**
     * 保存HealthListBean
     */
    public void saveHealthList(HealthType.HealthListBean list) {
        // A null bean is ignored, and the stored JSON is left as it was.
        if (list==null){
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("HealthListBean", JsonUtils.toJson(list));
        edit.commit();
    }
    public HealthType.HealthListBean getHealthList() {
        String line = preferences.getString("HealthListBean", "");
        if (TextUtils.isEmpty(line)) {//返回数据为空
            // Unlike the list getters, a missing entry returns null, so callers must check for it.
            return null;
        }
        return JsonUtils.fromJson(line, new TypeToken<HealthType.HealthListBean>() {
        });

    }

    /**
     * 保存是否是首次启动
     */
    public void saveFirstStart(boolean isFirst) {
        SharedPreferences appCache = appContext.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appCache.edit();
        edit.putBoolean("isFirstStart",isFirst);
        edit.commit();
    }

    public boolean isFirstStart(){
        SharedPreferences appCache = appContext.getSharedPreferences("APP_CACHE__", Context.MODE_PRIVATE);
        // Returns true until saveFirstStart writes a value; clear does not reset it.
        return appCache.getBoolean("isFirstStart",true);
    }

}
