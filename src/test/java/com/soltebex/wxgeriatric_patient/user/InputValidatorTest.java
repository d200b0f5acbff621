/*
 * Checks InputValidator's field rules on bare EditTexts: each call must return false and toast the
 * string for the first rule broken, or return true with no toast. The cases show which check wins
 * when several could fail: emptiness before length, length before allowed characters, and the new
 * password's own rules before its confirmation. Surrounding spaces are ignored, as the padded
 * phone and blank confirmation cases show.
 */
package com.soltebex.wxgeriatric_patient.user;

import android.content.Context;
import android.widget.EditText;

import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.InputValidator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The checks behind registering and changing the phone or password: each failure names its field. */
public class InputValidatorTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds an unattached EditText holding the given text for a validator to read.
     */
    private EditText et(String text) {
        EditText editText = new EditText(ctx);
        editText.setText(text);
        return editText;
    }

    /** Fails with the given toast (0: passes, no toast). */
    private void expect(int toast, boolean result) {
        // A toast of 0 means the call must return true with no toast shown; any other id means
        // false plus exactly that string's text. Resetting afterwards stops one case's toast from
        // satisfying the next.
        assertEquals(toast == 0, result);
        assertEquals(toast == 0 ? null : ctx.getString(toast), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void phoneNameAndIdCard() {
        // A blank field counts as empty; a leading 2 and a 10-digit number are both rejected,
        // while spaces around a valid number are ignored.
        expect(R.string.toast_input_phone, InputValidator.isValidPhone(ctx, et(" ")));
        expect(R.string.toast_regex_phone, InputValidator.isValidPhone(ctx, et("23800000000")));
        expect(R.string.toast_regex_phone, InputValidator.isValidPhone(ctx, et("1380000000")));
        expect(0, InputValidator.isValidPhone(ctx, et(" 13800000000 ")));
        expect(R.string.toast_input_name, InputValidator.isValidName(ctx, et("")));
        // One character is too short, and a Latin letter fails the character check.
        expect(R.string.toast_length_name, InputValidator.isValidName(ctx, et("张")));
        expect(R.string.toast_regex_name, InputValidator.isValidName(ctx, et("张a")));
        expect(0, InputValidator.isValidName(ctx, et("张三")));
        expect(R.string.toast_input_ID_Card, InputValidator.isValidIdCard(ctx, et("")));
        // The first number is rejected, while one ending in lower-case x is accepted.
        expect(R.string.toast_regex_id_card, InputValidator.isValidIdCard(ctx, et("110101195001011234")));
        expect(0, InputValidator.isValidIdCard(ctx, et("32020219450315202x")));
    }

    @Test
    public void passwords() {
        expect(R.string.toast_input_pwd, InputValidator.isValidPassword(ctx, et(""), et("")));
        // Four characters are too short; a hyphen is refused but an underscore is allowed, as the
        // passing abc_123 case shows.
        expect(R.string.toast_length_pwd, InputValidator.isValidPassword(ctx, et("ab12"), et("ab12")));
        expect(R.string.toast_regex_pwd, InputValidator.isValidPassword(ctx, et("ab12-34"), et("ab12-34")));
        expect(R.string.toast_input_confirm_pwd, InputValidator.isValidPassword(ctx, et("abc123"), et(" ")));
        expect(R.string.toast_check_confirm_pwd, InputValidator.isValidPassword(ctx, et("abc123"), et("abc124")));
        expect(0, InputValidator.isValidPassword(ctx, et("abc_123"), et("abc_123")));
        // The old password is checked first; then the new one is required, must differ from the
        // old, must meet the length rule and must match its confirmation.
        expect(R.string.toast_input_old_pwd, InputValidator.isValidPasswordChange(ctx, et(""), et("abc123"), et("abc123")));
        expect(R.string.toast_input_new_pwd, InputValidator.isValidPasswordChange(ctx, et("abc123"), et(""), et("")));
        expect(R.string.toast_equal_pwd, InputValidator.isValidPasswordChange(ctx, et("abc123"), et("abc123"), et("abc123")));
        expect(R.string.toast_length_pwd, InputValidator.isValidPasswordChange(ctx, et("abc123"), et("a1"), et("a1")));
        expect(R.string.toast_check_confirm_pwd, InputValidator.isValidPasswordChange(ctx, et("abc123"), et("xyz789"), et("xyz788")));
        expect(0, InputValidator.isValidPasswordChange(ctx, et("abc123"), et("xyz789"), et("xyz789")));
    }
}
