/*
 * Server reply listing the health indicators. Each HealthListBean carries its id, name, default
 * and common units, plus any sub-items as ChildBeans.
 */
package com.soltebex.wxgeriatric_patient.healthy.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 健康指标的种类；血压等指标有子项（收缩压、舒张压）
 */
public class HealthType extends HttpResult {

    private List<HealthListBean> health_list;

    public List<HealthListBean> getHealth_list() {
        return health_list;
    }

    /**
     * Serializable so that a bean can travel in an Intent or a Bundle. This works only because
     * ChildBean is Serializable too, since the child list is written out with its parent.
     */
    public static class HealthListBean implements Serializable {
        private String id;
        private String name;
        private String default_unit;
        private List<String> common_units;
        private List<ChildBean> child;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDefault_unit() {
            return default_unit;
        }

        public List<String> getCommon_units() {
            return common_units;
        }

        public List<ChildBean> getChild() {
            return child;
        }
    }

    public static class ChildBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
