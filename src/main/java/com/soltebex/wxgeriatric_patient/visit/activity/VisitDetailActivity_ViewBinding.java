/*
 * Connects VisitDetailActivity's fields to views in a layout and wires two click handlers. The
 * constructor looks up every view by id and fails at once if one is missing or has the wrong type.
 * The confirm and decline views get DebouncingOnClickListener wrappers that forward to
 * target.onClick. unbind undoes all of this exactly once.
 */
package com.soltebex.wxgeriatric_patient.visit.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds VisitDetailActivity's views; the confirm and decline texts call onClick(View).
 */
public class VisitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * cleared.
   */
  private VisitDetailActivity target;

  /**
   * Kept so that unbind can remove the listener from this same view later.
   */
  private View viewConfirm;

  private View viewUnconfirm;

  public VisitDetailActivity_ViewBinding(final VisitDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.tvActivityVisitDDoctor = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_doctor, "field 'tvActivityVisitDDoctor'", TextView.class);
    target.tvActivityVisitDFzsj = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_fzsj, "field 'tvActivityVisitDFzsj'", TextView.class);
    target.tvActivityVisitDTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_time, "field 'tvActivityVisitDTime'", TextView.class);
    target.tvActivityVisitDFznr = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_fznr, "field 'tvActivityVisitDFznr'", TextView.class);
    target.tvlVisttDContent = Utils.findRequiredViewAsType(source, R.id.tvl_visttD_content, "field 'tvlVisttDContent'", TagFlowLayout.class);
    target.tvActivityVisitDMessage = Utils.findRequiredViewAsType(source, R.id.tv_activity_visitD_message, "field 'tvActivityVisitDMessage'", TextView.class);
    // The view is fetched once and then cast, so the field and the listener go to the same
    // instance.
    view = Utils.findRequiredView(source, R.id.tv_visttdetail_confirm, "field 'btn_visttdetail_confirm' and method 'onClick'");
    target.btn_visttdetail_confirm = Utils.castView(view, R.id.tv_visttdetail_confirm, "field 'btn_visttdetail_confirm'", TextView.class);
    viewConfirm = view;
    // DebouncingOnClickListener ignores clicks while its shared enabled flag is off after an
    // earlier click. The target receives the clicked view so it can tell confirm from decline.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_visttdetail_unconfirm, "field 'btn_visttdetail_unconfirm' and method 'onClick'");
    target.btn_visttdetail_unconfirm = Utils.castView(view, R.id.tv_visttdetail_unconfirm, "field 'btn_visttdetail_unconfirm'", TextView.class);
    viewUnconfirm = view;
    // This is the same handler as the confirm view, so onClick must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llVistitDUnconfirm = Utils.findRequiredViewAsType(source, R.id.ll_vistitD_unconfirm, "field 'llVistitDUnconfirm'", LinearLayout.class);
    target.tvVisitDConfirm = Utils.findRequiredViewAsType(source, R.id.tv_visitD_confirm, "field 'tvVisitDConfirm'", TextView.class);
    target.sendTime = Utils.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
    target.tvActivityVisitSendTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_visit_send_time, "field 'tvActivityVisitSendTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitDetailActivity target = this.target;
    // A second call fails here rather than clearing an already-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivityVisitDDoctor = null;
    target.tvActivityVisitDFzsj = null;
    target.tvActivityVisitDTime = null;
    target.tvActivityVisitDFznr = null;
    target.tvlVisttDContent = null;
    target.tvActivityVisitDMessage = null;
    target.btn_visttdetail_confirm = null;
    target.btn_visttdetail_unconfirm = null;
    target.llVistitDUnconfirm = null;
    target.tvVisitDConfirm = null;
    target.sendTime = null;
    target.tvActivityVisitSendTime = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewUnconfirm.setOnClickListener(null);
    viewUnconfirm = null;
  }
}
