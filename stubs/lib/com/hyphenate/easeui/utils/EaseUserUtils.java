// Stand-in for EaseUI's EaseUserUtils: looks a chat user up in ChatUserInfo.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.ChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** Null when nothing was saved for this user. */
    public static EaseUser getUserInfo(String username) {
        return ChatUserInfo.getInstance(null).getUser(username);
    }
}
