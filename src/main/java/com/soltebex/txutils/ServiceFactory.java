/*
 * Builds Retrofit service proxies in two ways. The overloads without a client use AppContext's
 * shared client and cache each proxy under its class name plus URL. The overloads with a client
 * add a user-agent interceptor and build a fresh proxy on every call. An empty URL selects the
 * configured base URL, so AppContext.init must have run first.
 */
package com.soltebex.txutils;

import android.text.TextUtils;

import com.soltebex.txutils.network.CallAdapterFactory;
import com.soltebex.txutils.network.TxConverterFactory;
import com.soltebex.txutils.network.interceptor.UserAgentInterceptor;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    /**
     * map caching services
     */
    private static HashMap<String, Object> serviceCache = new HashMap<>();

    /**
     * @param clazz    interface of api
     * @param <T>      custom interface of api
     * @return service client by ${serviceClass}
     */
    public static <T> T createService(Class<T> clazz) {
        // "" selects the config base URL in buildRetrofit, and the proxy is cached under the class
        // name alone.
        return createService(clazz, "");
    }

    /**
     * @param clazz     interface of api
     * @param <T>       custom
     * @param apiUrl    url
     * @return
     */
    public static <T> T createService(Class<T> clazz, String apiUrl) {
        // The key is the class name followed by the URL, so one interface may have one cached
        // proxy per URL. A cached proxy keeps the client that was current when it was built.
        T service = (T) serviceCache.get(clazz.getName() + apiUrl);
        if (service == null) {
            service = buildRetrofit(AppContext.getInstance().getHttpClient(), apiUrl)
                    .create(clazz);
            serviceCache.put(clazz.getName() + apiUrl, service);
        }
        return service;
    }

    /**
     * <p> create service by http client {@link OkHttpClient}
     *
     *
     * @param clazz        interface of api
     * @param clientLocal  http client
     * @return service client by ${serviceClass}
     */
    public static <T> T createService(Class<T> clazz, OkHttpClient clientLocal) {
        // Not cached: every call builds a new Retrofit instance and proxy.
        return createService(clazz, clientLocal, "");
    }

    public static <T> T createService(Class<T> clazz, OkHttpClient clientLocal, String baseUrl) {

        if (clientLocal == null) {
            throw new NullPointerException("client cannot be null");
        }
        // newBuilder derives a new client and leaves the caller's client unchanged. The user-agent
        // interceptor is added after any interceptors already on clientLocal.
        clientLocal = clientLocal
                .newBuilder()
                .addInterceptor(
                        new UserAgentInterceptor(
                                AppContext.getInstance().getConfig().getContext().getString(R.string.tx_app_name),
                                AppContext.getInstance().getConfig().isDebug()
                        )
                ).build();

        return buildRetrofit(clientLocal, baseUrl).create(clazz);
    }

    /**
     * Retrofit uses the first converter and call-adapter factory that accepts a type. Scalars
     * therefore handles String and primitive bodies before TxConverterFactory, and
     * CallAdapterFactory is tried before RxJava. Retrofit rejects a base URL that does not end in
     * "/".
     */
    private static Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ?
                        AppContext.getInstance().getConfig().getBaseUrl() : baseUrl)  // configBaseUrl
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(TxConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
    }

}
