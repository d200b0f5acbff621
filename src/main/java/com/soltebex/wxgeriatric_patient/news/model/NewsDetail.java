/*
 * Server reply for one article: title, author, content and an image list. Each ImgBean pairs a
 * ref, the placeholder in content, with the src that replaces it.
 */
package com.soltebex.wxgeriatric_patient.news.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.List;

/**
 * 资讯详情：正文中的图片占位符 ref 由 img 的 src 替换
 */
public class NewsDetail extends HttpResult {

    private NewsBean news;

    public NewsBean getNews() {
        return news;
    }

    public static class NewsBean {
        private String title;
        private String author;
        private String content;
        private List<ImgBean> img;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * author is the only settable field, so a caller can fill it in or replace it after the
         * reply is read.
         */
        public void setAuthor(String author) {
            this.author = author;
        }

        public String getContent() {
            return content;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public static class ImgBean {
            private String ref;
            private String src;

            public String getRef() {
                return ref;
            }

            public String getSrc() {
                return src;
            }
        }
    }
}
