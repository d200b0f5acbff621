/*
 * Fills ChangePasswordActivity's four view fields from a source view by ID and sets them back to
 * null on unbind. Each lookup requires a view with that ID and type to exist, and unbind may run
 * only once per binding.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        target.mEtOldPass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'mEtOldPass'", EditText.class);
        target.mEtNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'mEtNewPass'", EditText.class);
        target.mEtNewPassConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_pass_confirm, "field 'mEtNewPassConfirm'", EditText.class);
        target.mBtnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'mBtnChange'", Button.class);
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // The target reference is cleared on the first call, so a second unbind fails here instead
        // of nulling the fields of an activity that is already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtOldPass = null;
        target.mEtNewPass = null;
        target.mEtNewPassConfirm = null;
        target.mBtnChange = null;
    }
}
