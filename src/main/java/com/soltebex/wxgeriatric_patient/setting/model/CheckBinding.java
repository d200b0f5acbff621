/*
 * Holds the response to a binding check. On top of what HttpResult carries, it has a top-level
 * sn_code and a nested bind object, which has its own sn_code and an is_bind value.
 */
package com.soltebex.wxgeriatric_patient.setting.model;

import com.soltebex.txutils.network.model.HttpResult;

public class CheckBinding extends HttpResult {

    private BindBean bind;
    private String sn_code;

    public BindBean getBind() {
        return bind;
    }

    public void setBind(BindBean bind) {
        this.bind = bind;
    }

    public String getSn_code() {
        return sn_code;
    }

    public void setSn_code(String sn_code) {
        this.sn_code = sn_code;
    }

    /**
     * is_bind is kept as a String, so callers compare its text rather than a boolean.
     */
    public static class BindBean {
        private String sn_code;
        private String is_bind;

        public String getSn_code() {
            return sn_code;
        }

        public void setSn_code(String sn_code) {
            this.sn_code = sn_code;
        }

        public String getIs_bind() {
            return is_bind;
        }

        public void setIs_bind(String is_bind) {
            this.is_bind = is_bind;
        }
    }
}
