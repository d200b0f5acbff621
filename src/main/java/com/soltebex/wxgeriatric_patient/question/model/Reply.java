package com.soltebex.wxgeriatric_patient.question.model;

import com.soltebex.txutils.network.model.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问详情及其回复（quest/show），发表回复的结果（quest/reply）
 */
public class Reply extends HttpResult {

    private QuestBean quest;
    private List<RepliesBean> replies;

    public QuestBean getQuest() {
        return quest;
    }

    public List<RepliesBean> getReplies() {
        return replies;
    }

    /** The question above its replies: the same fields as a row of the question list. */
    public static class QuestBean extends QuestsList.QuestsBean {
    }

    public static class RepliesBean {
        private long id;
        private String name;
        private String avatar;
        private String content;
        private String create_time;
        private ArrayList<String> imgs;
        private int love;
        private long loved_id;
        private int is_loved;
        private int tread;
        private long treaded_id;
        private int is_treaded;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<String> getImgs() {
            return imgs;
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
    }
}
