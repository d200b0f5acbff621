// Stand-in for XG push's XGPushShowedResult: a notification that was shown.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends PushContent {

    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
