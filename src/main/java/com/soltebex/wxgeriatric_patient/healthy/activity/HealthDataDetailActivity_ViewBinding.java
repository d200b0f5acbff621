/*
 * Binds HealthDataDetailActivity's RecyclerView field to the required view in the layout and nulls
 * it on unbind.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class HealthDataDetailActivity_ViewBinding implements Unbinder {
  private HealthDataDetailActivity target;

  public HealthDataDetailActivity_ViewBinding(HealthDataDetailActivity target, View source) {
    this.target = target;

    // Fails if the id is absent from source or the view is not a RecyclerView.
    target.llActivityHealthdetailContent = Utils.findRequiredViewAsType(source, R.id.ll_activity_healthdetail_content, "field 'llActivityHealthdetailContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HealthDataDetailActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llActivityHealthdetailContent = null;
  }
}
