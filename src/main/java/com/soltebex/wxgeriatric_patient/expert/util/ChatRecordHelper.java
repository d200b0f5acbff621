/*
 * Looks up the chat conversation with a given user through the Hyphenate chat manager.
 */
package com.soltebex.wxgeriatric_patient.expert.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * 查找与某个聊天用户的会话
 */
public class ChatRecordHelper {

    /** 还没有收发过消息时为 null */
    public EMConversation findConversation(String userId) {
        return EMClient.getInstance().chatManager().getConversation(userId);
    }
}
