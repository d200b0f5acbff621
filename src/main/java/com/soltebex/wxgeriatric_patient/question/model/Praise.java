/*
 * A response type made of the HttpResult base plus a list of users, each an avatar and a name.
 */
package com.soltebex.wxgeriatric_patient.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 赞或踩的用户列表（quest/love）
 */
public class Praise extends HttpResult {

    private List<LoveBean> love;

    public List<LoveBean> getLove() {
        return love;
    }

    public static class LoveBean {
        private String avatar;
        private String name;

        /**
         * Both fields are fixed at construction because LoveBean has no setters.
         */
        public LoveBean(String avatar, String name) {
            this.avatar = avatar;
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
