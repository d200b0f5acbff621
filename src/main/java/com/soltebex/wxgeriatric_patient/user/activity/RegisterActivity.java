/*
 * Collects registration input, checks it, and sends it through UserManager.register. validateForm
 * both checks the fields and fills the shared params map, so onClick calls it before register and
 * sends nothing when it returns false. On success the phone number is saved under "user_name"
 * through SpUtils and the screen closes. Failures are reported with toasts chosen by exception
 * type or by result code.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.UserManager;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.HashUtils;
import com.soltebex.txutils.util.SpUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.InputValidator;
import com.soltebex.wxgeriatric_patient.common.manager.KeyboardUtils;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.main.activity.AgreementActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_register_phone)
    CleanableEditText etRegisterPhone;
    @BindView(R.id.et_register_password)
    CleanableEditText etRegisterPassword;
    @BindView(R.id.et_register_password_again)
    CleanableEditText etRegisterPasswordAgain;
    @BindView(R.id.et_register_idCard_num)
    CleanableEditText etRegisterIdCardNum;
    @BindView(R.id.et_register_username)
    CleanableEditText etRegisterUsername;
    @BindView(R.id.cb_register_check)
    CheckBox cbRegisterCheck;
    @BindView(R.id.tv_register_article)
    TextView tvRegisterArticle;
    @BindView(R.id.tv_activity_register)
    TextView tvActivityRegister;
    /**
     * Request parameters reused across attempts. Each successful validation clears and refills the
     * map, and onDestroy clears it and sets it to null.
     */
    ArrayMap<String, String> params = new ArrayMap<>();
    /**
     * Trimmed phone number from the latest attempt. It is set even when validation fails, and
     * onSuccess stores it as the saved user name.
     */
    String registeredPhone;

    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_register_title);
    }

    @Override
    public void initViews() {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public void initData() {
        // The same root view is passed as both arguments.
        KeyboardUtils.adjustPaddingForKeyboard(findViewById(R.id.ll_root), findViewById(R.id.ll_root));
        // The agreement text opens AgreementActivity as a plain activity, with no result expected
        // back.
        tvRegisterArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
            }
        });
    }

    @OnClick(R.id.tv_activity_register)
    public void onClick() {
        if (validateForm()) {
            UserManager.getInstance().register(params, new ErrorHandlingCallback<HttpResult>(this) {
                @Override
                public void onSuccess(HttpResult result) {
                    SpUtils.put(AppContext.getInstance().getContext(), "user_name", registeredPhone);
                    ToastUtil.show(getString(R.string.activity_register_success));
                    RegisterActivity.this.finish();
                }

                @Override
                public void handleFailure(Throwable t) {
                    // ConnectException gets a please-check-network toast and
                    // SocketTimeoutException gets a connection-timed-out toast. Any other
                    // throwable gets no toast here. The base handling runs after the type check in
                    // every case.
                    if (t instanceof ConnectException) {
                        ToastUtil.show(getString(R.string.please_check_network));
                    } else if (t instanceof SocketTimeoutException) {
                        ToastUtil.show("连接超时");
                    }
                    super.handleFailure(t);
                }

                @Override
                public void handleError(TxException e) {
                    // Result code 30031 shows a user-already-exists toast. Any other code shows
                    // the exception's detail message.
                    if (e.getResultCode() == 30031) {
                        ToastUtil.show("用户已存在");
                    } else {
                        ToastUtil.show(e.getDetailMessage());
                    }
                }

                @Override
                public void onError(TxException e) {
                }
            });
        }
    }

    private Boolean validateForm() {
        String phone = etRegisterPhone.getText().toString().trim();
        // Unlike the other fields, the first password is read without trimming. Both password
        // values are hashed exactly as read.
        String password = etRegisterPassword.getText().toString();
        String passwordAgain = etRegisterPasswordAgain.getText().toString().trim();
        String idCardNum = etRegisterIdCardNum.getText().toString().trim();
        String username = etRegisterUsername.getText().toString().trim();
        registeredPhone = phone;
        // The && chain stops at the first validator that returns false, so later validators are
        // not called on that attempt.
        if (InputValidator.isValidPhone(this, etRegisterPhone) &&
                InputValidator.isValidPassword(this, etRegisterPassword, etRegisterPasswordAgain) &&
                InputValidator.isValidIdCard(this, etRegisterIdCardNum) &&
                InputValidator.isValidName(this, etRegisterUsername)) {
            // The terms checkbox is checked only after every field has passed its validator.
            if (!cbRegisterCheck.isChecked()) {
                ToastUtil.show(this, "未同意服务条款");
                return false;
            }
            params.clear();
            params.put("phone", phone);
            // Both password fields are sent as HashUtils.hash results, never as raw text.
            params.put("password", HashUtils.hash(password));
            params.put("repassword", HashUtils.hash(passwordAgain));
            // The card number is sent upper-cased, for example "abc123x" becomes "ABC123X". The
            // phone number goes out twice, under "phone" and under "user_name".
            params.put("card_number", idCardNum.toUpperCase());
            params.put("name", username);
            params.put("user_name", phone);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a repeated call from clearing a map that has already been set to
        // null.
        if (params != null) {
            params.clear();
            params = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
