/*
 * Handles the login response as raw JSON. If it has a "user" object, the user and its "auth" token
 * are parsed, the raw user JSON and the token are stored through UserManager, and the TxUser is
 * reported. Otherwise the body is read as an HttpResult and its error code is reported.
 */
package com.soltebex.txutils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.listener.LoginListener;
import com.soltebex.txutils.network.callback.ErrorHandlingCallback;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.LoginResult;
import com.soltebex.txutils.network.model.TxUser;

final class LoginCallback extends ErrorHandlingCallback<JsonElement> {

    final LoginListener callback;

    LoginCallback(Context context, LoginListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        Gson gson = new Gson();
        // getAsJsonObject throws IllegalStateException if the response is not a JSON object.
        JsonElement user = jsonElement.getAsJsonObject().get("user");
        if (user == null) {
            HttpResult result = gson.fromJson(jsonElement.toString(), HttpResult.class);
            // The exception is built from errcode, not errmsg.
            callback.onError(new TxException(result.getErrcode()));
        } else {
            String userJson = user.toString();
            // The user is parsed as the base TxUser, whatever type parameter the listener was
            // declared with.
            TxUser txUser = gson.fromJson(user, TxUser.class);
            // Whenever "user" is present the response must also contain an "auth" object with a
            // token; the token is read from it without a check.
            LoginResult.AuthBean authBean = gson.fromJson(jsonElement.getAsJsonObject().get("auth"), LoginResult.AuthBean.class);
            String token = authBean.getToken();
            // The user is stored before the token, and the listener is called last, so it sees
            // both in storage. saveUserJson clears the cached user, so the next getUser parses
            // this JSON.
            UserManager.getInstance().saveUserJson(userJson);
            UserManager.getInstance().setToken(AppContext.getInstance().getContext(), token);
            callback.onSuccess(txUser);
        }
    }

    @Override
    public void onError(TxException error) {
        callback.onError(error);
    }
}
