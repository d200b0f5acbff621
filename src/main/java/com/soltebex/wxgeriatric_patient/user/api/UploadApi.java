/*
 * Retrofit interface with one POST call that sends every parameter as a query string to a fixed
 * absolute address instead of the base URL.
 */
package com.soltebex.wxgeriatric_patient.user.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UploadApi {
    @POST("https://files.example/pu/upload.php")
    CallWrapper<HttpResult> upload(@QueryMap Map<String, String> params);
}
