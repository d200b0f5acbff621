/*
 * Server reply for study material. Each item nests its attachments as news, then json, then
 * attachs, and every AttachsBean holds an href and a title.
 */
package com.soltebex.wxgeriatric_patient.news.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 学习资料：news/list 中带附件的条目
 */
public class Study extends HttpResult {

    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private String news_id;
        private JsonBean json;

        public String getNews_id() {
            return news_id;
        }

        public JsonBean getJson() {
            return json;
        }

        public static class JsonBean {
            private List<AttachsBean> attachs;

            public List<AttachsBean> getAttachs() {
                return attachs;
            }

            public static class AttachsBean {
                /**
                 * Reaching an attachment takes getNews, getJson, getAttachs and then href, and any
                 * level the reply did not fill stays null.
                 */
                private String href;
                private String title;

                public String getHref() {
                    return href;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
