/*
 * Adapts an OkHttpUtils string callback to UploadListener for multi-file uploads. Progress becomes
 * a whole percentage, and the body is parsed as a TxMultiFile. The upload counts as a success only
 * when parsing works and isSuccess is true; otherwise the raw body becomes the error message.
 */
package com.soltebex.txutils;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.UploadListener;
import com.soltebex.txutils.network.model.TxMultiFile;
import com.soltebex.txutils.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class UploadCallback extends StringCallback {

    final UploadListener callback;

    UploadCallback(UploadListener callback) {
        this.callback = callback;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        // The cast truncates, so 0.999 reports 99, and 100 appears only at exactly 1.0.
        callback.onProgress((int) (progress * 100), total);
    }

    @Override
    public void onResponse(String response, int id) {
        TxMultiFile multiFile = JsonUtils.fromJson(response, TxMultiFile.class);
        if (multiFile != null && multiFile.isSuccess()) {
            callback.onSuccess(multiFile);
        } else {
            // An unparseable body or isSuccess false passes the whole raw response text as the
            // message.
            callback.onError(new TxException(response));
        }

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        callback.onError(new TxException(e.getMessage()));
    }
}
