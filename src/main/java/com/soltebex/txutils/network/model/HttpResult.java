/*
 * Gson fills errcode and errmsg from keys of the same names.
 */
package com.soltebex.txutils.network.model;

/**
 * 服务器响应的状态：errcode 为 0 表示成功，20004 表示 token 已过期
 */
public class HttpResult {

    private int errcode;
    private String errmsg;

    public boolean isSuccess() {
        // A response without an errcode key leaves it at 0 and so counts as success.
        return errcode == 0;
    }

    public boolean isTokenExpired() {
        return errcode == 20004;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
