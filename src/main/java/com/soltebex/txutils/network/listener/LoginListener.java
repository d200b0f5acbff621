/*
 * Login callback typed to a TxUser subclass; unlike ResultListener, both onSuccess and onError are
 * abstract, so every subclass must handle failure itself.
 */
package com.soltebex.txutils.network.listener;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxUser;

public abstract class LoginListener<T extends TxUser> {

    private final Context context;

    public LoginListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T user);

    public abstract void onError(TxException e);
}
