/*
 * Connects SettingActivity to its inflated layout. The constructor fills the three TextView fields
 * and gives each of five views a debounced click listener that forwards the tapped view to
 * target.onClick, where the view id chooses the action. unbind undoes all of this and may run only
 * once.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call can be detected.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View viewXuetang;

  private View viewXueya;

  private View viewZiti;

  private View viewSbsm;

  private View viewAboutUs;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type, so the layout must contain all these ids.
    target.tvBindingDeviceXuetang = Utils.findRequiredViewAsType(source, R.id.tv_binding_device_xuetang, "field 'tvBindingDeviceXuetang'", TextView.class);
    target.tvBindingDeviceXueya = Utils.findRequiredViewAsType(source, R.id.tv_binding_device_xueya, "field 'tvBindingDeviceXueya'", TextView.class);
    target.tvBindingDeviceZiti = Utils.findRequiredViewAsType(source, R.id.tv_binding_device_ziti, "field 'tvBindingDeviceZiti'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_binding_device_xuetang, "method 'onClick'");
    viewXuetang = view;
    // DebouncingOnClickListener drops a tap that arrives while the previous one is still being
    // handled, which stops a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_binding_device_xueya, "method 'onClick'");
    viewXueya = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_binding_device_ziti, "method 'onClick'");
    viewZiti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_binding_device_sbsm, "method 'onClick'");
    viewSbsm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindingDeviceXuetang = null;
    target.tvBindingDeviceXueya = null;
    target.tvBindingDeviceZiti = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    viewXuetang.setOnClickListener(null);
    viewXuetang = null;
    viewXueya.setOnClickListener(null);
    viewXueya = null;
    viewZiti.setOnClickListener(null);
    viewZiti = null;
    viewSbsm.setOnClickListener(null);
    viewSbsm = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
  }
}
