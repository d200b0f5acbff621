// Stand-in for the Easemob (Hyphenate) SDK's EMMessage: a text message between two users.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

    public enum Direct { SEND, RECEIVE }

    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final Direct direct;
    boolean unread;
    private EMCallBack statusCallback;

    EMMessage(String from, String to, String text, Direct direct) {
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(text);
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    /** A text message from the logged-in user to username; send it with chatManager().sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content, Direct.SEND);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * This is typed as EMTextMessageBody because the stub holds only text messages, whereas the
     * SDK's getBody returns the general EMMessageBody, which callers cast.
     */
    public EMTextMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    void reportSuccess() {
        if (statusCallback != null) statusCallback.onSuccess();
    }

    void reportError(int code, String error) {
        if (statusCallback != null) statusCallback.onError(code, error);
    }
}
