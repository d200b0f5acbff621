/*
 * Binds the swipe_news_refresh view of a NotifyActivity. The constructor looks the view up by id
 * in source and assigns it to the target's field, and unbind clears that field.
 */
package com.soltebex.wxgeriatric_patient.news.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
    this.target = target;

    target.swipe_news_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_news_refresh, "field 'swipe_news_refresh'", LoadSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotifyActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_news_refresh = null;
  }
}
