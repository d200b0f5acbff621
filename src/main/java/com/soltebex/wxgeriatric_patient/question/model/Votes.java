/*
 * Vote state shared by questions and replies: the love and tread counts, whether the current user
 * has voted each way, and the id of that user's record. Because it implements Serializable, every
 * subclass is Serializable too.
 */
package com.soltebex.wxgeriatric_patient.question.model;

import java.io.Serializable;

/**
 * 赞/踩：提问和回复共有的赞数、踩数，以及当前用户是否赞/踩过和那条记录的 id
 */
public class Votes implements Serializable {
    private int love;
    private long loved_id;
    /**
     * is_loved and is_treaded are ints, not booleans, and the code here reads and writes them as
     * they are, with no range check.
     */
    private int is_loved;
    private int tread;
    private long treaded_id;
    private int is_treaded;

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
