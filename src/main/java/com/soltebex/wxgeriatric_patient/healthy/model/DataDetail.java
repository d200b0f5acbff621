/*
 * Server reply for one record: the HttpResult fields plus a single HealthDataBean holding the
 * record's name, times and values. All of them are kept as text and none is parsed here.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

/**
 * 一条记录的详情
 */
public class DataDetail extends HttpResult {

    private HealthDataBean health_data;

    public HealthDataBean getHealth_data() {
        return health_data;
    }

    public static class HealthDataBean {
        private String name;
        private String create_time;
        private String data;
        /**
         * Named like the press_value and dias_value pair of DataListAll.DataListBean; a record
         * with a single value fills data instead.
         */
        private String dias_value;
        private String press_value;
        private String result;
        private String time;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getData() {
            return data;
        }

        public String getDias_value() {
            return dias_value;
        }

        public String getPress_value() {
            return press_value;
        }

        public String getResult() {
            return result;
        }

        public String getTime() {
            return time;
        }
    }
}
