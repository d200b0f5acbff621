/*
 * Wraps a Retrofit call so a caller can start it with a single callback. Enqueueing submits a
 * progress task to the request manager, then enqueues the call with a DeliveryCallback that routes
 * the outcome back through that same manager to the callback.
 */
package com.soltebex.txutils.network;

import android.os.Handler;
import android.os.Looper;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.network.callback.ProgressCallback;
import com.soltebex.txutils.network.request.RequestManager;

import retrofit2.Call;

/**
 * CallWrapper 内部持有 Call<T>
 * 网络请求的异步操作都由 CallWrapper 完成
 */
public class CallWrapper<T> {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    final Call<T> call;

    public CallWrapper(Call<T> call) {
        this.call = call;
    }

    /**
     * 执行异步请求
     *
     * @param callback 传入对应的 Callback 实现网络回调
     */
    public void enqueue(ProgressCallback<T> callback) {
        final RequestManager executor = AppContext.getInstance().getRequestManager();
        // The same executor instance is handed to DeliveryCallback below, so progress display and
        // result delivery share it.
        executor.execute(new ShowProgressTask(this, callback));
        this.call.enqueue(new DeliveryCallback(this, executor, callback));
    }

    /**
     * 取消请求
     */
    public void cancel() {
        call.cancel();
    }

}
