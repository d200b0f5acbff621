/*
 * Checks EditText form input for passwords, phone numbers, names and ID cards. For the first rule
 * that fails it shows a toast and returns false; when all rules pass it returns true. Each method
 * checks in a fixed order, so the user sees one message at a time. The ID card format itself is
 * judged by IdCardUtils.isValid.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;

import java.util.regex.Pattern;

/**
 * 输入有效性验证器
 */
public class InputValidator {

    /**
     * 密码是否有效
     */
    public static boolean isValidPassword(Context context, EditText etPwd, EditText etConfirm) {
        // Only the confirmation is trimmed. Spaces in the password are rejected later by the
        // regex, so a confirmation with extra outer spaces can still match.
        String passWord = etPwd.getText().toString();
        String confirmPwd = etConfirm.getText().toString().trim();

        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.show(context, R.string.toast_input_pwd);
            return false;
        }
        // The length check gives its own message before the regex, which repeats the 6 to 20
        // limit. For example, "abc" fails here, while "abc-123" passes here but fails the regex,
        // because '-' is not in [a-zA-Z0-9_].
        if (passWord.length() < 6 || passWord.length() > 20) {
            ToastUtil.show(context, R.string.toast_length_pwd);
            return false;
        }
        if (!Pattern.matches("[a-zA-Z0-9_]{6,20}", passWord)) {
            ToastUtil.show(context, R.string.toast_regex_pwd);
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(context, R.string.toast_input_confirm_pwd);
            return false;
        }
        if (passWord.equals(confirmPwd)) {
            return true;
        } else {
            ToastUtil.show(context, R.string.toast_check_confirm_pwd);
            return false;
        }
    }

    public static boolean isValidPhone(Context context, EditText etPhone) {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, R.string.toast_input_phone);
            return false;
        }
        // Requires exactly 11 digits starting with 1; ten digits, or a leading digit other than 1,
        // fail with the format message.
        if (!Pattern.matches("^1\\d{10}$", phone)) {
            ToastUtil.show(context, R.string.toast_regex_phone);
            return false;
        }
        return true;
    }

    public static boolean isValidName(Context context, EditText etName) {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, R.string.toast_input_name);
            return false;
        }
        // Length is checked first. The regex then allows only characters in the CJK range U+4E00
        // to U+9FA5, so Latin letters or a middle dot fail with the format message.
        if (name.length() < 2 || name.length() > 10) {
            ToastUtil.show(context, R.string.toast_length_name);
            return false;
        }
        if (!Pattern.matches("[\u4E00-\u9FA5]{2,10}", name)) {
            ToastUtil.show(context, R.string.toast_regex_name);
            return false;
        }
        return true;
    }

    public static boolean isValidIdCard(Context context, EditText etIdCard) {
        String idCardNumber = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(context, R.string.toast_input_ID_Card);
            return false;
        }
        // Empty input has already been caught, so IdCardUtils only sees non-empty, trimmed text.
        if (!IdCardUtils.isValid(idCardNumber)) {
            ToastUtil.show(context, R.string.toast_regex_id_card);
            return false;
        }
        return true;
    }

    public static boolean isValidPasswordChange(Context context, EditText etOldPwd, EditText etNewPwd, EditText etConfirm) {
        // The old and confirm values are trimmed and the new one is not, so the equality check
        // below compares trimmed old text with raw new text.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirm.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.show(context, R.string.toast_input_old_pwd);
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(context, R.string.toast_input_new_pwd);
            return false;
        }
        // Reuse of the old password is rejected before the format checks, so a badly formed new
        // password equal to the old one shows the equal-password message.
        if (oldPwd.equals(newPwd)) {
            ToastUtil.show(context, R.string.toast_equal_pwd);
            return false;
        }
        // From here the length, pattern and confirm checks match isValidPassword.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtil.show(context, R.string.toast_length_pwd);
            return false;
        }
        if (!Pattern.matches("[a-zA-Z0-9_]{6,20}", newPwd)) {
            ToastUtil.show(context, R.string.toast_regex_pwd);
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(context, R.string.toast_input_confirm_pwd);
            return false;
        }
        if (newPwd.equals(confirmPwd)) {
            return true;
        } else {
            ToastUtil.show(context, R.string.toast_check_confirm_pwd);
            return false;
        }
    }
}
