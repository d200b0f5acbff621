/*
 * Shows a non-cancelable dialog with a message and one button that reports the code given to show
 * to the ResultCallback set by setListener. Clicking the button only calls the listener; the
 * dialog closes through dismiss.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.R;

/**
 * 结果弹出框
 */
public class ResultDialog {
    private Dialog dialog;
    /**
     * Result codes that callers may pass to show; show reports back whatever code it received.
     */
    public static int CODE_CONFIRM = 99;
    public static int CODE_CANCEL = 151;
    public static int CODE_RETRY = 161;
    ResultCallback listener;
    /**
     * Each call builds a new dialog and overwrites the field, so dismiss closes only the latest
     * one.
     */
    public void show(Context context, final int resultCode, String content) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_look_ble_result, null);
        dialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.dialog_style).create();
        dialog.setCancelable(false);
        dialog.show();
        // setContentView comes after show, so it replaces the layout that AlertDialog installs
        // when shown.
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_result = layout.findViewById(R.id.tv_dialog_result);
        // Concatenating with "" turns a null content into the text "null".
        tv_dialog_result.setText(""+content);
        Button bt_dialog_submit = layout.findViewById(R.id.bt_dialog_submit);
        bt_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data string passed to the listener is always "0".
                listener.onResult(resultCode, "0");
            }
        });


    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
public void setListener(ResultCallback listener){
    this.listener=listener;
}
}
