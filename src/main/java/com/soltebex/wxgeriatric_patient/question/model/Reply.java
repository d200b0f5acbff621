/*
 * A response type holding one question and its list of replies. The question and each reply extend
 * Votes, so each carries its own love and tread counts and the current user's vote state. Replies
 * have getters only, while the question inherits every setter of QuestsList.QuestsBean.
 */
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

    public static class RepliesBean extends Votes {
        private long id;
        private String name;
        private String avatar;
        private String content;
        private String create_time;
        private ArrayList<String> imgs;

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

        /**
         * The return type is declared as List while the field is an ArrayList; the field itself is
         * returned, not a copy.
         */
        public List<String> getImgs() {
            return imgs;
        }
    }
}
