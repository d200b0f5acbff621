/*
 * Immutable event wrapping a list of replies; the getter returns the same list reference passed to
 * the constructor.
 */
package com.soltebex.wxgeriatric_patient.question.event;

import com.soltebex.wxgeriatric_patient.question.model.Reply;

import java.util.List;

public class RepliesResult {

    private final List<Reply.RepliesBean> replies;

    public RepliesResult(List<Reply.RepliesBean> replies) {
        this.replies = replies;
    }

    public List<Reply.RepliesBean> getReplies() {
        return replies;
    }

}
