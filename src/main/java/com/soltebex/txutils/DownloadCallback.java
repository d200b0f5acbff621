/*
 * Adapts OkHttpUtils file-download callbacks to a DownloadListener. FileCallBack writes the body
 * to destFileDir/destFileName, and the saved File is forwarded on success. Failures are wrapped in
 * TxException, and progress is converted to a whole percentage.
 */
package com.soltebex.txutils;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.callback.DownloadListener;

import java.io.File;

import okhttp3.Call;

final class DownloadCallback extends FileCallBack {


    final DownloadListener callback;

    DownloadCallback(String destFileDir, String destFileName, DownloadListener callback) {
        super(destFileDir, destFileName);
        this.callback = callback;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        callback.onError(new TxException(e.getMessage()));
    }

    @Override
    public void onResponse(File response, int id) {
        callback.onSuccess(response);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        // progress is a fraction from 0 to 1 and the cast truncates, so 0.456 gives (int) 45.6 =
        // 45.
        callback.onProgress((int) (progress * 100), total);
    }
}
