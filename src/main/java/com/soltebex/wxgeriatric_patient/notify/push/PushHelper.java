/*
 * Static wrappers that register this device with the push service. One form passes only the
 * context. The other also passes a string, with a callback that logs the outcome.
 */
package com.soltebex.wxgeriatric_patient.notify.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽推送的API接口工具类。
 */

public class PushHelper {

    /**
     * Registers with no extra string and no callback.
     */
    public static void register(Context context) {
        XGPushManager.registerPush(context);
    }

    /**
     * 注册信鸽推送服务。
     */
    public static void registerWithToken(Context context, String deviceId) {
        // A null or empty deviceId skips registration entirely and writes no log.
        if (!TextUtils.isEmpty(deviceId)) {
            XGPushManager.registerPush(context, deviceId, new XGIOperateCallback() {

                @Override
                public void onSuccess(Object data, int flag) {
                    // Both outcomes are logged at error level under the TPush tag. Nothing is
                    // stored or returned to the caller.
                    Log.e("TPush", "注册成功，设备token为：" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
        }
    }

}
