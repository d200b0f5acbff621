// Stand-in for EaseUI's EaseCommonUtils: the one-line preview of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /** The text of the message, "" for none. */
    public static String getMessageDigest(EMMessage message, Context context) {
        return message == null ? "" : message.getBody().getMessage();
    }
}
