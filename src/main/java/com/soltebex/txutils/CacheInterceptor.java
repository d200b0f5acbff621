/*
 * Applies offline-first caching for the main client. Before a request goes out with no network, it
 * forces the answer to come from the OkHttp cache. After the response arrives, it overwrites
 * Cache-Control so the cache will store and serve the response. AppContext.setupCache registers it
 * both as an application and as a network interceptor.
 */
package com.soltebex.txutils;

import com.soltebex.txutils.util.NetworkUtil;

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
        // FORCE_CACHE makes OkHttp answer only from the cache. With nothing cached, OkHttp returns
        // a 504 response instead of going to the network.
        if (!NetworkUtil.isConnected(owner.config.context)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (NetworkUtil.isConnected(owner.getContext())) {
            Response.Builder builder = response
                    .newBuilder();

            if (owner.config.useRequestCacheControl && !request.cacheControl().toString().isEmpty()) {
                builder.header("Cache-Control", "public, " + request
                        .cacheControl().toString());
            } else {
                builder.header("Cache-Control", "public, max-age=" + owner.config.cacheMaxAge);
            }

            return builder
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 4 * 7 * 24 * 60 * 60 = 2,419,200 seconds, so a cached response stays usable offline
            // for four weeks.
            int cacheTime = 4 * 7 * 24 * 60 * 60;
            return response
                    .newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + cacheTime)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
