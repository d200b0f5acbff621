// Stand-in for XG push's XGPushManager. There is no push server: registering makes a device token
// (kept in SharedPreferences), and sendTextMessage / clickNotification deliver what a server push
// would, as broadcasts to the app's XGPushBaseReceiver (actions and extras below).
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** FEEDBACK intents name their kind in EXTRA_FEEDBACK. */
    public static final String EXTRA_FEEDBACK = "feedback";
    public static final String FEEDBACK_REGISTER = "register";
    public static final String FEEDBACK_CLICK = "click";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    /** Reports the token to the callback (flag 0) and a register result (error code 0) to the receiver. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString(EXTRA_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_TOKEN, token).apply();
        }
        // Registration never fails in this stub: onFail is never called and the error code is
        // always 0, whereas XG push reports network and server errors through them.
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        context.sendBroadcast(feedback(context, FEEDBACK_REGISTER)
                .putExtra(EXTRA_ERROR_CODE, 0).putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_ACCOUNT, account));
    }

    /** Delivers a pass-through message to the app's receiver (onTextMessage). */
    public static void sendTextMessage(Context context, String title, String content, String customContent) {
        context.sendBroadcast(fill(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName()),
                title, content, customContent));
    }

    /**
     * A tap on a notification: the click goes to the app's receiver (onNotifactionClickedResult, action
     * type 0) and, when target is given, that activity is started carrying it for onActivityStarted.
     */
    public static void clickNotification(Context context, Intent target, String title, String content, String customContent) {
        if (target != null) {
            fill(target.putExtra(EXTRA_FEEDBACK, FEEDBACK_CLICK), title, content, customContent);
            if (!(context instanceof Activity)) {
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(target);
        }
        context.sendBroadcast(fill(feedback(context, FEEDBACK_CLICK), title, content, customContent)
                .putExtra(EXTRA_ACTION_TYPE, 0));
    }

    /** The notification click that opened this activity, or null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && FEEDBACK_CLICK.equals(intent.getStringExtra(EXTRA_FEEDBACK))) {
            return new XGPushClickedResult(intent);
        }
        return null;
    }

    /** The click is reported only until the activity stops: it is taken off the intent. */
    public static void onActivityStoped(Activity activity) {
        if (activity.getIntent() != null) {
            activity.getIntent().removeExtra(EXTRA_FEEDBACK);
        }
    }

    private static Intent feedback(Context context, String kind) {
        return new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName()).putExtra(EXTRA_FEEDBACK, kind);
    }

    private static Intent fill(Intent intent, String title, String content, String customContent) {
        return intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_CUSTOM_CONTENT, customContent);
    }
}
