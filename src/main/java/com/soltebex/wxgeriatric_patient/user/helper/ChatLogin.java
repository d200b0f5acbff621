/*
 * Signs the user in to the Hyphenate chat service. Once that succeeds, it copies the locally
 * stored user's uid, avatar and name into the chat UI's user cache and makes the uid the chat
 * helper's current user. Login is asynchronous: results arrive only through the callback, and
 * failures are just logged.
 */
package com.soltebex.wxgeriatric_patient.user.helper;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.ChatUserInfo;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.user.model.User;

public class ChatLogin {
    Context context;
    private final String tag = "Chat:";

    public ChatLogin(Context context) {
        this.context = context;
    }

    public void login(String userName, String user_password, boolean ischecked) {
        EMClient.getInstance().login(userName, user_password, new EMCallBack() {
            @Override
            public void onSuccess() {
                User user = UserManager.getInstance().getUser(User.class);
                // The uid becomes a string by concatenation with "", the same form later passed to
                // setCurrentUserName.
                ChatUserInfo.getInstance(context).savaData(user.getUid() + "", user.getAvatar(), user.getName());
                DemoHelper.getInstance().setCurrentUserName(user.getUid() + "");
                Log.d("Chat:", "登录聊天服务器成功！");
            }

            @Override
            public void onError(int code, String error) {
                Log.d("Chat:", "登录聊天服务器失败！" + "code" + code + "message" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
