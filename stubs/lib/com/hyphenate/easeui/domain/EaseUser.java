// Stand-in for EaseUI's EaseUser: a chat user's nickname and avatar URL.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String nick;
    private final String avatar;

    /**
     * EaseUI's own constructor takes the user name instead.
     */
    public EaseUser(String nick, String avatar) {
        this.nick = nick;
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
