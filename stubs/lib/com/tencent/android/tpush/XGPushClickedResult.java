// Stand-in for XG push's XGPushClickedResult: a notification that was tapped (action type 0) or cleared (2).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends PushContent {

    private final int actionType;

    XGPushClickedResult(Intent intent) {
        super(intent);
        // Cleared notifications are never reported in this stub, so only action type 0 arrives.
        actionType = intent.getIntExtra(XGPushManager.EXTRA_ACTION_TYPE, 0);
    }

    public int getActionType() {
        return actionType;
    }
}
