/*
 * Connects LoginActivity's fields to views in the given layout and sends clicks on the login and
 * register buttons to LoginActivity.onClick. unbind undoes both the field links and the listeners.
 * A required view that cannot be found or has the wrong type fails binding at construction.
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

public class LoginActivity_ViewBinding implements Unbinder {

   private LoginActivity target;

   /**
    * Kept so unbind can remove the click listener even after the activity's own field has been
    * nulled.
    */
   private View tvLoginView;

   private View tvRegisterView;

   public LoginActivity_ViewBinding(final LoginActivity target, View source) {
      this.target = target;

      target.et_activity_login_username = Utils.findRequiredViewAsType(source, R.id.et_activity_login_username, "field 'et_activity_login_username'", CleanableEditText.class);
      target.et_activity_login_passwd = Utils.findRequiredViewAsType(source, R.id.et_activity_login_passwd, "field 'et_activity_login_passwd'", CleanableEditText.class);
      // One local is reused for both clickable views. Each view is looked up once, cast into its
      // field and given a listener.
      View view;
      view = Utils.findRequiredView(source, R.id.tv_activity_login, "field 'tv_activity_login' and method 'onClick'");
      target.tv_activity_login = Utils.castView(view, R.id.tv_activity_login, "field 'tv_activity_login'", TextView.class);
      tvLoginView = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
      // login requests. Both buttons call the same onClick(View), which switches on the id.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_activity_login_register, "field 'tv_activity_login_register' and method 'onClick'");
      target.tv_activity_login_register = Utils.castView(view, R.id.tv_activity_login_register, "field 'tv_activity_login_register'", TextView.class);
      tvRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.cbActivityLogin = Utils.findRequiredViewAsType(source, R.id.cb_activity_login, "field 'cbActivityLogin'", CheckBox.class);
   }

   @Override public void unbind() {
      LoginActivity target = this.target;
      // unbind may run only once; a second call throws because target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.et_activity_login_username = null;
      target.et_activity_login_passwd = null;
      target.tv_activity_login = null;
      target.tv_activity_login_register = null;
      target.cbActivityLogin = null;

      // Listeners are removed so the views no longer hold references back to the activity.
      tvLoginView.setOnClickListener(null);
      tvLoginView = null;
      tvRegisterView.setOnClickListener(null);
      tvRegisterView = null;
   }

}
