// Stand-in for EaseUI's EaseNotifier: shows a system notification for a new chat message
// (sender's nickname and the message text), once EMClient.init has given a context.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseNotifier {

    private static final String CHANNEL = "chat";

    public void onNewMsg(EMMessage message) {
        Context context = EMClient.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Always posts, with no sound or vibration; EaseUI's notifier also vibrates and plays a
        // tone as its settings allow.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        manager.notify(message.getFrom().hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(user != null ? user.getNick() : message.getFrom())
                .setContentText(EaseCommonUtils.getMessageDigest(message, context))
                .setAutoCancel(true)
                .build());
    }
}
