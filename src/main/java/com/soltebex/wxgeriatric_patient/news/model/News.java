/*
 * Server reply for the news list. Each NewsBean carries its id, title, summary, time, the integer
 * browse and a list of ImgBeans, each holding a src text.
 */
package com.soltebex.wxgeriatric_patient.news.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 资讯列表
 */
public class News extends HttpResult {

    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private String news_id;
        private String title;
        private String summary;
        private String time;
        /**
         * An int field, so it is 0 unless the reply sets it; the other fields stay null when
         * missing.
         */
        private int browse;
        private List<ImgBean> img;

        public String getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getTime() {
            return time;
        }

        public int getBrowse() {
            return browse;
        }

        public List<ImgBean> getImg() {
            return img;
        }
    }

    public static class ImgBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
