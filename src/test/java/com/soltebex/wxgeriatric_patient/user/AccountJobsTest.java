/*
 * Exercises the account flows end to end, each started from the screen that opens it in the app:
 * register, log in, the profile, phone and password change, log out, avatar upload, the QR card,
 * and a stale token forcing the login screen. Helpers build MainActivity, tap a tab and follow the
 * activity it starts. The main field holds the controller made by the latest tab() call, and later
 * steps such as logOut's pause and resume act on it. Assertions read the server's account store,
 * toasts, UserManager's stored user and token, and the chat client's current user.
 */
package com.soltebex.wxgeriatric_patient.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.util.EncryptUtils;
import com.soltebex.wxgeriatric_patient.AppTestBase;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.main.activity.MainActivity;
import com.soltebex.wxgeriatric_patient.main.fragment.PersonalFragment;
import com.soltebex.wxgeriatric_patient.user.activity.ChangePasswordActivity;
import com.soltebex.wxgeriatric_patient.user.activity.ChangePhoneActivity;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;
import com.soltebex.wxgeriatric_patient.user.activity.PersonInfoActivity;
import com.soltebex.wxgeriatric_patient.user.activity.RegisterActivity;
import com.soltebex.wxgeriatric_patient.user.activity.ZXingActivity;
import com.soltebex.wxgeriatric_patient.user.helper.ChatLogin;
import com.soltebex.wxgeriatric_patient.user.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the screen the app opens it from, against the stand-in server. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Shared credentials; CARD is the identity number that changePhone types for PHONE's account
     * and that the server accepts there.
     */
    private static final String PHONE = "13800000001", PWD = "abc123", CARD = "110101195001011239";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by tab(), and null until a test opens the main screen through it.
     */
    private ActivityController<MainActivity> main;

    /**
     * Pops the next activity started from the given one and returns its class name; if nothing was
     * started, the null intent makes this throw.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a tab of the main screen. */
    private MainActivity tab(int position) {
        // Every call builds a new MainActivity and replaces main, so callers always act on the
        // most recently built main screen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.tl_1)).getChildAt(position).performClick();
        idle();
        return main.get();
    }

    /** The health tab opens the login screen while logged out. */
    private LoginActivity loginScreen() {
        // Position 2 is the health tab, which starts LoginActivity while logged out; follow
        // returns that screen.
        return follow(tab(2));
    }

    private PersonalFragment personalTab() {
        tab(3);
        // The personal tab is a fragment, so it is found by type among the attached fragments;
        // with no match the test fails with an AssertionError.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) return (PersonalFragment) f;
        }
        throw new AssertionError("no personal tab");
    }

    /** Logs in and opens the profile from the personal tab. */
    private PersonInfoActivity profile() throws Exception {
        login(PHONE, PWD);
        // The avatar on the personal tab starts PersonInfoActivity from the main activity, hence
        // following main.get().
        personalTab().getView().findViewById(R.id.iv_fragment_personal_avatar).performClick();
        return follow(main.get());
    }

    /**
     * Opens the profile's top-right popup and clicks one of its buttons; the tests use pop_bt1 for
     * phone change, pop_bt2 for password change and pop_bt3 for logout.
     */
    private static void menu(PersonInfoActivity p, int button) {
        click(p, R.id.iv_right);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        idle();
    }

    /**
     * Fills every register field with the shared values, leaving only the identity number to vary
     * so each attempt probes one validation result.
     */
    private void fillRegister(Activity r, String card) {
        type(r, R.id.et_register_phone, PHONE);
        type(r, R.id.et_register_password, PWD);
        type(r, R.id.et_register_password_again, PWD);
        type(r, R.id.et_register_idCard_num, card);
        type(r, R.id.et_register_username, "李四");
    }

    @Test
    public void register() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_activity_login_register);
        RegisterActivity r = follow(login);
        click(r, R.id.tv_register_article);
        // The agreement screen must show real text: more than 20 characters after trimming.
        assertTrue(text(follow(r), R.id.tv_agreement_content).trim().length() > 20);
        // This identity number is rejected, and that check runs before the terms check, as the
        // next attempt's different toast shows.
        fillRegister(r, "110101195001011234");
        click(r, R.id.tv_activity_register);
        assertEquals("身份证号不正确", lastToast());
        // A number ending in lower-case x passes, so the unticked terms box is what is reported
        // next.
        fillRegister(r, "32020219450315202x");
        click(r, R.id.tv_activity_register);
        assertEquals("未同意服务条款", lastToast());
        ((CheckBox) r.findViewById(R.id.cb_register_check)).setChecked(true);
        click(r, R.id.tv_activity_register);
        waitUntil(r::isFinishing);
        assertEquals("注册成功", lastToast());
        // The stored number ends in an upper-case X although a lower-case x was typed.
        assertEquals("32020219450315202X", server.accounts.find(PHONE).card_number);
        // Registering the same phone a second time must end with the server's existing-user
        // message as a toast.
        RegisterActivity again = launch(RegisterActivity.class);
        fillRegister(again, "32020219450315202X");
        ((CheckBox) again.findViewById(R.id.cb_register_check)).setChecked(true);
        click(again, R.id.tv_activity_register);
        waitUntil(() -> "用户已存在".equals(lastToast()));
        login(PHONE, PWD); // the password hash sent at registration is the one login sends
    }

    @Test
    public void logIn() throws Exception {
        login(PHONE, PWD);
        // Clearing the user and token puts the app in the logged-out state, so the health tab
        // opens the login screen.
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setToken(app, "");
        LoginActivity a = loginScreen();
        type(a, R.id.et_activity_login_username, PHONE);
        type(a, R.id.et_activity_login_passwd, "wrong1");
        click(a, R.id.tv_activity_login);
        waitUntil(() -> "用户名或密码错误".equals(lastToast()));
        server.accounts.find(PHONE).type = "200"; // not a patient: refused and logged out again
        type(a, R.id.et_activity_login_passwd, PWD);
        click(a, R.id.tv_activity_login);
        // A refused login must both toast and reset the stored token to the empty string, which
        // may happen after the toast, hence one combined wait.
        waitUntil(() -> "登录失败".equals(lastToast()) && "".equals(UserManager.getInstance().getToken(app)));
        assertNull(UserManager.getUser());
        server.accounts.find(PHONE).type = "100";
        click(a, R.id.tv_activity_login);
        waitUntil(a::isFinishing);
        // A successful login finishes the login screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), started(a));
        User user = UserManager.getUser(User.class);
        assertEquals("张三", user.getName());
        // Login also signs in to the chat client, using the user's uid as the chat user name.
        assertEquals(String.valueOf(user.getUid()), EMClient.getInstance().getCurrentUser());
        // The phone number is remembered and prefilled in a newly launched login screen.
        assertEquals(PHONE, text(launch(LoginActivity.class), R.id.et_activity_login_username));
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        PersonInfoActivity p = profile();
        assertEquals("张三", text(p, R.id.tv_personalinfo_name));
        assertEquals("男", text(p, R.id.tv_personalinfo_sex));
        // The age text is the server's stored age plus the 岁 suffix, so the test follows whatever
        // age the account holds.
        assertEquals(server.accounts.find(PHONE).age + "岁", text(p, R.id.tv_personalinfo_age));
        assertEquals("1950-01-01", text(p, R.id.tv_personalinfo_date));
        // Masking keeps the first and last characters of the 18-character identity number with 16
        // asterisks between, and keeps 3 leading and 4 trailing digits of the phone.
        assertEquals("1****************9", text(p, R.id.tv_personalinfo_cardid));
        assertEquals("138****0001", text(p, R.id.tv_personalinfo_phone));
    }

    @Test
    public void changePhone() throws Exception {
        // The 13900000000 account is logged in first, so it exists when the change to that number
        // is tried; profile() then logs in as PHONE.
        login("13900000000", PWD);
        PersonInfoActivity p = profile();
        menu(p, R.id.pop_bt1);
        ChangePhoneActivity c = follow(p);
        type(c, R.id.et_activity_changePhone_name, "张三 "); // a trailing space is trimmed
        type(c, R.id.et_activity_changePhone_phone, PHONE);
        type(c, R.id.et_activity_changePhone_card, CARD);
        type(c, R.id.et_activity_changePhone_new_phone, "13900000000");
        click(c, R.id.tv_right);
        // Idles the main looper for one second of clock time so delayed work from the click runs
        // before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "该手机号已经存在".equals(lastToast()));
        type(c, R.id.et_activity_changePhone_new_phone, "13900000001");
        click(c, R.id.tv_right);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A successful change finishes the screen and logs the user out, which clears the token.
        waitUntil(() -> c.isFinishing() && "".equals(UserManager.getInstance().getToken(app)));
        // The account has moved: the old phone finds nothing and the new one finds it.
        assertNull(server.accounts.find(PHONE));
        assertEquals("13900000001", server.accounts.find("13900000001").phone);
        assertNull(UserManager.getUser());
        assertEquals("13900000001", text(launch(LoginActivity.class), R.id.et_activity_login_username));
    }

    @Test
    public void changePassword() throws Exception {
        PersonInfoActivity p = profile();
        menu(p, R.id.pop_bt2);
        ChangePasswordActivity c = follow(p);
        // A wrong old password is refused by the server with a toast, and the screen stays open
        // for the retry.
        type(c, R.id.et_old_pass, "abc999");
        type(c, R.id.et_new_pass, "xyz789");
        type(c, R.id.et_new_pass_confirm, "xyz789");
        click(c, R.id.btn_change);
        waitUntil(() -> "原密码错误".equals(lastToast()));
        type(c, R.id.et_old_pass, PWD);
        click(c, R.id.btn_change);
        waitUntil(c::isFinishing);
        assertEquals("修改成功", lastToast());
        // Logging in with the new password shows the server stored it.
        login(PHONE, "xyz789");
    }

    @Test
    public void logOut() throws Exception {
        PersonInfoActivity p = profile();
        // Signs in to the chat client directly so that logout has a chat session to end.
        new ChatLogin(app).login(String.valueOf(UserManager.getUser(User.class).getUid()), "x", true);
        assertNotNull(EMClient.getInstance().getCurrentUser());
        final CountDownLatch answer = new CountDownLatch(1); // the server answers once the tab is back
        // Replaces the logout endpoint with one that blocks until the latch opens, so the screen
        // changes are checked while the request is still outstanding.
        server.api("user/logout", request -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return StandInServer.ok();
        });
        menu(p, R.id.pop_bt3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts logout, and the profile must already be finishing
        // without the server's answer.
        idle();
        assertTrue(p.isFinishing());
        try {
            main.pause().resume(); // back on the personal tab
            assertEquals("点击登录", text(main.get(), R.id.tv_fragment_personal_name));
        } finally {
            // Opening the latch in finally releases the blocked endpoint even when the assertion
            // fails, so the server thread is never left waiting.
            answer.countDown();
        }
        // Once the server has answered, the token, stored user and chat session must all be
        // cleared.
        waitUntil(() -> "".equals(UserManager.getInstance().getToken(app)));
        assertNull(UserManager.getUser());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void changeAvatar() throws Exception {
        // Marks external storage as mounted before the photo flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Single-element arrays let the lambda record values, because locals it captures must be
        // effectively final.
        String[] names = {null, null};
        StandInServer.Endpoint[] upload = {null};
        // Records the form's filename field and the file part's name for each upload, then passes
        // the request on to upload[0], the endpoint that route returns.
        upload[0] = server.route("files.example", "pu/upload.php", request -> {
            names[0] = request.get("filename");
            names[1] = request.parts.get("file").fileName;
            return upload[0].handle(request);
        });
        PersonInfoActivity p = profile();
        // Drains the start-for-result made when the tab opened the profile, so the next one read
        // is the camera's.
        shadowOf(p).getNextStartedActivityForResult(); // the tab's start of this screen
        click(p, R.id.iv_personalinfo_avatar);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // Answering the camera request with RESULT_OK makes the profile start the crop request.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A blank 250 by 250 bitmap is returned in the crop result's data extra as the cropped
        // picture.
        Bitmap picture = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitUntil(() -> UserManager.getUser(User.class).getAvatar() != null);
        String avatar = UserManager.getUser(User.class).getAvatar();
        assertEquals(avatar, server.accounts.find(PHONE).avatar);
        // The avatar URL carries the stored file's key after name=; adding 5 skips exactly those
        // five characters.
        assertNotNull(server.files.get(avatar.substring(avatar.indexOf("name=") + 5)));
        // the file goes up named by the time and the cropped file's own name
        assertTrue(names[0], names[0].matches("\\d{14}[-0-9a-f]{36}_crop\\.jpg"));
        // The form's filename field and the multipart file name must be the same string.
        assertEquals(names[0], names[1]);
    }

    @Test
    public void qrCardHoldsTheEncryptedPhone() throws Exception {
        login(PHONE, PWD);
        // iv_left on the personal tab opens the QR card screen.
        personalTab().getView().findViewById(R.id.iv_left).performClick();
        ZXingActivity z = follow(main.get());
        assertEquals("张三", text(z, R.id.tv_zxing_name));
        assertEquals("男", text(z, R.id.tv_zxing_sex));
        Bitmap qr = ((BitmapDrawable) ((ImageView) z.findViewById(R.id.im_zxing_myzxing)).getDrawable()).getBitmap();
        // Reads the QR bitmap's ARGB pixels row by row and decodes them with ZXing; the text it
        // holds is encrypted, and decrypting it must give a JSON object with the phone.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("{\"手机号\":\"" + PHONE + "\"}", EncryptUtils.decrypt(text));
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        login(PHONE, PWD);
        UserManager.getInstance().setToken(app, "stale"); // unknown to the server: no refresh
        ChangePasswordActivity c = launch(ChangePasswordActivity.class);
        type(c, R.id.et_old_pass, PWD);
        type(c, R.id.et_new_pass, "xyz789");
        type(c, R.id.et_new_pass_confirm, "xyz789");
        click(c, R.id.btn_change);
        // The login screen is started through the application, not this activity, so the
        // application's shadow is polled; peek leaves the intent in place for the next line.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_token_expires", false));
        // Opening login with the token-expired extra must clear the stored user and token.
        launch(next);
        assertNull(UserManager.getUser());
        assertEquals("", UserManager.getInstance().getToken(app));
    }
}
