/*
 * Base listener tied to a context: subclasses must implement onSuccess, while onError by default
 * shows the exception's detail message as a short toast; override onError or showToast to change
 * that.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;

public abstract class ResultListener<T> {

    private final Context context;

    public ResultListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T t);

    public void onError(TxException e) {
        showToast(e);
    }

    public void showToast(TxException e) {
        ToastUtil.show(e.getDetailMessage());
    }
}
