/*
 * Sets the fragment's RecyclerView field from the inflated view on construction and clears it on
 * unbind. It holds the fragment only until unbind, so a second unbind fails.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class QuestionnairFragment_ViewBinding implements Unbinder {
  private QuestionnairFragment target;

  @UiThread
  public QuestionnairFragment_ViewBinding(QuestionnairFragment target, View source) {
    this.target = target;

    target.rcvFragmentQuestionnaire = Utils.findRequiredViewAsType(source, R.id.rcv_fragment_questionnaire, "field 'rcvFragmentQuestionnaire'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnairFragment target = this.target;
    // A second unbind finds the target already cleared and fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvFragmentQuestionnaire = null;
  }
}
