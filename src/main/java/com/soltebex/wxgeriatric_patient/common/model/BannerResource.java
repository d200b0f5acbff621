/*
 * Holds one banner page: an image source of type Object, read by BannerLayout for loading, and an
 * optional title.
 */
package com.soltebex.wxgeriatric_patient.common.model;

/**
 * 轮播图的一页：图片（网址 String 或资源 id Integer）和标题
 */
public class BannerResource {

    private Object url;
    private String text;

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
