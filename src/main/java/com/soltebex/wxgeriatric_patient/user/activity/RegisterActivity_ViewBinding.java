/*
 * Links RegisterActivity's view fields to views found by id under a given root view. Clicks on the
 * register button are routed to target.onClick through a debouncing listener. The constructor
 * fills every bound field. unbind sets them all back to null and detaches the click listener, and
 * it may succeed only once per binding.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_patient.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The register button, kept here so unbind can remove the listener set on it.
   */
  private View viewRegister;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has the wrong type. The quoted
    // description names the field in that error.
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", CleanableEditText.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", CleanableEditText.class);
    target.etRegisterPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_register_password_again, "field 'etRegisterPasswordAgain'", CleanableEditText.class);
    target.etRegisterIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_register_idCard_num, "field 'etRegisterIdCardNum'", CleanableEditText.class);
    target.etRegisterUsername = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'etRegisterUsername'", CleanableEditText.class);
    target.cbRegisterCheck = Utils.findRequiredViewAsType(source, R.id.cb_register_check, "field 'cbRegisterCheck'", CheckBox.class);
    target.tvRegisterArticle = Utils.findRequiredViewAsType(source, R.id.tv_register_article, "field 'tvRegisterArticle'", TextView.class);
    // The button is looked up once. The same view is then cast for the field and stored in
    // viewRegister.
    view = Utils.findRequiredView(source, R.id.tv_activity_register, "field 'tvActivityRegister' and method 'onClick'");
    target.tvActivityRegister = Utils.castView(view, R.id.tv_activity_register, "field 'tvActivityRegister'", TextView.class);
    viewRegister = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterPhone = null;
    target.etRegisterPassword = null;
    target.etRegisterPasswordAgain = null;
    target.etRegisterIdCardNum = null;
    target.etRegisterUsername = null;
    target.cbRegisterCheck = null;
    target.tvRegisterArticle = null;
    target.tvActivityRegister = null;

    // The listener is detached so the button no longer calls into the activity once it is unbound.
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
