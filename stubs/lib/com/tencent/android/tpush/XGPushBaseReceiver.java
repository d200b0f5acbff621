// Stand-in for XG push's XGPushBaseReceiver: a BroadcastReceiver that hands PUSH_MESSAGE and FEEDBACK
// intents (see XGPushManager for the extras) to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only register, text-message and click callbacks exist here; XG push's receiver also declares
 * unregister, tag and shown-notification callbacks.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
            return;
        }
        if (!XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0);
        String kind = intent.getStringExtra(XGPushManager.EXTRA_FEEDBACK);
        if (XGPushManager.FEEDBACK_REGISTER.equals(kind)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
        } else if (XGPushManager.FEEDBACK_CLICK.equals(kind)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
