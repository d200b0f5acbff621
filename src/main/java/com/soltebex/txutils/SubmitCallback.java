/*
 * Turns a completed submit call into app-level success or failure using HttpResult.isSuccess. A
 * failure is reported with the server's errmsg.
 */
package com.soltebex.txutils;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.callback.ResultListener;
import com.soltebex.txutils.network.model.HttpResult;

final class SubmitCallback extends ErrorHandlingCallback<HttpResult> {

    final ResultListener callback;

    SubmitCallback(Context context, ResultListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResult data) {
        if (data.isSuccess()) {
            callback.onSuccess(data);
        } else {
            TxException e = new TxException(data.getErrmsg());
            callback.onError(e);
        }
    }

    @Override
    public void onError(TxException error) {
        callback.onError(error);
    }

}
