/*
 * Server reply for charting one indicator over a period. Each ListBean is one line, named by
 * health_name, with its max, min and average kept as text and its points in data_list.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 一个指标在一个时段（日、周、月、年）内的数据：每个子项一条折线，附最大、最小、平均值
 */
public class HealthList extends HttpResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String health_name;
        private String max_value;
        private String min_value;
        private String avg_value;
        private List<DataBean> data_list;

        public String getHealth_name() {
            return health_name;
        }

        public String getMax_value() {
            return max_value;
        }

        public String getMin_value() {
            return min_value;
        }

        public String getAvg_value() {
            return avg_value;
        }

        public List<DataBean> getData_list() {
            return data_list;
        }
    }

    /**
     * 一次测量：数值与测量时间（yyyy-MM-dd HH:mm）
     */
    public static class DataBean {
        /**
         * Kept as text. ChartEntryParser trims it and parses it as a float, and it places the
         * point only when time matches yyyy-MM-dd HH:mm. A point failing either parse is skipped.
         */
        private String data;
        private String time;

        public String getData() {
            return data;
        }

        public String getTime() {
            return time;
        }
    }
}
