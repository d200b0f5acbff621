/*
 * A Retrofit interface for visits: a list query with any query parameters, a detail lookup by id,
 * and a modify call whose reply is only an HttpResult. modifyVisit is a POST, but it sends its map
 * as URL query parameters rather than as a body.
 */
package com.soltebex.wxgeriatric_patient.visit.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_patient.visit.model.Visit;
import com.soltebex.wxgeriatric_patient.visit.model.VisitDetail;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 复诊：列表（category、act）、详情、确认或拒绝（id、isconfirmed）
 */
public interface VisitApi {

    @GET("visit/query")
    CallWrapper<Visit> queryVisits(@QueryMap Map<String, String> params);

    @GET("visit/detail")
    CallWrapper<VisitDetail> getVisitDetail(@Query("id") String id);

    @POST("visit/modify")
    CallWrapper<HttpResult> modifyVisit(@QueryMap Map<String, String> params);
}
