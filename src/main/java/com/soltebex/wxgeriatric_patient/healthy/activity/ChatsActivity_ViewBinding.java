/*
 * Connects ChatsActivity's annotated fields to views in the given layout and sends clicks on the
 * three clickable layouts to its onClick. The constructor looks up each view by id, failing on any
 * required view that is missing or of the wrong type. It keeps the three clickable views so unbind
 * can detach their listeners. Calling unbind a second time throws.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.view.SegmentControlView;

public class ChatsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks bindings that have already been removed.
     */
    private ChatsActivity target;
    /**
     * Held only so unbind can remove this view's click listener after the activity's fields are
     * cleared.
     */
    private View showAllView;
    private View addDataView;
    private View bleView;

    public ChatsActivity_ViewBinding(final ChatsActivity target, View source) {
        this.target = target;
        target.tvChatsActivityMaxdata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_maxdata, "field 'tvChatsActivityMaxdata'", TextView.class);
        target.tvChatsActivityMindata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_mindata, "field 'tvChatsActivityMindata'", TextView.class);
        target.tvChatsActivityAveragedata = Utils.findRequiredViewAsType(source, R.id.tv_chats_activity_averagedata, "field 'tvChatsActivityAveragedata'", TextView.class);
        target.llChatsValue = Utils.findRequiredViewAsType(source, R.id.ll_chats_value, "field 'llChatsValue'", LinearLayout.class);
        target.sgmChats = Utils.findRequiredViewAsType(source, R.id.sgm_chats, "field 'sgmChats'", SegmentControlView.class);
        // The same view both fills the field and gets a click listener, so one lookup serves both,
        // and the description names both uses in the failure message.
        View view = Utils.findRequiredView(source, R.id.ll_chats_activity_showAll, "field 'llChatsActivityShowAll' and method 'onClick'");
        target.llChatsActivityShowAll = Utils.castView(view, R.id.ll_chats_activity_showAll, "field 'llChatsActivityShowAll'", LinearLayout.class);
        this.showAllView = view;
        // The debouncing listener drops a click that follows another too quickly before passing
        // the view to the shared onClick, which tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chats_activity_addData, "field 'llChatsActivityAddData' and method 'onClick'");
        target.llChatsActivityAddData = Utils.castView(view, R.id.ll_chats_activity_addData, "field 'llChatsActivityAddData'", LinearLayout.class);
        this.addDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvChatsNocontent = Utils.findRequiredViewAsType(source, R.id.tv_chats_nocontent, "field 'tvChatsNocontent'", TextView.class);
        target.tvChatsUnit = Utils.findRequiredViewAsType(source, R.id.tv_chats_unit, "field 'tvChatsUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_chats_activity_ble, "field 'llChatsActivityBle' and method 'onClick'");
        target.llChatsActivityBle = Utils.castView(view, R.id.ll_chats_activity_ble, "field 'llChatsActivityBle'", LinearLayout.class);
        this.bleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first so the null check and all clearing use one reference, then the
        // field is nulled so a second unbind is detected.
        ChatsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvChatsActivityMaxdata = null;
        target.tvChatsActivityMindata = null;
        target.tvChatsActivityAveragedata = null;
        target.llChatsValue = null;
        target.sgmChats = null;
        target.llChatsActivityShowAll = null;
        target.llChatsActivityAddData = null;
        target.tvChatsNocontent = null;
        target.tvChatsUnit = null;
        target.llChatsActivityBle = null;
        // Listeners are removed after the fields are cleared, using the views kept at bind time,
        // because the activity's fields are already null by then.
        this.showAllView.setOnClickListener(null);
        this.showAllView = null;
        this.addDataView.setOnClickListener(null);
        this.addDataView = null;
        this.bleView.setOnClickListener(null);
        this.bleView = null;
    }
}
