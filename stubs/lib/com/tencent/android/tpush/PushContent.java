// Part of the XG push stand-in: title, content and custom content (JSON) carried in a push intent.
package com.tencent.android.tpush;

import android.content.Intent;

abstract class PushContent {

    private final String title;
    private final String content;
    private final String customContent;

    PushContent(Intent intent) {
        title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
    }

    /**
     * Title and content have no getters in this stub, unlike XG push's message and click classes.
     */
    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
