/*
 * Links TreatmentActivity's ivTreatmentPic1 field to the ImageView with id iv_treatment_pic1, and
 * nulls that field on unbind.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class TreatmentActivity_ViewBinding implements Unbinder {
  private TreatmentActivity target;

  public TreatmentActivity_ViewBinding(TreatmentActivity target, View source) {
    this.target = target;

    target.ivTreatmentPic1 = Utils.findRequiredViewAsType(source, R.id.iv_treatment_pic1, "field 'ivTreatmentPic1'", ImageView.class);
  }

  @Override
  public void unbind() {
    TreatmentActivity target = this.target;
    // Repeated unbind calls throw because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTreatmentPic1 = null;
  }
}
