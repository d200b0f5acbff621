/*
 * Holds the response for one expert's details: avatar, name, title, descriptive content and
 * visiting time.
 */
package com.soltebex.wxgeriatric_patient.expert.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * 一位专家的详情
 */
public class ExpertDetail extends HttpResult {

    /**
     * Nothing here supplies a default when the response omits the expert.
     */
    private ExpertBean expert;

    public ExpertBean getExpert() {
        return expert;
    }

    public static class ExpertBean {
        private String avatar;
        private String name;
        private String title;
        private String content;
        /** 出诊时间 */
        private String time;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
