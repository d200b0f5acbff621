/*
 * Sets the activity's tab layout and view pager fields from the given root view and clears both on
 * unbind. Utils.findRequiredViewAsType fails if either id is missing or the view has the wrong
 * type, so the layout must contain both. A second unbind throws because the target is cleared on
 * the first.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class DeviceIntroduceActivity_ViewBinding implements Unbinder {
  private DeviceIntroduceActivity target;

  @UiThread
  public DeviceIntroduceActivity_ViewBinding(DeviceIntroduceActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_operating_process, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_admin, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
