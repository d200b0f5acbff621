/*
 * Binds NewsFragment's swipe-refresh layout: the constructor finds the required view by id and
 * assigns it to the fragment field, and unbind clears it. unbind may run only once, because a
 * second call throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.loadSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.spl_fragment_news, "field 'loadSwipeRefreshLayout'", LoadSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadSwipeRefreshLayout = null;
  }
}
