/*
 * Declares the Retrofit endpoint that fetches visit questionnaires, sending category and act as
 * URL query parameters and returning a CallWrapper around a Questionnaire.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.wxgeriatric_patient.questionnaire.model.Questionnaire;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuestionnaireApi {

    //visit/query?category=${category}&act=${act}
    @GET("visit/query")
    CallWrapper<Questionnaire> queryVisits(@Query("category") String category, @Query("act") String act);
}
