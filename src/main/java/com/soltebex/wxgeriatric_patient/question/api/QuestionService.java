/*
 * Declares the Retrofit endpoints for patient questions: creating and listing questions, showing
 * and posting replies, fetching praise, and creating or cancelling an operation. Every method
 * takes its parameters as a string map sent as URL query parameters, so callers build the map and
 * get back a CallWrapper typed to the response model.
 */
package com.soltebex.wxgeriatric_patient.question.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_patient.question.model.Praise;
import com.soltebex.wxgeriatric_patient.question.model.PraseBean;
import com.soltebex.wxgeriatric_patient.question.model.QuestsList;
import com.soltebex.wxgeriatric_patient.question.model.Reply;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QuestionService {

    @POST("quest/create")
    public CallWrapper<HttpResult> createQuest(@QueryMap Map<String, String> params);

    @GET("quest/my")
    public CallWrapper<QuestsList> fetchMyQuests(@QueryMap Map<String, String> params);

    @GET("operate/create")
    public CallWrapper<PraseBean> createOperate(@QueryMap Map<String, String> params);

    @GET("quest/show")
    public CallWrapper<Reply> fetchReply(@QueryMap Map<String, String> params);

    @GET("operate/cancel")
    public CallWrapper<PraseBean> cancelOperate(@QueryMap Map<String, String> params);

    @POST("quest/reply")
    public CallWrapper<Reply> postReply(@QueryMap Map<String, String> params);

    @GET("quest/love")
    public CallWrapper<Praise> fetchPraise(@QueryMap Map<String, String> params);

}
