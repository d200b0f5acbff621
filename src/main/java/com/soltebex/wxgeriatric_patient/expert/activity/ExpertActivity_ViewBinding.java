/*
 * ButterKnife binding for ExpertActivity. The constructor looks up the list and the side bar by id
 * and assigns them to the activity's fields, and it fails if either view is missing or has the
 * wrong type. unbind sets those fields back to null.
 */
package com.soltebex.wxgeriatric_patient.expert.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.expert.view.SideBar;

public class ExpertActivity_ViewBinding implements Unbinder {
    private ExpertActivity target;

    public ExpertActivity_ViewBinding(ExpertActivity target, View view) {
        this.target = target;

        target.rcvActivityExpert = Utils.findRequiredViewAsType(view, R.id.rcv_activity_expert, "field 'rcvActivityExpert'", RecyclerView.class);
        target.sbActivityExpert = Utils.findRequiredViewAsType(view, R.id.sb_activity_expert, "field 'sbActivityExpert'", SideBar.class);
    }

    @Override
    public void unbind() {
        ExpertActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvActivityExpert = null;
        target.sbActivityExpert = null;
    }
}
