/*
 * A base class for Robolectric tests that drive the app's screens against a fresh server from
 * StandInServer.start(). Before each test it resets, by reflection, the static state of the app's
 * singletons so no user, cached service, preferences, text size or disabled click leaks between
 * tests. After each test it waits until no OkHttp call is left and idles the main looper, so late
 * replies land in the test that caused them. The helpers launch activities, follow started
 * intents, type, click and read text, idling the looper so posted work has run.
 */
package com.soltebex.wxgeriatric_patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.AppContext;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.listener.LoginListener;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.user.activity.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server; resets the app's singletons so
 * that each test starts from a clean install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced in every startServer; tests read its accounts to check what the app sent.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // These names must match the private statics in UserManager; if one is renamed there,
        // getDeclaredField throws NoSuchFieldException and every test fails.
        clearStatic(UserManager.class, "instance", "currentUser", "userService");
        ((Map<?, ?>) staticField(ServiceFactory.class, "serviceCache").get(null)).clear();
        clearStatic(AppCache.class, "instance", "appContext", "preferences");
        // Reset to the int default, the value a fresh process starts with.
        staticField(TextSizeManager.class, "textSize").set(null, 0);
        // Without this, a test that ended right after a click could leave the shared flag off and
        // swallow the next test's first click.
        staticField(DebouncingOnClickListener.class, "enabled").set(null, true);
        // each test has its own storage folder: drop the roots FileProvider kept from the last one
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    /**
     * Waits for the calls a test left running (each OkHttp call renames its thread "OkHttp <url>")
     * and delivers their replies now, while this test's app is still up, not in the next test.
     */
    @After
    public void drainCalls() throws Exception {
        // Both the app's own client and the OkHttpUtils client must be idle.
        Dispatcher app = AppContext.getInstance().getHttpClient().dispatcher();
        Dispatcher files = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Checked in addition to the counts below, so a thread that still carries a call's
                // renamed name counts as unfinished.
                if (thread.getName().startsWith("OkHttp http")) {
                    return false;
                }
            }
            return app.runningCallsCount() + app.queuedCallsCount() + files.runningCallsCount() + files.queuedCallsCount() == 0;
        });
        idle();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A limit of 30000 ms, that is 30 seconds per wait.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before each check lets main-thread callbacks of finished calls change the
            // condition.
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> clazz) {
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), clazz));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The class is loaded from the Intent's component name, so the Intent must be
            // explicit; one without a component throws a NullPointerException here.
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            // setup() runs create, start, post-create, resume and visible, as a real launch would.
            T activity = controller.setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The activity the given one started last, launched as the system would. */
    protected static <T extends Activity> T follow(Activity from) {
        // This consumes the recorded Intent, so a second call sees the next one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return launch(next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * performClick goes through the view's listener, including any debounce, and idle then runs
     * what the click posted.
     */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Registers a patient on the server and logs in through the app's UserManager. */
    protected void login(String phone, String password) throws Exception {
        // The phone number is used as both user_name and phone, and the password and its repeat
        // are both sent hashed.
        Map<String, String> params = new HashMap<>();
        params.put("user_name", phone);
        params.put("phone", phone);
        params.put("name", "张三");
        params.put("card_number", "110101195001011239");
        params.put("password", com.soltebex.txutils.util.HashUtils.hash(password));
        params.put("repassword", com.soltebex.txutils.util.HashUtils.hash(password));
        // The register callback ignores both outcomes; success is judged instead by the server's
        // account list below.
        UserManager.register(params, new ErrorHandlingCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onError(TxException e) {
            }
        });
        // Login must wait until the server has stored the account, or it could reach the server
        // first.
        waitUntil(() -> server.accounts.find(phone) != null);
        // An array lets the anonymous listener set a flag that the lambda below reads.
        final boolean[] done = {false};
        // Login takes the plain password, unlike register above, which is sent hashes.
        UserManager.login(phone, password, new LoginListener<TxUser>(org.robolectric.RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(TxUser user) {
                done[0] = true;
            }

            @Override
            public void onError(TxException e) {
                // A login error throws with the result code as its message.
                throw new AssertionError(e.getResultCode());
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Registers the patient, then signs in on the login screen as the patient would. */
    protected LoginActivity loginOnScreen(String phone, String password) throws Exception {
        // The account is registered and logged in through UserManager before the screen is used.
        login(phone, password);
        LoginActivity screen = launch(LoginActivity.class);
        type(screen, R.id.et_activity_login_username, phone);
        type(screen, R.id.et_activity_login_passwd, password);
        click(screen, R.id.tv_activity_login);
        return screen;
    }

    protected static Field staticField(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static void clearStatic(Class<?> clazz, String... names) throws Exception {
        for (String name : names) {
            // The receiver is null because the field is static.
            staticField(clazz, name).set(null, null);
        }
    }
}
