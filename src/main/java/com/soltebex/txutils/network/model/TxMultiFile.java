/*
 * result is null, not empty, when the response lacks that key; check isSuccess first.
 */
package com.soltebex.txutils.network.model;

import java.util.List;

/**
 * 多文件上传的结果：result 为各文件的地址
 */
public class TxMultiFile extends HttpResult {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
