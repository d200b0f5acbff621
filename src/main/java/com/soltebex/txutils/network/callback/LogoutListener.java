/*
 * Callback for a successful logout; the context stays null when the no-argument constructor is
 * used, as in CustomApplication.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;

public abstract class LogoutListener {

    private Context context;

    public LogoutListener() {
    }

    public LogoutListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess();
}
