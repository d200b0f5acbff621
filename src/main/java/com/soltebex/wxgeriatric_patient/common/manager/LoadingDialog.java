/*
 * Holds one lazily created, indeterminate ProgressDialog for a context; getOrCreateDialog must be
 * called before show does anything.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 加载对话框
 */

public class LoadingDialog {
    private Context context;
    private ProgressDialog progressDialog = null;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public ProgressDialog getOrCreateDialog(String title, String msgContent, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Settings apply only when the dialog is first created; later calls with a different
        // title, message or listener return the existing dialog unchanged.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // An empty or null title leaves the dialog without a title.
            if (!TextUtils.isEmpty(title)) {
                progressDialog.setTitle(title);
            }
            progressDialog.setMessage(msgContent);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);
        }
        return progressDialog;
    }

    public void show() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Calls cancel rather than dismiss, so the OnCancelListener given at creation also
            // fires.
            progressDialog.cancel();
        }
    }
}
