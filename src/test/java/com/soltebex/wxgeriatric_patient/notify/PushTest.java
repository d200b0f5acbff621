/*
 * Checks push registration and message delivery through XGPushManager by reading Robolectric's log
 * and the broadcasts the application sent. logged scans one tag's entries for a text fragment, and
 * broadcast returns the newest sent intent with a given action. One test checks that registration
 * at start carries no account and that registration after login carries the login account. The
 * other sends a text message and a notification click and checks the receiver's log and the
 * broadcast it sends on.
 */
package com.soltebex.wxgeriatric_patient.notify;

import android.app.Application;
import android.content.Intent;

import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.main.activity.*;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks from the end so the newest match wins; the feedback broadcast is sent again at
        // login and must be told apart from the first one.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void registersAtStartAndWithTheAccountAtLogin() throws Exception {
        launch(MainActivity.class);
        waitUntil(() -> logged("TPushReceiver", "注册成功"));
        // The feedback sent at start carries no account extra.
        assertNull(broadcast(XGPushManager.ACTION_FEEDBACK).getStringExtra(XGPushManager.EXTRA_ACCOUNT));

        LoginActivity login = loginOnScreen("13800000009", "secret9");
        waitUntil(() -> login.isFinishing());
        // After login, registration is logged under the TPush tag with the device token.
        waitUntil(() -> logged("TPush", "注册成功，设备token为："));
        assertEquals("13800000009", broadcast(XGPushManager.ACTION_FEEDBACK).getStringExtra(XGPushManager.EXTRA_ACCOUNT));
    }

    @Test
    public void messagesAndClicksReachTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The custom content's key value must reach the receiver's log.
        XGPushManager.sendTextMessage(app, "提醒", "明天复诊", "{\"key\":\"visit\"}");
        waitUntil(() -> logged("TPushReceiver", "get custom value:visit"));
        XGPushManager.clickNotification(app, null, "通知", "新的通知", null);
        // The receiver's broadcast uses this string as its action; the wait ends when one has been
        // sent.
        waitUntil(() -> broadcast("发送广播") != null);
        assertEquals("发送广播，相当于在这里传送数据", broadcast("发送广播").getStringExtra("msg_extra"));
    }
}
