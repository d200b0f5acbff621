// Stand-in for the app's ChatUserInfo kept in its copy of EaseUI: an in-memory store of chat users'
// names and avatars by user id, read back through EaseUserUtils.getUserInfo.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatUserInfo {

    private static final ChatUserInfo instance = new ChatUserInfo();

    private final Map<String, EaseUser> users = new ConcurrentHashMap<>();

    /** The store is in memory; the context is not needed. */
    public static ChatUserInfo getInstance(Context context) {
        return instance;
    }

    public void savaData(String id, String avatar, String name) {
        users.put(id, new EaseUser(name, avatar));
    }

    /** Null for an unknown id. */
    public EaseUser getUser(String id) {
        return id == null ? null : users.get(id);
    }
}
