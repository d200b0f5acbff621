/*
 * Connects PersonInfoActivity's six text fields and its avatar image to views in the given layout.
 * It sends avatar clicks to the activity's no-argument onClick, which opens the avatar chooser. A
 * missing or wrongly typed required view fails binding at construction, and unbind clears every
 * field and the click listener.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {

   private PersonInfoActivity target;

   /**
    * Holds the avatar view so unbind can detach its listener after the activity field has been set
    * to null.
    */
   private View avatarView;

   public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
      this.target = target;

      target.tv_personalinfo_name = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_name, "field 'tv_personalinfo_name'", TextView.class);
      target.tv_personalinfo_sex = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_sex, "field 'tv_personalinfo_sex'", TextView.class);
      target.tv_personalinfo_age = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_age, "field 'tv_personalinfo_age'", TextView.class);
      target.tv_personalinfo_date = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_date, "field 'tv_personalinfo_date'", TextView.class);
      target.tv_personalinfo_cardid = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_cardid, "field 'tv_personalinfo_cardid'", TextView.class);
      target.tv_personalinfo_phone = Utils.findRequiredViewAsType(source, R.id.tv_personalinfo_phone, "field 'tv_personalinfo_phone'", TextView.class);
      View view;
      // Looked up once, then cast into the field and given the click listener, so the field and
      // the listener share one view.
      view = Utils.findRequiredView(source, R.id.iv_personalinfo_avatar, "field 'iv_personalinfo_avatar' and method 'onClick'");
      target.iv_personalinfo_avatar = Utils.castView(view, R.id.iv_personalinfo_avatar, "field 'iv_personalinfo_avatar'", ImageView.class);
      avatarView = view;
      // The debouncing listener drops rapid repeat taps, so the chooser is not opened twice. The
      // clicked view is ignored because onClick takes no arguments.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            target.onClick();
         }
      });
   }

   @Override public void unbind() {
      PersonInfoActivity target = this.target;
      // A second unbind throws, because target is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tv_personalinfo_name = null;
      target.tv_personalinfo_sex = null;
      target.tv_personalinfo_age = null;
      target.tv_personalinfo_date = null;
      target.tv_personalinfo_cardid = null;
      target.tv_personalinfo_phone = null;
      target.iv_personalinfo_avatar = null;

      // Removing the listener stops the avatar view from keeping the activity reachable after
      // unbinding.
      avatarView.setOnClickListener(null);
      avatarView = null;
   }

}
