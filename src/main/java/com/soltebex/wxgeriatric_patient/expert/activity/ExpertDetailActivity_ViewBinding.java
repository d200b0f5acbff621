/*
 * Connects the six @BindView fields of ExpertDetailActivity to views under a given root, and
 * clears them again. The constructor looks up each id as a required view of the expected class.
 * unbind nulls every field and drops the target, so each binding can be released only once.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class ExpertDetailActivity_ViewBinding implements Unbinder {
  private ExpertDetailActivity target;

  public ExpertDetailActivity_ViewBinding(ExpertDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // field name is used in that error message.
    target.ivActivityExpertDAvatar = Utils.findRequiredViewAsType(source, R.id.iv_activity_expertD_avatar, "field 'ivActivityExpertDAvatar'", ImageView.class);
    target.tvActivityExpertDName = Utils.findRequiredViewAsType(source, R.id.tv_activity_expertD_name, "field 'tvActivityExpertDName'", TextView.class);
    target.tvActivityExpertDTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_expertD_title, "field 'tvActivityExpertDTitle'", TextView.class);
    target.tvActivityExpertDContent = Utils.findRequiredViewAsType(source, R.id.tv_activity_expertD_content, "field 'tvActivityExpertDContent'", TextView.class);
    target.tvActivityExpertDTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_expertD_time, "field 'tvActivityExpertDTime'", TextView.class);
    target.llActivityExpertDetailTiem = Utils.findRequiredViewAsType(source, R.id.ll_activity_expert_detail_tiem, "field 'llActivityExpertDetailTiem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpertDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActivityExpertDAvatar = null;
    target.tvActivityExpertDName = null;
    target.tvActivityExpertDTitle = null;
    target.tvActivityExpertDContent = null;
    target.tvActivityExpertDTime = null;
    target.llActivityExpertDetailTiem = null;
  }
}
