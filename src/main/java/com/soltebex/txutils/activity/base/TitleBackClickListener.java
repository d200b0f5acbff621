/*
 * Forwards back-icon clicks to BaseTxTitleActivity.goBack, which finishes the activity unless a
 * subclass overrides it.
 */
package com.soltebex.txutils.activity.base;

import android.view.View;

public class TitleBackClickListener implements View.OnClickListener {
    final BaseTxTitleActivity activity;

    public TitleBackClickListener (BaseTxTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
