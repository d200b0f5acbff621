/*
 * Receives push library callbacks for notifications that are shown or clicked, text messages,
 * registration, unregistration, and tag set or delete results. Most handlers build a status text,
 * write it to the log under the TPushReceiver tag and pass it to showMessage with the same
 * context. The click and text-message handlers also read the optional custom content as a JSON
 * object and log its "key" entry. The handlers share no state, so the push library may call them
 * in any order.
 */
package com.soltebex.wxgeriatric_patient.notify.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Receiver方式的接收
 */
public class MessageReceiver extends XGPushBaseReceiver {
    private Intent showDialogIntent = new Intent("com.qq.xgdemo.activity.SHOW_DIALOG");
    public MessageReceiver() {
    }

    // 通知展示
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
    }

    /**
     * 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // A null context or result ends the callback before anything is logged or broadcast.
        if (context == null || message == null) {
            return;
        }
        String title = "";
        // Action type 0 is a click and 2 is a clear. Any other type leaves title as the empty
        // string, which is still logged and passed to showMessage below.
        if (message.getActionType() == 0) {
            // 通知在通知栏被点击
            title = "通知被打开 :" + message;
            //在这里发送广播
            Intent clickedIntent = new Intent("发送广播");
            clickedIntent.putExtra("msg_extra", "发送广播，相当于在这里传送数据");
            // The broadcast is sent only for a click. It goes out before the custom content is
            // read and carries a fixed extra under msg_extra.
            context.sendBroadcast(clickedIntent);
        } else if (message.getActionType() == 2) {
            // 通知被清除
            title = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is optional, and null or empty skips parsing. Text that is not a JSON
        // object throws JSONException. The exception is printed and the title is still logged
        // afterwards.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为自定义中的key
                if (!obj.isNull("key")) {
                    // isNull is true when "key" is absent and also when it holds JSON null, so
                    // getString runs only for a present, non-null value.
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", title);
        showMessage(context, title);
    }

    /**
     * 反注册结果
     */
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success. Any other code is appended to the failure text so it shows
        // in the log.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    /**
     * 消息推送处理
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Expects a non-null message, because toString is called on it before any check. Context
        // is also passed on without a null check.
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Parses custom content the same way as the click handler. A JSON error is printed and
        // does not stop the logging.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为自定义中的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    /**
     * 注册结果
     */
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // On success the text starts with the result's toString and the token is read from the
        // result. On failure the numeric code is appended instead.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }



    /**
     * 设置标签结果
     */
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The tag name is quoted in the text. A null tagName appears as null inside the quotes
            // because string concatenation renders it that way.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }
   /**
     * 删除标签结果
     */
    public void onDeleteTagResult(Context context, int errorCode,
                                  String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // Follows the same success and failure layout as onSetTagResult, with delete wording.
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);

    }
    // 通知处理
    private void showMessage(Context context, String notifiResult) {
    }
}
