/*
 * Binds VisitActivity's mRecyclerView to the view with id rcl in the given source, failing if it
 * is missing or not a RecyclerView. unbind clears that field and the held target, so a second
 * unbind throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.visit.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class VisitActivity_ViewBinding implements Unbinder {
  private VisitActivity target;

  public VisitActivity_ViewBinding(VisitActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
