/*
 * Screen that lets a signed-in user change their password. initViews sets the text size of the
 * three password fields and the button, then wires the button. A tap first runs InputValidator
 * over the old, new and confirmation fields and stops if they are rejected. Otherwise the old and
 * new passwords go to UserManager.submitRequest, whose listener either shows a success toast and
 * closes the screen or shows an error toast.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ResultListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.manager.InputValidator;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_pass)
    EditText mEtOldPass;
    @BindView(R.id.et_new_pass)
    EditText mEtNewPass;
    @BindView(R.id.et_new_pass_confirm)
    EditText mEtNewPassConfirm;
    @BindView(R.id.btn_change)
    Button mBtnChange;


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_passwd;
    }


    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_change_pwd_title);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // 字体大小
        TextSizeManager.getInstance().applyDefaultSize(mEtOldPass);
        TextSizeManager.getInstance().applyDefaultSize(mEtNewPass);
        TextSizeManager.getInstance().applyDefaultSize(mEtNewPassConfirm);
        TextSizeManager.getInstance().applyDefaultSize(mBtnChange);
        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation field is only handed to the validator and is never sent with
                // the request.
                if (!InputValidator.isValidPasswordChange(ChangePasswordActivity.this, mEtOldPass, mEtNewPass, mEtNewPassConfirm))
                    return;
                // The text is taken without trimming, so any leading or trailing spaces become
                // part of the submitted passwords.
                String oldPassword = mEtOldPass.getText().toString();
                String newPassword = mEtNewPass.getText().toString();
                UserManager.getInstance().submitRequest(oldPassword, newPassword, new ResultListener<HttpResult>(ChangePasswordActivity.this) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtil.show(R.string.change_success);
                        // The screen closes only on success; on error it stays open so the user
                        // can correct the fields and tap again.
                        finish();
                    }

                    @Override
                    public void onError(TxException e) {
                        // A result code of 0 shows the fixed please_check_network text instead of
                        // the exception text. Any other code shows the exception's own message.
                        if (e.getResultCode() == 0) {
                            ToastUtil.show(getString(R.string.please_check_network));
                        } else {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });

            }
        });
    }
}
