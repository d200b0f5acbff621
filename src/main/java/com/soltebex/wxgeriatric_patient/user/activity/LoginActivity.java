/*
 * Shows the login screen. It checks the typed username and password, then sends them to
 * UserManager.login. On success, a user whose type is "100" has the name saved, is logged into
 * chat, is announced to the application and RxBus, and the screen closes, which opens MainActivity
 * through the finish override. Any other type gets a failure toast and is logged out again.
 * onResume clears the stored user, token and chat session when the screen was opened because a
 * token expired, then refills the username from the last saved name and empties the password.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.DemoHelper;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.listener.LoginListener;
import com.soltebex.txutils.network.callback.LogoutListener;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.txutils.util.SpUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.util.account.AccountHistory;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.manager.KeyboardUtils;
import com.soltebex.wxgeriatric_patient.common.manager.RxBus;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.user.helper.ChatLogin;
import com.soltebex.wxgeriatric_patient.user.model.User;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_activity_login_username) CleanableEditText et_activity_login_username;
    @BindView(R.id.et_activity_login_passwd) CleanableEditText et_activity_login_passwd;
    @BindView(R.id.tv_activity_login) TextView tv_activity_login;
    @BindView(R.id.tv_activity_login_register) TextView tv_activity_login_register;
    /**
     * Not bound by annotation; initViews looks it up with findViewById and gives it a touch
     * listener.
     */
    LinearLayout rootLayout;
    /**
     * When checked, the password shows as plain text; when unchecked it is masked, through
     * initPasswordToggle.
     */
    @BindView(R.id.cb_activity_login) CheckBox cbActivityLogin;

    @Override public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override protected void bindViews() {
        titleText.setText(R.string.activity_login_title);
    }

    @Override public void initData() {

    }

    @Override public void initViews() {
        initPasswordToggle();
        rootLayout = findViewById(R.id.ll_root);
        // Touching the background hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so normal touch handling still runs.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().hideKeyboard(LoginActivity.this, v);
                return false;
            }
        });
        applyStyles();
    }

    /**
     * The login and register buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.tv_activity_login, R.id.tv_activity_login_register }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_login:
                final String username = et_activity_login_username.getText().toString();
                String password = et_activity_login_passwd.getText().toString();
                // Both fields are checked before any network call. Username is checked first, so
                // when both are empty only the missing-username toast appears.
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.show(this, R.string.activity_login_toast_nouser);
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, R.string.activity_login_toast_nopasswd);
                    return;
                }
                UserManager.getInstance().login(username, password, new LoginListener<TxUser>(this) {
                    @Override public void onSuccess(TxUser model) {
                        // The type is read from UserManager's current User, not from model. Only
                        // type "100" goes on to the success path.
                        if (TextUtils.equals(UserManager.getInstance().getUser(User.class).getType(), "100")) {
                            // The name stored under "user_name" is what onResume puts back into
                            // the username field next time.
                            SpUtils.put(AppContext.getInstance().getContext(), "user_name", model.getUser_name());
                            AccountHistory.getInstance().save(LoginActivity.this, username);
                            // Chat login uses the numeric uid turned into a string as its account
                            // name.
                            new ChatLogin(LoginActivity.this).
                                    login(String.valueOf(model.getUid()), "CHAT_PASSWORD_PLACEHOLDER", true);
                            CustomApplication.getInstance().onLogin(LoginActivity.this);
                            RxBus.getInstance().post(Integer.valueOf(102));
                            // finish is overridden, so this also starts MainActivity.
                            LoginActivity.this.finish();
                        } else {
                            // Shows a "login failed" toast, then logs out so the rejected account
                            // does not stay signed in. The logout callback does nothing.
                            ToastUtil.show("登录失败");
                            UserManager.getInstance().logout(new LogoutListener() {
                                @Override public void onSuccess() {

                                }
                            });
                        }
                    }

                    @Override public void onError(TxException e) {
                        // Result code 0 shows the check-network message and stops there.
                        if (e.getResultCode() == 0) {
                            ToastUtil.show(LoginActivity.this.getString(R.string.please_check_network));
                            return;
                        }
                        // Code 30021 gets a fixed wrong-username-or-password message. Every other
                        // code shows the exception's own message.
                        if (e.getResultCode() == 30021) {
                            ToastUtil.show(LoginActivity.this, "用户名或密码错误");
                        } else {
                            ToastUtil.show(LoginActivity.this, e.getMessage());
                        }
                    }
                });
                break;
            case R.id.tv_activity_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Swapping the transformation method changes only how the text is displayed; the field's
     * content stays the same.
     */
    private void initPasswordToggle() {
        cbActivityLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示口令
                    et_activity_login_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏口令
                    et_activity_login_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launching intent is read on every resume. While it carries this extra, each return
        // to the screen clears the user, the token and the chat session again and reposts 101.
        if (getIntent().getBooleanExtra("extra_token_expires", false)) {
            UserManager.getInstance().setUser((TxUser) null);
            UserManager.getInstance().setToken(this, "");
            DemoHelper.getInstance().logout(false, null);
            RxBus.getInstance().post(Integer.valueOf(101));
        } else if ("101".equals(getIntent().getStringExtra("type"))){
            ToastUtil.show("您的账号已在其他地方登录");
        }
        String lastUserName = (String) SpUtils.get(AppContext.getInstance().getContext(),
                "user_name", "");
        et_activity_login_username.setText(lastUserName);
        // The password is emptied on every resume, including coming back from RegisterActivity.
        et_activity_login_passwd.setText("");
    }

    /**
     * Every close of this screen, including the one after a successful login, starts MainActivity
     * before finishing.
     */
    @Override public void finish() {
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    private void applyStyles() {
        TextSizeManager.getInstance().applyDefaultSize(et_activity_login_username);
        TextSizeManager.getInstance().applyDefaultSize(et_activity_login_passwd);
        TextSizeManager.getInstance().applyLargeSize(tv_activity_login);
        TextSizeManager.getInstance().applyDefaultSize(tv_activity_login_register);
    }

}
