/*
 * Connects PublishActivity's layout views to its fields and click handler, and undoes this on
 * unbind. The constructor looks up each required view in source and stores it on the target. The
 * add-picture and tip views also get debounced listeners that forward clicks to target.onClick.
 * Those two views are kept so that unbind can detach their listeners after it nulls the target's
 * fields. A binding can be unbound only once.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.view.MyGridView;

public class PublishActivity_ViewBinding implements Unbinder {
    private PublishActivity target;

    private View addPicView;
    private View tipView;

    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type, and
        // the error message names the quoted field.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.llChooseCategory = Utils.findRequiredViewAsType(source, R.id.ll_choose_category, "field 'llChooseCategory'", LinearLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.gvPicture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gvPicture'", MyGridView.class);
        // This view needs both a field and a click handler, so the lookup and the cast are
        // separate steps. The view is kept in addPicView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onClick'");
        target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
        addPicView = view;
        // DebouncingOnClickListener drops a click that quickly follows another, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onClick'");
        target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PublishActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTitle = null;
        target.tvCategory = null;
        target.llChooseCategory = null;
        target.etContent = null;
        target.gvPicture = null;
        target.ivAddPic = null;
        target.tvTip = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        addPicView.setOnClickListener(null);
        addPicView = null;
        tipView.setOnClickListener(null);
        tipView = null;
    }
}
