/*
 * Handles taps on the three buttons of the person-info popup. The first two open the phone-change
 * and password-change screens for a result, and the third asks for confirmation before logging
 * out. After any tap, including one whose id matches no case, the activity's popup window is
 * closed if it is still showing.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.soltebex.wxgeriatric_patient.R;

class PopupMenuClickListener implements View.OnClickListener {

    /**
     * The owning activity. It supplies startActivityForResult, logout and the popupWindow field
     * that is read after each click.
     */
    final PersonInfoActivity activity;

    PopupMenuClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.pop_bt1:
                intent = new Intent(activity, ChangePhoneActivity.class);
                // This screen and the password screen both use request code 99, so the request
                // code alone does not tell their results apart.
                activity.startActivityForResult(intent,99);
                break;
            case R.id.pop_bt2:
                intent = new Intent(activity, ChangePasswordActivity.class);
                activity.startActivityForResult(intent,99);
                break;
            case R.id.pop_bt3:
                // Logout runs only from the positive button. The negative button has a null
                // listener, so it just closes the dialog.
                new AlertDialog.Builder(activity).setTitle(R.string.dialog_prompt).setMessage(R.string.dialog_personal_logout).setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.logout();
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).show();
                break;
        }
        // This runs after every branch, so the popup is dismissed even while the confirmation
        // dialog stays open.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
