/*
 * OkHttp interceptor that sets one User-Agent on every request and, when built with debug on, logs
 * method, URL and response code after the response arrives.
 */
package com.soltebex.txutils.network.interceptor;

import android.os.Build;

import com.soltebex.txutils.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求加上 User-Agent，调试时记录请求与响应码
 */
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;
    private final boolean debug;

    public UserAgentInterceptor(String appName, boolean debug) {
        // Built once from appName and the OS release in parentheses, so every request carries the
        // same value.
        this.userAgent = appName + " (Android " + Build.VERSION.RELEASE + ")";
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("User-Agent", userAgent).build();
        Response response = chain.proceed(request);
        if (debug) {
            // Printed only if Logger's level is also FULL.
            Logger.log(request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
