/*
 * Declares the Retrofit update check. Although it is a POST, QueryMap sends the map as URL query
 * parameters, not as a request body.
 */
package com.soltebex.wxgeriatric_patient.common.base;

import com.soltebex.txutils.network.model.TxUpdateResult;

import java.util.Map;

import com.soltebex.txutils.network.CallWrapper;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UpdateService {
    @POST("https://api.update-service.example:18088/v2/app/update")
    CallWrapper<TxUpdateResult> checkUpdate(@QueryMap Map<String, String> body);
}
