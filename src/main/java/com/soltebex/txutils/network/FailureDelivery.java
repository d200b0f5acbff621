/*
 * Runnable that reports a failed call to the ProgressCallback and then closes its progress dialog.
 */
package com.soltebex.txutils.network;

import retrofit2.Call;

/**
 * Callback 的 failure 回调，用于处理请求过程中的异常
 */
class FailureDelivery implements java.lang.Runnable {
    final DeliveryCallback owner;
    final Call call;
    final Throwable error;

    FailureDelivery(DeliveryCallback owner, Call call, Throwable error) {
        this.owner = owner;
        this.call = call;
        this.error = error;
    }

    public void run() {
        owner.callback.onFailure(call, error);
        // This runs after onFailure returns, so the dialog stays up while the error is handled.
        owner.callback.dismissProgress();
    }
}
