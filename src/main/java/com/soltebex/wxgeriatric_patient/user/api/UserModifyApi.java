/*
 * Retrofit interface with one POST to the relative path user/modify that sends all parameters as a
 * query string and returns an HttpResult.
 */
package com.soltebex.wxgeriatric_patient.user.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserModifyApi {
    @POST("user/modify")
    CallWrapper<HttpResult> modify(@QueryMap Map<String, String> params);
}
