/*
 * Finds the tab layout and the view pager by id in the given root view and assigns them to the
 * activity's fields. unbind clears both fields and the stored target, and a second call to unbind
 * throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
  private QuestionnaireActivity target;

  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target, View source) {
    this.target = target;

    // Binding fails at once if the id is missing or the view has another type; the quoted field
    // name appears in the error.
    target.tablayoutQuestionnaire = Utils.findRequiredViewAsType(source, R.id.tablayout_questionnaire, "field 'tablayoutQuestionnaire'", TabLayout.class);
    target.viewpageQuestionnaire = Utils.findRequiredViewAsType(source, R.id.viewpage_questionnaire, "field 'viewpageQuestionnaire'", ViewPager.class);
  }

  @Override
  public void unbind() {
    QuestionnaireActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tablayoutQuestionnaire = null;
    target.viewpageQuestionnaire = null;
  }
}
