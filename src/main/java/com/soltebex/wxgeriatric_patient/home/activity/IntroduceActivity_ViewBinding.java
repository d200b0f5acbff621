/*
 * Links IntroduceActivity's wbIntroduce field to the WebView with id wb_introduce in the given
 * view tree, and clears that field again on unbind.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  public IntroduceActivity_ViewBinding(IntroduceActivity target, View source) {
    this.target = target;

    target.wbIntroduce = Utils.findRequiredViewAsType(source, R.id.wb_introduce, "field 'wbIntroduce'", WebView.class);
  }

  @Override
  public void unbind() {
    IntroduceActivity target = this.target;
    // Clearing target before resetting the field makes a second unbind throw rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbIntroduce = null;
  }
}
