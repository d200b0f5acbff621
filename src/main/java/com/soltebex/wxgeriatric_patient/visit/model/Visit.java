/*
 * A response type for the visit list: HttpResult plus rows holding a visit id, user name, check
 * and send times, and a confirmation int. Rows implement Serializable, so a whole row can be put
 * into an Intent or Bundle as an extra.
 */
package com.soltebex.wxgeriatric_patient.visit.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 复诊列表
 */
public class Visit extends HttpResult {

    private List<VisitsBean> visits;

    public List<VisitsBean> getVisits() {
        return visits;
    }

    public static class VisitsBean implements Serializable {
        private String visit_id;
        private String user_name;
        private String check_time;
        private String send_time;
        /**
         * This is an int that stays 0 until filled.
         */
        private int isconfirmed;

        public String getVisit_id() {
            return visit_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCheck_time() {
            return check_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public int getIsconfirmed() {
            return isconfirmed;
        }
    }
}
