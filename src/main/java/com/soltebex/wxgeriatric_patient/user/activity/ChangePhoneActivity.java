/*
 * Screen for moving the account to a new mobile number. Tapping the right-hand title text runs
 * validateInput, which checks the four fields and refills the shared params map. A passing tap
 * shows a loading dialog for one second. checkUserInfo then compares the name, old phone and ID
 * card with the stored User, and only on a full match does submitChange post params through
 * UserModifyApi. On success the new number is saved under the stored user-name key, the user is
 * logged out and the screen closes.
 */
package com.soltebex.wxgeriatric_patient.user.activity;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.SpUtils;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.txutils.widget.CleanableEditText;
import com.soltebex.wxgeriatric_patient.CustomApplication;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.activity.BaseActivity;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.manager.InputValidator;
import com.soltebex.wxgeriatric_patient.common.manager.LoadingDialog;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.user.api.UserModifyApi;
import com.soltebex.wxgeriatric_patient.user.model.User;

import java.util.regex.Pattern;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.et_activity_changePhone_name)
    CleanableEditText etActivityChangePhoneName;//真实姓名
    @BindView(R.id.et_activity_changePhone_phone)
    CleanableEditText etActivityChangePhonePhone;//原手机号码
    @BindView(R.id.et_activity_changePhone_card)
    CleanableEditText etActivityChangePhoneCard;//身份证号
    @BindView(R.id.et_activity_changePhone_new_phone)
    CleanableEditText etActivityChangePhoneNewPhone;//新手机号码

    /**
     * The service is created on the first submit and reused for later attempts.
     */
    UserModifyApi userApi;
    LoadingDialog loadingDialog;

    /**
     * Shared request parameters, refilled by validateInput on each accepted tap.
     */
    ArrayMap<String, String> params = new ArrayMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void bindViews() {
        titleText.setText(R.string.activity_changePhone_title);
        // The right-hand title text acts as the submit button for this screen.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.finish);
    }

    @Override
    public void initViews() {
        // 完成点击监听
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确保输入信息的准确有效
                if (validateInput()) {
                    // 显示加载中...
                    loadingDialog.show();
                    // Runs on the main thread one second after the loading dialog appears, and
                    // only when validateInput passed.
                    rightText.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 加载框延迟1秒后消失
                            loadingDialog.dismiss();
                            // 判断原信息是否准确
                            if (checkUserInfo()) {
                                // 提交修改
                                submitChange();
                            }
                        }
                    }, 1000);
                }

            }
        });
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this);
        // The dialog is built once here, so later taps only show and dismiss it.
        loadingDialog.getOrCreateDialog("", "加载中..", false, null);
        // 字体大小
        TextSizeManager.getInstance().applyDefaultSize(etActivityChangePhoneName);
        TextSizeManager.getInstance().applyDefaultSize(etActivityChangePhonePhone);
        TextSizeManager.getInstance().applyDefaultSize(etActivityChangePhoneCard);
        TextSizeManager.getInstance().applyDefaultSize(etActivityChangePhoneNewPhone);
        // These labels are looked up by ID rather than bound to fields, so they are only resized
        // and never read.
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.et_activity_changePhone_xsj));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.et_activity_changePhone_sfz));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.et_activity_changePhone_xm));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.et_activity_changePhone_ysj));
        TextSizeManager.getInstance().applyExtraSmallSize(findViewById(R.id.et_activity_changePhone_yzxx));
        TextSizeManager.getInstance().applyExtraSmallSize(findViewById(R.id.et_activity_changePhone_xgxx));
        TextSizeManager.getInstance().applyExtraSmallSize(findViewById(R.id.et_activity_changePhone_ts));

    }

    // 校验输入信息并填充请求参数
    final Boolean validateInput() {
        String name = etActivityChangePhoneName.getText().toString().trim(); // 真实姓名
        String phone = etActivityChangePhonePhone.getText().toString().trim(); // 原手机号码
        String card = etActivityChangePhoneCard.getText().toString().trim(); // 身份证号
        String newPhone = etActivityChangePhoneNewPhone.getText().toString().trim(); // 新手机号码


        // 真实姓名
        if (!InputValidator.isValidName(this, etActivityChangePhoneName)) {
            return false;
        }

        // 原手机号码
        if (phone.length() == 0) {
            ToastUtil.show(this, "请输入原手机号码");
            return false;
        } else if (!Pattern.matches("^1\\d{10}$", phone)) {
            ToastUtil.show(this, "原手机号码格式不正确！");
            return false;
        } else if (phone.equals(newPhone)) {
            ToastUtil.show(this, "新手机号码与原手机号码不能一样！");
            return false;
        }

        // 身份证号
        if (!InputValidator.isValidIdCard(this, etActivityChangePhoneCard)) {
            return false;
        }

        // 新手机号码
        if (newPhone.length() == 0) {
            ToastUtil.show(this, "请输入新手机号码");
            return false;
        } else if (!Pattern.matches("^1\\d{10}$", newPhone)) {
            ToastUtil.show(this, "新手机号码格式不正确！");
            return false;
        }

        // The ID card is stored upper-cased, so a trailing "x" is sent as "X".
        params.clear();
        params.put("name", name); // 真实姓名
        params.put("new_phone", newPhone); // 新手机号码
        params.put("phone", phone); // 原手机号码
        params.put("card_number", card.toUpperCase()); // 身份证号

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (params != null) {
            // The map is emptied and released after the base teardown has run.
            params.clear();
            params = null;
        }
    }

    // 提交修改
    final void submitChange() {
        if (userApi == null) userApi = ServiceFactory.createService(UserModifyApi.class);
        // The request sends the params from the last successful validateInput. The delayed
        // runnable reaches this call only after both validateInput and checkUserInfo have passed.
        userApi.modify(params).enqueue(new ErrorHandlingCallback<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult result) {
                // The new number is read again from the field when the response arrives, not from
                // params, and is saved under the "user_name" key.
                SpUtils.put(AppContext.getInstance().getContext(), "user_name", etActivityChangePhoneNewPhone.getText().toString().trim());
                ToastUtil.show(getString(R.string.activity_changePhone_success));
                // The user is logged out right after the change succeeds, before this screen
                // closes.
                CustomApplication.getInstance().onLogout(ChangePhoneActivity.this, false);
                finish();
            }

            @Override
            public void onError(TxException e) {
                // Code 30091 shows a fixed "number already exists" message, code 0 shows nothing
                // here, and any other code shows the exception's detail message.
                if (e.getResultCode() == 30091) {
                    ToastUtil.show("该手机号已经存在");
                } else if (e.getResultCode() != 0) {
                    ToastUtil.show(e.getDetailMessage());
                }
            }
        });
    }

    // 检测原信息是否正确
    final boolean checkUserInfo() {
        String name = etActivityChangePhoneName.getText().toString().trim(); // 真实姓名
        String phone = etActivityChangePhonePhone.getText().toString().trim(); // 原手机号码
        String card = etActivityChangePhoneCard.getText().toString().trim(); // 身份证号

        User user = UserManager.getInstance().getUser(User.class);

        if (!TextUtils.equals(name, user.getName())) {
            ToastUtil.show("真实姓名错误");
            return false;
        }
        if (!TextUtils.equals(phone, user.getPhone())) {
            ToastUtil.show("原手机号码错误");
            return false;
        }
        if (!card.equalsIgnoreCase(user.getCard_number())) {
            ToastUtil.show("身份证错误");
            return false;
        }
        return true;
    }
}
