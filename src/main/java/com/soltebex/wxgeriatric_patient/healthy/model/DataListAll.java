/*
 * Server reply listing every record of one indicator: the HttpResult fields plus data_list, whose
 * beans keep each record's id, values and time as text.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 一个指标的全部记录
 */
public class DataListAll extends HttpResult {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    /**
     * 一条记录：单值指标填 data，血压填 press_value（收缩压）与 dias_value（舒张压）
     */
    public static class DataListBean {
        /**
         * The only field that tells records apart, since values and times may repeat.
         */
        private String id;
        private String data;
        private String press_value;
        private String dias_value;
        private String time;

        public String getId() {
            return id;
        }

        public String getData() {
            return data;
        }

        public String getPress_value() {
            return press_value;
        }

        public String getDias_value() {
            return dias_value;
        }

        public String getTime() {
            return time;
        }
    }
}
