/*
 * Sends real requests through the app's UserService and TokenInterceptor to check several token
 * rules. An expired token must be refreshed and the call retried. A failed refresh must leave no
 * refresh marked as running. A request made while another refresh is flagged as running must retry
 * with the token that refresh stores. A third test feeds a server error code and an offline
 * ConnectException to both ErrorHandlingCallback classes and checks the toast and the code passed
 * to onError.
 */
package com.soltebex.wxgeriatric_patient.user;

import android.content.Context;
import android.net.ConnectivityManager;

import com.soltebex.standin.StandInServer;
import com.soltebex.txutils.ServiceFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.callback.ProgressCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.service.UserService;
import com.soltebex.wxgeriatric_patient.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ConnectException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** TokenInterceptor: encrypted round trip, token refresh, the retry while another refresh runs; error-code mapping. */
public class NetworkPathTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Sends user/modify avatar=... through the app's UserService; returns "ok" or the error's result code. */
    private String setAvatar(String avatar) throws Exception {
        // A one-element array lets the anonymous callback record the outcome, and waitUntil polls
        // it until some callback has run.
        final String[] code = {null};
        ServiceFactory.createService(UserService.class).updateAvatar(avatar).enqueue(new ErrorHandlingCallback<HttpResult>() {
            @Override public void onSuccess(HttpResult result) { code[0] = "ok"; }
            @Override public void onError(TxException e) { code[0] = "" + e.getResultCode(); }
            // Reaching navigateToLogin is recorded as 20004, so callers compare it like any other
            // result code.
            @Override public void navigateToLogin() { code[0] = "20004"; }
        });
        waitUntil(() -> code[0] != null);
        return code[0];
    }

    private String token() {
        return UserManager.getInstance().getToken(app);
    }

    @Test
    public void roundTripCarriesTokenAndRefreshesAnExpiredOne() throws Exception {
        login("13800000001", "abc123");
        String first = token();
        // Expiring the current token forces a refresh on the next call; success plus a changed
        // token shows the refresh and the retry both happened.
        server.accounts.expire(first);
        assertEquals("ok", setAvatar("a.jpg"));
        assertNotEquals(first, token());
        assertEquals("a.jpg", server.accounts.find("13800000001").avatar);
        // a refresh that fails leaves no refresh marked as running: the next expiry refreshes again
        UserManager.getInstance().setToken(app, "unknown");
        // A token the server does not know cannot be refreshed, so the callback takes the login
        // path.
        assertEquals("20004", setAvatar("b.jpg"));
        login("13800000001", "abc123");
        server.accounts.expire(token());
        assertEquals("ok", setAvatar("c.jpg"));
        // nor does a refresh the server answers with an expired token of its own
        StandInServer.Endpoint refresh = server.api("user/refresh_token", request -> {
            throw new StandInServer.ApiError(20004, "登录已过期，请重新登录");
        });
        server.accounts.expire(token());
        // The outcome is ignored; this call only has to run the failing refresh.
        setAvatar("d.jpg");
        // With the previous refresh handler back, a new expiry must refresh again, which would not
        // happen if the failure had left a refresh marked as running.
        server.api("user/refresh_token", refresh);
        assertEquals("ok", setAvatar("e.jpg"));
    }

    @Test
    public void retriesWithTheTokenAnotherRefreshBrought() throws Exception {
        login("13800000002", "abc123");
        final String fresh = token();
        UserManager.getInstance().setToken(app, "old");
        // While a request still carries "old", the handler stores the fresh token the way a
        // concurrent refresh would; every request then goes through accounts.require and has its
        // avatar applied.
        server.api("user/modify", request -> {
            if ("old".equals(request.get("token"))) {
                UserManager.getInstance().setToken(app, fresh); // the other refresh ends meanwhile
            }
            server.accounts.require(request).avatar = request.get("avatar");
            return StandInServer.ok();
        });
        // Sets TokenInterceptor's static refreshing flag by reflection so the interceptor acts as
        // if another refresh were running; the finally clears it so later tests start unflagged.
        Field refreshing = Class.forName("com.soltebex.txutils.TokenInterceptor").getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        refreshing.set(null, true);
        try {
            assertEquals("ok", setAvatar("d.jpg"));
            // The second call must succeed too, now starting with the fresh token.
            assertEquals("ok", setAvatar("e.jpg"));
        } finally {
            refreshing.set(null, false);
        }
        assertEquals("e.jpg", server.accounts.find("13800000002").avatar);
    }

    /** Both error callbacks: server codes and failures toast and reach onError. */
    @Test
    public void errorCodesMapToLoginOrOnError() {
        // Collects each result code onError receives, in call order, across both callback classes.
        final StringBuilder errors = new StringBuilder();
        ProgressCallback<?>[] callbacks = {
                new com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback<HttpResult>() {
                    @Override public void onSuccess(HttpResult result) { }
                    @Override public void onError(TxException e) { errors.append(e.getResultCode()).append(' '); }
                },
                new ErrorHandlingCallback<HttpResult>() {
                    @Override public void onSuccess(HttpResult result) { }
                    @Override public void onError(TxException e) { errors.append(e.getResultCode()).append(' '); }
                }};
        for (ProgressCallback<?> callback : callbacks) {
            // A server error code must toast the server's message and reach onError with that
            // code.
            callback.handleError(new TxException(30091, "该手机号已经存在"));
            assertEquals("该手机号已经存在", lastToast());
            // Removing the active network makes the ConnectException count as an offline failure.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            callback.handleFailure(new ConnectException()); // offline: a network problem, result code 0
            assertEquals("请检查网络连接", lastToast());
        }
        // Each callback adds its server code and then 0 for the failure, so two callbacks repeat
        // the pair.
        assertEquals("30091 0 30091 0 ", errors.toString());
    }
}
