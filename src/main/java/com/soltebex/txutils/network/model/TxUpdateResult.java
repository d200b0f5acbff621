/*
 * Response holding the HttpResult status plus one app record with version code, version text,
 * description, name and url. Field names match the JSON keys exactly because Gson maps them by
 * name, which is why the getters keep underscores.
 */
package com.soltebex.txutils.network.model;

public class TxUpdateResult extends HttpResult {

    private AppBean app;

    public AppBean getApp() {
        return app;
    }

    public static class AppBean {
        private int version_code;
        private String version;
        private String desc;
        private String app_name;
        private String url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion() {
            return version;
        }

        public String getDesc() {
            return desc;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getUrl() {
            return url;
        }
    }
}
