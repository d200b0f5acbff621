/*
 * Holds the process-wide configuration and HTTP client that the rest of the library reads at
 * request time. Callers get the singleton from getInstance and must call init with a TxConfig
 * before ServiceFactory, the interceptors or UserManager use getConfig, getContext or
 * getHttpClient. init does several things in turn. It builds the main OkHttpClient, with the
 * cache, token and user-agent interceptors unless the config brings its own builder. It sets the
 * log level from the debug flag and installs a crash handler. It initialises the core AppContext.
 * It also configures the separate OkHttpUtils client that FileHelper uses for multipart uploads
 * and downloads.
 */
package com.soltebex.txutils;

import android.app.Application;
import android.content.Context;


import com.soltebex.txutils.crash.handler.DefaultCrashHandler;
import com.soltebex.txutils.log.LogLevel;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.interceptor.UserAgentInterceptor;
import com.soltebex.txutils.network.request.RequestManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AppContext {

    public static final String TAG = "p";

    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AppContext instance;
    private Context context;
    private OkHttpClient httpClient;
    private RequestManager requestManager = RequestManager.getInstance();

    /**
     * Package-private so that CacheInterceptor can read owner.config directly.
     */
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

    /**
     * synchronized so that concurrent init calls don't interleave. A later call replaces config
     * and rebuilds httpClient, but services already cached in ServiceFactory keep the client they
     * were built with.
     */
    synchronized public void init(TxConfig config) {
        this.config = config;

        this.context = config.context;

        // init OkHttpClient
        if (config.clientBuilder == null) {
            config.clientBuilder = new OkHttpClient.Builder();

            // setupCache reads this.config, so config must be assigned first.
            if (config.isCacheEnabled()) {
                // cache the server data
                setupCache(config.clientBuilder);
            }

            // Application interceptors run in the order they are added. With caching on,
            // CacheInterceptor wraps TokenInterceptor, which wraps UserAgentInterceptor, so
            // CacheInterceptor sees the already decrypted response.
            config.clientBuilder.addInterceptor(new TokenInterceptor(config))// add token and encrypt
                    .addInterceptor(new UserAgentInterceptor(config.context.getString(R.string.tx_app_name), config.debug)) // add user agent
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);

        }
        this.httpClient = config.clientBuilder.build();

        // init Logger
        if (config.debug) {
            Logger.getSettings().setLogLevel(LogLevel.FULL);
        } else {
            Logger.getSettings().setLogLevel(LogLevel.NONE);
        }

        // init CrashHandler
        if (config.crashHandler == null) {
            DefaultCrashHandler.init(config.context);
        } else {
            CrashManager.getInstance().setHandler(config.crashHandler);
        }

        // init UtilsX
        com.soltebex.txutils.core.AppContext.init((Application) config.context);
        com.soltebex.txutils.core.AppContext.setDebug(config.debug);

        // init OkHttpUtils
        OkHttpUtils.initClient(
                new OkHttpClient.Builder().connectTimeout(5 * 60, TimeUnit.SECONDS)
                        .readTimeout(5 * 60, TimeUnit.SECONDS)
                        .addInterceptor(new LoggerInterceptor(config.context.getString(R.string.tx_app_name)))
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

        // The directory is "<app cache dir>/TxCache"; mkdir creates only this last level, which
        // works because the app cache directory already exists.
        File file = new File(path, "");
        if (!file.exists()) {
            file.mkdir();
        }
        Logger.debug(file.getAbsolutePath());

        // 50 * 1024 * 1024 = 52,428,800 bytes, the most the on-disk cache may hold.
        Cache cache = new Cache(file, 50 * 1024 * 1024);

        // The same instance is registered twice. As an application interceptor it forces cache
        // reads when offline. As a network interceptor it rewrites Cache-Control on server
        // responses before OkHttp stores them.
        CacheInterceptor interceptor = new CacheInterceptor(this);

        builder.addNetworkInterceptor(interceptor);
        builder.addInterceptor(interceptor);
        builder.cache(cache);
        builder.retryOnConnectionFailure(true);

    }

    /**
     * This getter and the ones below return null until init has run.
     */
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
