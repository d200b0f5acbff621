/*
 * A response type for a list of questions: HttpResult plus a list of QuestsBean rows. Each row
 * extends Votes, so besides its own text, author, image and counter fields it also carries the
 * love and tread counts and the current user's vote state. Unlike RepliesBean, QuestsBean has a
 * setter for every field, so a row can be built or edited locally, and Reply.QuestBean reuses it
 * whole for a question's detail.
 */
package com.soltebex.wxgeriatric_patient.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表（quest/my）
 */
public class QuestsList extends HttpResult {

    /**
     * This stays null until filled. getQuests returns this same list object rather than a copy, so
     * changes made through it alter this response.
     */
    private List<QuestsBean> quests;

    public List<QuestsBean> getQuests() {
        return quests;
    }

    /**
     * Inherits the vote fields from Votes, which also makes every row Serializable.
     */
    public static class QuestsBean extends Votes {
        private long id;
        private int aid;
        private String name;
        private String user_name;
        private String avatar;
        private String title;
        private String content;
        private String create_time;
        /**
         * The type is ArrayList rather than List, matching getImgs and setImgs, and it is null
         * until set.
         */
        private ArrayList<String> imgs;
        /**
         * browse, attention, comment and group are plain ints that default to 0 until they are set
         * or filled.
         */
        private int browse;
        private int attention;
        private int comment;
        private int group;
        private String group_name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public ArrayList<String> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public int getAttention() {
            return attention;
        }

        public int getComment() {
            return comment;
        }

        public int getGroup() {
            return group;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
