/*
 * Declares the Retrofit endpoints for health data: four GET queries and one POST that creates a
 * record. Each method takes its parameters as a string map, which Retrofit adds to the request URL
 * as query parameters, and returns a CallWrapper of the matching model type.
 */
package com.soltebex.wxgeriatric_patient.healthy.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.wxgeriatric_patient.healthy.model.AddHealthData;
import com.soltebex.wxgeriatric_patient.healthy.model.DataDetail;
import com.soltebex.wxgeriatric_patient.healthy.model.DataListAll;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthList;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HealthApi {
    @GET("health/query_health.jsp")
    CallWrapper<HealthType> getHealthTypes(@QueryMap Map<String, String> p);

    @GET("health/query_data.jsp")
    CallWrapper<HealthList> getHealthList(@QueryMap Map<String, String> p);

    @GET("health/query_data_all.jsp")
    CallWrapper<DataListAll> getDataListAll(@QueryMap Map<String, String> p);

    @GET("health/show.jsp")
    CallWrapper<DataDetail> getDataDetail(@QueryMap Map<String, String> p);

    @POST("health/create.jsp")
    CallWrapper<AddHealthData> addHealthData(@QueryMap Map<String, String> datas);

}
