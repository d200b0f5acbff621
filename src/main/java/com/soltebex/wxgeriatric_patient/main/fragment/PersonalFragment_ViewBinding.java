/*
 * Binds PersonalFragment's views: the constructor looks up the avatar, name and list views by id
 * and casts each one to its field type. It gives the avatar and the name a debouncing click
 * listener that forwards to the fragment's onClick. unbind may run only once: it nulls the fields
 * and detaches the listeners, and a second call throws IllegalStateException.
 */
package com.soltebex.wxgeriatric_patient.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * Kept only so unbind can remove the click listeners these views carry.
   */
  private View avatarClickView;
  private View nameClickView;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_fragment_personal_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_fragment_personal_avatar, "field 'ivAvatar'", ImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap opens the
    // profile screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fragment_personal_name, "field 'tvlName' and method 'onClick'");
    target.tvlName = Utils.castView(view, R.id.tv_fragment_personal_name, "field 'tvlName'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fragment_personal, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvlName = null;
    target.recyclerView = null;

    // Removing the listeners leaves the views with no reference to the fragment, which the
    // listeners hold.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
  }
}
