/*
 * Binds StudyActivity's swipe-refresh field to its view with ButterKnife, and clears that binding
 * again in unbind.
 */
package com.soltebex.wxgeriatric_patient.news.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;

public class StudyActivity_ViewBinding implements Unbinder {
  private StudyActivity target;

  public StudyActivity_ViewBinding(StudyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type.
    target.loadSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_study, "field 'loadSwipeRefreshLayout'", LoadSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudyActivity target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadSwipeRefreshLayout = null;
  }
}
