/*
 * Links ProcessActivity's two ImageView fields to the views with ids iv_progress_pic1 and
 * iv_progress_pic2, and nulls both fields on unbind.
 */
package com.soltebex.wxgeriatric_patient.home.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class ProcessActivity_ViewBinding implements Unbinder {
  private ProcessActivity target;

  public ProcessActivity_ViewBinding(ProcessActivity target, View source) {
    this.target = target;

    target.ivProgressPic1 = Utils.findRequiredViewAsType(source, R.id.iv_progress_pic1, "field 'ivProgressPic1'", ImageView.class);
    target.ivProgressPic2 = Utils.findRequiredViewAsType(source, R.id.iv_progress_pic2, "field 'ivProgressPic2'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProcessActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProgressPic1 = null;
    target.ivProgressPic2 = null;
  }
}
