/*
 * First step of an avatar change. After FileHelper.uploadImage delivers the uploaded TxFile, it
 * sends the image reference to the user service and hands the result to AvatarCallback. Upload
 * errors go straight to the listener.
 */
package com.soltebex.txutils;

import android.content.Context;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.callback.ResultListener;
import com.soltebex.txutils.network.model.TxFile;

final class AvatarUploadCallback extends ErrorHandlingCallback<TxFile> {

    final ResultListener callback;

    AvatarUploadCallback(Context context, ResultListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(TxFile data) {
        // userService is created by UserManager.uploadAvatar before the upload starts, so it is
        // set when this runs through that path.
        UserManager.userService.updateAvatar(data.getImg())
                        .enqueue(new AvatarCallback(this, callback.getContext(), data));
    }

    @Override
    public void onError(TxException error) {
        callback.onError(error);
    }
}
