/*
 * Builder-style settings object: each setter stores a value and returns the same instance so calls
 * chain, as CustomApplication does in one expression. Fields without the private modifier are
 * package-visible, so classes in this package can read them directly without getters.
 */
package com.soltebex.txutils;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * 框架配置，由应用在启动时构建并交给 {@link AppContext#init(TxConfig)}
 */
public class TxConfig {

    /**
     * Null when the protected no-argument constructor is used; only the public constructor sets
     * it.
     */
    Context context;
    OkHttpClient.Builder clientBuilder;
    boolean debug;
    Thread.UncaughtExceptionHandler crashHandler;
    boolean cacheEnabled;
    boolean useRequestCacheControl;
    long cacheMaxAge;
    String appType;
    String hospital;
    String appVersion;
    private String baseUrl;
    private int themeColor;
    private Class loginClass;

    protected TxConfig() {
    }

    public TxConfig(Context context) {
        this.context = context;
    }

    public TxConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Stores a color resource id, not a resolved color value.
     */
    public TxConfig setThemeColor(int colorRes) {
        this.themeColor = colorRes;
        return this;
    }

    public TxConfig setLoginClass(Class loginClass) {
        this.loginClass = loginClass;
        return this;
    }

    /**
     * All three app identifiers are set together; CustomApplication passes the installed version
     * name as appVersion.
     */
    public TxConfig setApp(String appType, String hospital, String appVersion) {
        this.appType = appType;
        this.hospital = hospital;
        this.appVersion = appVersion;
        return this;
    }

    public TxConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * maxAge is stored as given; enabled and maxAge always change together.
     */
    public TxConfig setCache(boolean enabled, long maxAge) {
        this.cacheEnabled = enabled;
        this.cacheMaxAge = maxAge;
        return this;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @return 标题栏颜色的资源 id
     */
    public int getThemeColor() {
        return themeColor;
    }

    public Class getLoginClass() {
        return loginClass;
    }
}
