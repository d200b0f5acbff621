/*
 * A single id string with a getter, and no setter or constructor.
 */
package com.soltebex.wxgeriatric_patient.notify.model;

/**
 * 推送消息的自定义内容：所指提问的 id
 */
public class MyNotify {

    private String id;

    public String getId() {
        return id;
    }
}
