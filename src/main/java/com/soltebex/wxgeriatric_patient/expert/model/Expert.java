/*
 * Holds the response listing the hospital's experts. sortLetters is not part of the response data:
 * the list page fills it in through the only setter, and ExpertComparator sorts by it.
 */
package com.soltebex.wxgeriatric_patient.expert.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 专家列表
 */
public class Expert extends HttpResult {

    /**
     * Nothing here supplies a default when the response omits the list.
     */
    private List<ExpertsBean> experts;

    public List<ExpertsBean> getExperts() {
        return experts;
    }

    public static class ExpertsBean {
        private String id;
        private String name;
        private String avatar;
        private String title;
        /** 姓名拼音的首字母（A-Z 或 #），由列表页填写 */
        private String sortLetters;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        /**
         * ExpertComparator requires this to be set before sorting, since it calls compareTo on it.
         */
        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
