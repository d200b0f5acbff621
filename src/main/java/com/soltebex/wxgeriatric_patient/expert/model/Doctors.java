/*
 * Holds the response listing the patient's doctors; each entry carries the id used as the chat
 * user name, an avatar and a name.
 */
package com.soltebex.wxgeriatric_patient.expert.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 患者的医生；id 是医生的聊天用户名
 */
public class Doctors extends HttpResult {

    /**
     * The list as filled from the response; nothing here supplies a default when the response
     * omits it.
     */
    private List<DoctorsBean> doctors;

    public List<DoctorsBean> getDoctors() {
        return doctors;
    }

    public static class DoctorsBean {
        private String id;
        private String avatar;
        private String name;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
