/*
 * Connects TextSizeActivity's view fields to views found under a source view and routes clicks on
 * the four size options to the activity's onClick. The constructor looks up each required view by
 * id, casts it to TextView and stores it on the target. It also keeps a private reference to each
 * option, so unbind can detach that option's listener later. unbind clears the target's fields and
 * the listeners, and it may run only once: a second call throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class TextSizeActivity_ViewBinding implements Unbinder {
    private TextSizeActivity target;

    private View smallView;
    private View normalView;
    private View bigView;
    private View biggerView;

    public TextSizeActivity_ViewBinding(TextSizeActivity target, View source) {
        this.target = target;

        // The description string is used in the error raised when the id is absent or the view is
        // not a TextView.
        target.tvTextSizeExample = Utils.findRequiredViewAsType(source, R.id.tv_text_size_example, "field 'tvTextSizeExample'",
                TextView.class);
        View tvTextSizeSmall = Utils.findRequiredView(source, R.id.tv_text_size_small, "field 'tvTextSizeSmall' and method 'onClick'");
        target.tvTextSizeSmall = Utils.castView(tvTextSizeSmall, R.id.tv_text_size_small, "field 'tvTextSizeSmall'", TextView.class);
        // Kept apart from the target's field because unbind nulls that field before it removes the
        // listener.
        smallView = tvTextSizeSmall;
        // The debouncing listener passes only the first of several clicks that arrive close
        // together on to doClick, so a rapid double tap calls onClick once.
        tvTextSizeSmall.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvTextSizeNormal = Utils.findRequiredView(source, R.id.tv_text_size_normal, "field 'tvTextSizeNormal' and method 'onClick'");
        target.tvTextSizeNormal = Utils.castView(tvTextSizeNormal, R.id.tv_text_size_normal, "field 'tvTextSizeNormal'", TextView.class);
        normalView = tvTextSizeNormal;
        tvTextSizeNormal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvTextSizeBig = Utils.findRequiredView(source, R.id.tv_text_size_big, "field 'tvTextSizeBig' and method 'onClick'");
        target.tvTextSizeBig = Utils.castView(tvTextSizeBig, R.id.tv_text_size_big, "field 'tvTextSizeBig'", TextView.class);
        bigView = tvTextSizeBig;
        tvTextSizeBig.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View tvTextSizeBigger = Utils.findRequiredView(source, R.id.tv_text_size_bigger, "field 'tvTextSizeBigger' and method 'onClick'");
        target.tvTextSizeBigger = Utils.castView(tvTextSizeBigger, R.id.tv_text_size_bigger, "field 'tvTextSizeBigger'", TextView.class);
        biggerView = tvTextSizeBigger;
        tvTextSizeBigger.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before nulling the field. The null check then rejects a
        // repeated unbind, and the rest of the method still reaches the activity.
        TextSizeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTextSizeExample = null;
        target.tvTextSizeSmall = null;
        target.tvTextSizeNormal = null;
        target.tvTextSizeBig = null;
        target.tvTextSizeBigger = null;

        // Listeners are cleared through the private references, because the activity's fields were
        // set to null just above.
        smallView.setOnClickListener(null);
        smallView = null;
        normalView.setOnClickListener(null);
        normalView = null;
        bigView.setOnClickListener(null);
        bigView = null;
        biggerView.setOnClickListener(null);
        biggerView = null;
    }
}
