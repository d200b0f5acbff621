/*
 * Carries a result code and a detail message; the code stays 0 when only a message is given.
 */
package com.soltebex.txutils.network.exception;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * 请求失败：服务器返回的错误码与信息，或本地的错误信息（错误码为 0）
 */
public class TxException extends Exception {

    private int resultCode;
    private String detailMessage;

    public TxException(String message) {
        super(message);
        this.detailMessage = message;
    }

    /**
     * Sets no message, so getDetailMessage and getMessage return null for exceptions built this
     * way.
     */
    public TxException(int resultCode) {
        this.resultCode = resultCode;
    }

    public TxException(int resultCode, String message) {
        this(message);
        this.resultCode = resultCode;
    }

    public TxException(HttpResult result) {
        // Example: a result with errcode 20004 gives getResultCode 20004 and the server's errmsg;
        // result must not be null.
        this(result.getErrcode(), result.getErrmsg());
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
