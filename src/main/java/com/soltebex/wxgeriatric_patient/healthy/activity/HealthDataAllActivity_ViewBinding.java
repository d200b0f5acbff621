/*
 * Connects HealthDataAllActivity's two annotated view fields to views found in the inflated
 * layout, and clears them again on unbind.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class HealthDataAllActivity_ViewBinding implements Unbinder {
  private HealthDataAllActivity target;

  public HealthDataAllActivity_ViewBinding(HealthDataAllActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type; the quoted text names
    // the field in the failure message.
    target.lvHealthdataContent = Utils.findRequiredViewAsType(source, R.id.lv_healthdata_content, "field 'lvHealthdataContent'", RecyclerView.class);
    target.tvHealthdataUnit = Utils.findRequiredViewAsType(source, R.id.tv_healthdata_unit, "field 'tvHealthdataUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthDataAllActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHealthdataContent = null;
    target.tvHealthdataUnit = null;
  }
}
