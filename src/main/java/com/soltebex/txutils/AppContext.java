package com.soltebex.txutils;

import android.app.Application;
import android.content.Context;


import com.soltebex.txutils.crash.handler.DefaultCrashHandler;
import com.soltebex.txutils.log.LogLevel;
import com.soltebex.txutils.log.TxLog;
import com.soltebex.txutils.network.interceptor.UserAgentInterceptor;
import com.soltebex.txutils.network.request.RequestManager;
import com.soltebex.txutils.utilsx.UtilsX;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AppContext {

    public static final String TAG = "p";

    private static volatile AppContext instance;
    private Context context;
    private OkHttpClient httpClient;
    private RequestManager requestManager = RequestManager.getInstance();

    TxConfig config;

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    synchronized public void init(TxConfig config) {
        this.config = config;

        this.context = config.context;

        // init OkHttpClient
        if (config.clientBuilder == null) {
            config.clientBuilder = new OkHttpClient.Builder();

            if (config.isCacheEnabled()) {
                // cache the server data
                setupCache(config.clientBuilder);
            }

            config.clientBuilder.a(new TokenInterceptor(config))// add token and encrypt
                    .a(new UserAgentInterceptor(config.context.getString(StringRes.tx_app_name), config.debug)) // add user agent
                    .a(20, TimeUnit.SECONDS)
                    .b(20, TimeUnit.SECONDS);

        }
        this.httpClient = config.clientBuilder.build();

        // init Logger
        if (config.debug) {
            TxLog.getSettings().setLogLevel(LogLevel.FULL);
        } else {
            TxLog.getSettings().setLogLevel(LogLevel.NONE);
        }

        // init CrashHandler
        if (config.crashHandler == null) {
            DefaultCrashHandler.init(config.context);
        } else {
            CrashManager.getInstance().setHandler(config.crashHandler);
        }

        // init UtilsX
        UtilsX.init((Application) config.context);
        UtilsX.setDebug(config.debug);

        // init OkHttpUtils
        OkHttpUtils.initClient(
                new OkHttpClient.Builder().a(5 * 60, TimeUnit.SECONDS)
                        .b(5 * 60, TimeUnit.SECONDS)
                        .a(new LoggerInterceptor(config.context.getString(StringRes.tx_app_name)))
                        .build()

        );
    }

    /**
     * offline cache
     *
     * @param builder
     */
    private void setupCache(OkHttpClient.Builder builder) {

        // cache path
        String path = config.context
                .getApplicationContext().getCacheDir().getAbsolutePath() + "/" + "TxCache";

        File file = new File(path, "");
        if (!file.exists()) {
            file.mkdir();
        }
        TxLog.debug(file.getAbsolutePath());

        Cache cache = new Cache(file, 50 * 1024 * 1024);

        CacheInterceptor interceptor = new CacheInterceptor(this);

        builder.b(interceptor);
        builder.a(interceptor);
        builder.cache(cache);
        builder.a(true);

    }

    public TxConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
