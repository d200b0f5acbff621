// Stand-in for the Easemob demo's DemoHelper: the current chat user name, the new-message notifier
// and logout through EMClient.
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    private final EaseNotifier notifier = new EaseNotifier();
    private volatile String currentUserName;

    public static DemoHelper getInstance() {
        return instance;
    }

    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUserName = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
