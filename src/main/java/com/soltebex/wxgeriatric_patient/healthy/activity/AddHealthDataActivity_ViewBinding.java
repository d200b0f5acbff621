/*
 * Binds the activity's annotated view fields to views found under a given root and routes taps on
 * the unit text to the activity's onClick. unbind reverses both and may run only once, because a
 * second call throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.healthy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class AddHealthDataActivity_ViewBinding implements Unbinder {
  private AddHealthDataActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field has been nulled.
   */
  private View unitView;

  public AddHealthDataActivity_ViewBinding(final AddHealthDataActivity target, View source) {
    this.target = target;

    View view;
    // The unit view is looked up once and used for both the field and the click listener. The
    // required-view lookups throw if an id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_addhealthdata_unit, "field 'tvAddhealthdataUnit' and method 'onClick'");
    target.tvAddhealthdataUnit = Utils.castView(view, R.id.tv_addhealthdata_unit, "field 'tvAddhealthdataUnit'", TextView.class);
    unitView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvAddhealthdataTimeymd = Utils.findRequiredViewAsType(source, R.id.tv_addhealthdata_timeymd, "field 'tvAddhealthdataTimeymd'", TextView.class);
    target.tvAddhealthdataTimehm = Utils.findRequiredViewAsType(source, R.id.tv_addhealthdata_timehm, "field 'tvAddhealthdataTimehm'", TextView.class);
    target.tvAddhealthdataData1 = Utils.findRequiredViewAsType(source, R.id.tv_addhealthdata_data1, "field 'tvAddhealthdataData1'", TextView.class);
    target.etAddhealthdataData1 = Utils.findRequiredViewAsType(source, R.id.et_addhealthdata_data1, "field 'etAddhealthdataData1'", EditText.class);
    target.tvAddhealthdataData2 = Utils.findRequiredViewAsType(source, R.id.tv_addhealthdata_data2, "field 'tvAddhealthdataData2'", TextView.class);
    target.etAddhealthdataData2 = Utils.findRequiredViewAsType(source, R.id.et_addhealthdata_data2, "field 'etAddhealthdataData2'", EditText.class);
    target.llAddhealthdataData2 = Utils.findRequiredViewAsType(source, R.id.ll_addhealthdata_data2, "field 'llAddhealthdataData2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddHealthDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddhealthdataUnit = null;
    target.tvAddhealthdataTimeymd = null;
    target.tvAddhealthdataTimehm = null;
    target.tvAddhealthdataData1 = null;
    target.etAddhealthdataData1 = null;
    target.tvAddhealthdataData2 = null;
    target.etAddhealthdataData2 = null;
    target.llAddhealthdataData2 = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    unitView.setOnClickListener(null);
    unitView = null;
  }
}
