/*
 * Aborts the request when the user cancels the progress dialog, which ProgressCallback allows by
 * the back key but not by an outside touch.
 */
package com.soltebex.txutils.network.callback;

import android.content.DialogInterface;

import retrofit2.Call;

class CancelCallListener implements DialogInterface.OnCancelListener {
    final ProgressCallback owner;
    final Call call;

    CancelCallListener(ProgressCallback owner, Call call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        call.cancel();
    }
}
