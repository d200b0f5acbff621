/*
 * Clears the local session when the logout call completes. Only dismissProgress has a body. It
 * clears the stored user and token and calls the listener's onSuccess whenever
 * ErrorHandlingCallback invokes it, because onSuccess and onError here do nothing.
 */
package com.soltebex.txutils;

import android.content.Context;

import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.LogoutListener;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.model.HttpResult;

final class LogoutCallback extends ErrorHandlingCallback<HttpResult> {

    final LogoutListener callback;

    LogoutCallback(Context context, LogoutListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();

        Context context = AppContext.getInstance().getContext();
        // setUser(null) stores an empty string under "key_user". The empty token then makes
        // getToken re-read preferences and get "" as well.
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setToken(context, "");

        Logger.log(UserManager.TAG, "logout success");

        callback.onSuccess();
    }

    @Override
    public void onError(TxException error) {

    }

    @Override
    public void onSuccess(HttpResult data) {

    }
}
