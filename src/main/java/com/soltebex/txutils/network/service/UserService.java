/*
 * Retrofit account endpoints whose relative paths resolve against the configured base URL; every
 * method but refreshToken returns CallWrapper, and login returns the raw JsonElement.
 */
package com.soltebex.txutils.network.service;

import com.google.gson.JsonElement;
import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.network.model.TokenResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 账号接口；参数都放在查询串中，由 TokenInterceptor 加密后放入请求体
 */
public interface UserService {

    @POST("user/login")
    CallWrapper<JsonElement> login(@Query("user_name") String userName, @Query("password") String password);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects null keys or values here.
     */
    @POST("user/register")
    CallWrapper<HttpResult> register(@QueryMap Map<String, String> registerInfo);

    @POST("user/logout")
    CallWrapper<HttpResult> logout();

    @POST("user/password")
    CallWrapper<HttpResult> submit(@Query("old_password") String oldPassword, @Query("password") String password,
                                   @Query("repassword") String rePassword);

    @POST("user/modify")
    CallWrapper<HttpResult> updateAvatar(@Query("avatar") String img);

    @POST("user/refresh_token")
    Call<TokenResult> refreshToken(@Query("token") String token);
}
