package com.soltebex.txutils;

import com.soltebex.txutils.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class CacheInterceptor implements Interceptor {

    final AppContext owner;

    CacheInterceptor(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected(owner.config.context)) {
            request = request.newBuilder().cacheControl(CacheControl.b).build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtils.isConnected(owner.getContext())) {
            Response.Builder builder = response
                    .newBuilder();

            if (owner.config.useRequestCacheControl) {
                builder.a("Cache-Control", "public, max-age=" + request
                        .cacheControl().toString());
            } else {
                builder.a("Cache-Control", "public, max-age=" + owner.config.cacheMaxAge);
            }

            return builder
                    .b("Pragma")
                    .build();
        } else {
            int cacheTime = 4 * 7 * 24 * 60 * 60;
            return response
                    .newBuilder()
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + cacheTime)
                    .b("Pragma")
                    .build();
        }
    }
}
