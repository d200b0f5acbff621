/*
 * A response type that adds one numeric id to HttpResult; the id stays 0 until it is filled.
 */
package com.soltebex.wxgeriatric_patient.question.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * 赞/踩操作的结果（operate/create、operate/cancel）：操作记录的 id
 */
public class PraseBean extends HttpResult {

    private long id;

    public long getId() {
        return id;
    }
}
