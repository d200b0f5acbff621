/*
 * A response type for one visit's detail. It holds a survey, which holds questions, each with a
 * title and a list of options carrying content and an answer. Every level is read-only, and any
 * list or object that is not filled stays null, so a reader should check each level on the way
 * down from survey to quests to options.
 */
package com.soltebex.wxgeriatric_patient.visit.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 复诊详情：随复诊发来的问卷
 */
public class VisitDetail extends HttpResult {

    private SurveyBean survey;

    public SurveyBean getSurvey() {
        return survey;
    }

    public static class SurveyBean {
        private List<QuestsBean> quests;

        public List<QuestsBean> getQuests() {
            return quests;
        }

        public static class QuestsBean {
            private String title;
            private List<OptionsBean> options;

            public String getTitle() {
                return title;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public static class OptionsBean {
                private String content;
                private String answer;

                public String getContent() {
                    return content;
                }

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}
