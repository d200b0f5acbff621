/*
 * A response type for a list of questionnaires: HttpResult plus read-only VisitsBean rows of ids,
 * category, author, type, content and times. Every field except isconfirmed is a String, including
 * visit_id and survey_id, so ids reach callers as text. isconfirmed is an int that stays 0 until
 * filled. This VisitsBean is a separate class from the one in Visit: it has more fields and is not
 * Serializable.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 随访问卷列表
 */
public class Questionnaire extends HttpResult {

    private List<VisitsBean> visits;

    public List<VisitsBean> getVisits() {
        return visits;
    }

    public static class VisitsBean {
        private String visit_id;
        private String survey_id;
        private String category;
        private String user_name;
        private String avatar;
        private String type;
        private String content;
        private String send_time;
        private String reconfirmed_time;
        private int isconfirmed;

        public String getVisit_id() {
            return visit_id;
        }

        public String getSurvey_id() {
            return survey_id;
        }

        public String getCategory() {
            return category;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getReconfirmed_time() {
            return reconfirmed_time;
        }

        public int getIsconfirmed() {
            return isconfirmed;
        }
    }
}
