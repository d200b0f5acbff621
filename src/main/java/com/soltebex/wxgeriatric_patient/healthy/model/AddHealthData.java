/*
 * Server reply to an upload: the HttpResult fields plus one text field, result.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * 上传一次测量后服务器给出的结果说明
 */
public class AddHealthData extends HttpResult {

    private String result;

    public String getResult() {
        return result;
    }
}
