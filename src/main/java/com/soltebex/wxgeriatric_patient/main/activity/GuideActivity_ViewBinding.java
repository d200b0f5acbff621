/*
 * Links GuideActivity's pager and button fields to the views with ids vp_guide and btn_guide, and
 * nulls both fields on unbind.
 */
package com.soltebex.wxgeriatric_patient.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mViewPager'", ViewPager.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_guide, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // Only the first unbind succeeds, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mButton = null;
  }
}
