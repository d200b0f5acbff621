/*
 * Runnable that passes a completed response to the ProgressCallback, then dismisses its progress
 * dialog.
 */
package com.soltebex.txutils.network;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback 的 response 回调，可以直接处理网络请求的结果
 */
class ResponseDelivery implements java.lang.Runnable {
    final DeliveryCallback owner;
    final Call call;
    final Response response;

    ResponseDelivery(DeliveryCallback owner, Call call, Response response) {
        this.owner = owner;
        this.call = call;
        this.response = response;
    }

    public void run() {
        owner.callback.onResponse(call, response);
        // This is reached only after onResponse returns without throwing.
        owner.callback.dismissProgress();
    }
}
