/*
 * Looks up six views of QuesDetActivity by id, checks their types, stores them in its fields, and
 * clears those fields on unbind.
 */
package com.soltebex.wxgeriatric_patient.question.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class QuesDetActivity_ViewBinding implements Unbinder {
  private QuesDetActivity target;

  public QuesDetActivity_ViewBinding(QuesDetActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the text names
    // the field in the error.
    target.lvReply = Utils.findRequiredViewAsType(source, R.id.lv_reply, "field 'lvReply'", ListView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.cbTread = Utils.findRequiredViewAsType(source, R.id.cb_tread, "field 'cbTread'", CheckBox.class);
    target.llTread = Utils.findRequiredViewAsType(source, R.id.ll_tread, "field 'llTread'", LinearLayout.class);
    target.cbPraise = Utils.findRequiredViewAsType(source, R.id.cb_praise, "field 'cbPraise'", CheckBox.class);
    target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuesDetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind reaches the IllegalStateException above.
    this.target = null;

    target.lvReply = null;
    target.llComment = null;
    target.cbTread = null;
    target.llTread = null;
    target.cbPraise = null;
    target.llPraise = null;
  }
}
