/*
 * Callbacks for an upload: progress reports, then the server's multi-file result or a TxException.
 */
package com.soltebex.txutils.network.callback;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxMultiFile;

public interface UploadListener {

    void onProgress(int progress, long total);

    void onSuccess(TxMultiFile file);

    void onError(TxException e);
}
