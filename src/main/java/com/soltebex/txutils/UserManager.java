/*
 * Owns the logged-in user and token and issues the user API calls. The user lives in the static
 * currentUser, backed by preferences key "key_user" as JSON. The token lives in an instance field,
 * backed by "key_token". Both load lazily from preferences through AppContext's context, so
 * AppContext.init must come first. The static userService is created on first use by login,
 * register, submit and avatar upload; AvatarUploadCallback relies on it being set.
 */
package com.soltebex.txutils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.listener.LoginListener;
import com.soltebex.txutils.network.callback.LogoutListener;
import com.soltebex.txutils.network.callback.ProgressCallback;
import com.soltebex.txutils.network.callback.ResultListener;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TxFile;
import com.soltebex.txutils.network.model.TxUser;
import com.soltebex.txutils.network.service.UserService;
import com.soltebex.txutils.util.HashUtils;
import com.soltebex.txutils.util.JsonUtils;
import com.soltebex.txutils.util.SpUtils;

import java.util.Map;

public class UserManager {

    public static final String TAG = "o";
    private static volatile UserManager instance;
    /**
     * Static and shared. null means the user has not been loaded yet or has been cleared for
     * re-reading.
     */
    private static TxUser currentUser;
    /**
     * Package-private so that AvatarUploadCallback can call it.
     */
    static UserService userService;
    /**
     * An empty or null value makes the next getToken reload from preferences.
     */
    private String token;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * getInstance always creates this base class.
     */
    protected UserManager() {
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static TxUser getUser() {
        // Read from preferences once, then served from memory until setUser, saveUserJson or
        // getUser(Class) replaces it.
        if (currentUser == null) {
            currentUser = JsonUtils.fromJson((String) SpUtils.get(
                    AppContext.getInstance().getContext(),
                    "key_user",
                    ""), TxUser.class);
        }
        return currentUser;
    }

    /**
     * save user to local, currentUser = user
     * @param user null can be accepted to clean user
     */
    public void setUser(TxUser user) {
        // Memory and storage are updated together; null stores an empty string.
        currentUser = user;
        if (user != null) {
            SpUtils.put(AppContext.getInstance().getContext(), "key_user",
                    JsonUtils.toJson(user));
        } else {
            SpUtils.put(AppContext.getInstance().getContext(), "key_user", "");
        }
    }

    /**
     *
     * @param user null can be accepted to clean user
     */
    public static void saveUser(TxUser user) {
        getInstance().setUser(user);
    }

    /**
     * currentUser = parse(json) and then return currentUser
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T extends TxUser> T getUser(Class<T> clazz) {
        // Always re-reads and replaces currentUser with an instance of clazz, so later getUser()
        // calls return that object.
        currentUser = JsonUtils.fromJson((String) SpUtils.get(
                AppContext.getInstance().getContext(),
                "key_user",
                ""), clazz);
        return (T) currentUser;
    }

    public void saveUserJson(String userJson) {
        // Stores the server JSON as received instead of re-serialising it. Nulling currentUser
        // makes the next getUser parse it.
        currentUser = null;
        SpUtils.put(AppContext.getInstance().getContext(), "key_user",
                userJson);
    }

    /**
     * Returns the enqueued CallWrapper to the caller.
     */
    public static CallWrapper register(Map<String, String> registerInfo, ProgressCallback<HttpResult> callback) {
        if (userService == null) {
            userService = ServiceFactory.createService(UserService.class);
        }
        CallWrapper<HttpResult> call = userService.register(registerInfo);
        call.enqueue(callback);
        return call;
    }

    public static <T extends TxUser> void login(String userName, String password, LoginListener<T> callback) {

        LoginCallback httpCallback = new LoginCallback(callback.getContext(), callback);

        if (userService == null) {
            userService = ServiceFactory.createService(UserService.class);
        }
        // Only the output of HashUtils.hash(password) is passed to the service.
        userService.login(userName, HashUtils.hash(password))
                .enqueue(httpCallback);
    }

    /**
     * logout, attention noStatusCallback
     *
     */
    public static void logout(LogoutListener callback) {
        // Does not use or set userService; ServiceFactory's cache supplies the proxy.
        ServiceFactory.createService(UserService.class)
                .logout()
                .enqueue(new LogoutCallback(callback.getContext(), callback));
    }

    public static void submitRequest(String action, String json, ResultListener<HttpResult> callback) {
        if (userService == null) {
            userService = ServiceFactory.createService(UserService.class);
        }
        // action and json are each hashed, and the json hash is passed as both the second and
        // third arguments.
        userService
                .submit(
                        HashUtils.hash(action),
                        HashUtils.hash(json),
                        HashUtils.hash(json)
                )
                .enqueue(new SubmitCallback(callback.getContext(), callback));
    }


    public static void uploadAvatar(Uri uri, ResultListener<TxFile> callback) {
        if (userService == null) {
            userService = ServiceFactory.createService(UserService.class);
        }
        // userService must exist before the upload, because AvatarUploadCallback calls it once the
        // file is uploaded.
        FileHelper.uploadImage(uri, new AvatarUploadCallback(callback.getContext(), callback));
    }


    public String getToken(Context context) {
        // An empty value triggers a re-read, so after logout's "" the stored "" is returned.
        if (TextUtils.isEmpty(token)) {
            token = (String) SpUtils.get(context, "key_token", "");
        }
        return token;
    }

    public void setToken(Context context, String token) {
        this.token = token;
        // Memory and preferences are updated together.
        SpUtils.put(context, "key_token", token);
    }
}
