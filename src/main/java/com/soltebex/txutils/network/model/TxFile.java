/*
 * img stays null when the response lacks that key; check isSuccess first.
 */
package com.soltebex.txutils.network.model;

/**
 * 单个文件上传的结果：img 为文件的地址
 */
public class TxFile extends HttpResult {

    private String img;

    public String getImg() {
        return img;
    }
}
