package com.soltebex.wxgeriatric_patient.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表（quest/my）
 */
public class QuestsList extends HttpResult {

    private List<QuestsBean> quests;

    public List<QuestsBean> getQuests() {
        return quests;
    }

    public static class QuestsBean implements Serializable {
        private long id;
        private int aid;
        private String name;
        private String user_name;
        private String avatar;
        private String title;
        private String content;
        private String create_time;
        private ArrayList<String> imgs;
        private int browse;
        private int attention;
        private int comment;
        private int group;
        private String group_name;
        private int love;
        private long loved_id;
        private int is_loved;
        private int tread;
        private long treaded_id;
        private int is_treaded;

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

        public int getLove() {
            return love;
        }

        public void setLove(int love) {
            this.love = love;
        }

        public long getLoved_id() {
            return loved_id;
        }

        public void setLoved_id(long loved_id) {
            this.loved_id = loved_id;
        }

        public int getIs_loved() {
            return is_loved;
        }

        public void setIs_loved(int is_loved) {
            this.is_loved = is_loved;
        }

        public int getTread() {
            return tread;
        }

        public void setTread(int tread) {
            this.tread = tread;
        }

        public long getTreaded_id() {
            return treaded_id;
        }

        public void setTreaded_id(long treaded_id) {
            this.treaded_id = treaded_id;
        }

        public int getIs_treaded() {
            return is_treaded;
        }

        public void setIs_treaded(int is_treaded) {
            this.is_treaded = is_treaded;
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
