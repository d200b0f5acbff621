/*
 * Fills ChangePhoneActivity's four CleanableEditText fields from a source view by ID and sets them
 * back to null on unbind. Each lookup requires a view with that ID and type, and unbind may run
 * only once.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_patient.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        this.target = target;

        // The string argument names the field so that a missing or wrongly typed view can be
        // reported against it.
        target.etActivityChangePhoneName = Utils.findRequiredViewAsType(source, R.id.et_activity_changePhone_name, "field 'etActivityChangePhoneName'", CleanableEditText.class);
        target.etActivityChangePhonePhone = Utils.findRequiredViewAsType(source, R.id.et_activity_changePhone_phone, "field 'etActivityChangePhonePhone'", CleanableEditText.class);
        target.etActivityChangePhoneCard = Utils.findRequiredViewAsType(source, R.id.et_activity_changePhone_card, "field 'etActivityChangePhoneCard'", CleanableEditText.class);
        target.etActivityChangePhoneNewPhone = Utils.findRequiredViewAsType(source, R.id.et_activity_changePhone_new_phone, "field 'etActivityChangePhoneNewPhone'", CleanableEditText.class);
    }

    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A second unbind fails here because the target reference was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etActivityChangePhoneName = null;
        target.etActivityChangePhonePhone = null;
        target.etActivityChangePhoneCard = null;
        target.etActivityChangePhoneNewPhone = null;
    }
}
