/*
 * Butter Knife binder that finds the LoadSwipeRefreshLayout by id for MyQuestionActivity.refresh
 * and clears that field again on unbind.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.LoadSwipeRefreshLayout;

public class MyQuestionActivity_ViewBinding implements Unbinder {
    private MyQuestionActivity target;

    public MyQuestionActivity_ViewBinding(MyQuestionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of a
        // different type.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.msrl_act_myquestion, "field 'refresh'", LoadSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyQuestionActivity target = this.target;
        // Target is cleared on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
    }
}
