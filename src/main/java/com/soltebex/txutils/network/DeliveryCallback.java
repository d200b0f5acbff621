/*
 * Receives the raw Retrofit result and, instead of handling it, wraps it in a ResponseDelivery or
 * FailureDelivery task for the given executor to run, where the ProgressCallback is invoked and
 * its dialog dismissed.
 */
package com.soltebex.txutils.network;

import com.soltebex.txutils.network.callback.ProgressCallback;
import com.soltebex.txutils.network.executor.MainThreadExecutor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CallWrapper 发起请求时交给 Call 的 Callback
 * 通过 executor 把请求结果转交给 ProgressCallback 处理
 */
class DeliveryCallback implements Callback {
    final CallWrapper owner;
    /**
     * CallWrapper passes the same executor that ran the progress task.
     */
    final MainThreadExecutor executor;
    final ProgressCallback callback;

    DeliveryCallback(CallWrapper owner, MainThreadExecutor mainThreadExecutor, ProgressCallback callback) {
        this.owner = owner;
        executor = mainThreadExecutor;
        this.callback = callback;
    }

    public void onResponse(Call call, Response response) {
        executor.execute(new ResponseDelivery(this, call, response));
    }

    public void onFailure(Call call, Throwable error) {
        executor.execute(new FailureDelivery(this, call, error));
    }

}
