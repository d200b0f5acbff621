/*
 * Lazily created single executor that inherits main-thread posting.
 */
package com.soltebex.txutils.network.request;

import com.soltebex.txutils.network.executor.MainThreadExecutor;

/**
 * 请求结果的分发者：网络回调在主线程交给调用方
 */
public class RequestManager extends MainThreadExecutor {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads; the inner null check stops two threads creating two instances.
     */
    private static volatile RequestManager instance;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }
}
