// Stand-in for XG push's XGPushTextMessage: a pass-through (not shown) message.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends PushContent {

    XGPushTextMessage(Intent intent) {
        super(intent);
    }
}
