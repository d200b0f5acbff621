/*
 * Second step of an avatar change: it receives the result of the updateAvatar call and reports to
 * the listener held by the parent AvatarUploadCallback, passing the already uploaded TxFile
 * instead of the server's HttpResult on success.
 */
package com.soltebex.txutils;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TxFile;

class AvatarCallback extends ErrorHandlingCallback<HttpResult> {

    final AvatarUploadCallback parent;
    final TxFile file;

    AvatarCallback(AvatarUploadCallback parent, Context context, TxFile file) {
        super(context);
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void onSuccess(HttpResult data) {
        // The HttpResult is not inspected; whatever ErrorHandlingCallback routes here counts as
        // success.
        parent.callback.onSuccess(file);
    }

    @Override
    public void onError(TxException error) {
        parent.callback.onError(error);
    }
}
