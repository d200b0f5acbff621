/*
 * Declares the Retrofit GET calls for the news section. Each call takes its query parameters as a
 * string map and returns a CallWrapper around the parsed body.
 */
package com.soltebex.wxgeriatric_patient.news.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.wxgeriatric_patient.news.model.News;
import com.soltebex.wxgeriatric_patient.news.model.NewsDetail;
import com.soltebex.wxgeriatric_patient.news.model.Study;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NewsService {

    @GET("news/list")
    CallWrapper<News> getNewsList(@QueryMap Map<String, String> map);

    @GET("news/article")
    CallWrapper<NewsDetail> getNewsArticle(@QueryMap Map<String, String> map);

    /**
     * Uses the same news/list path as getNewsList and differs only in the type the reply is parsed
     * into, Study.
     */
    @GET("news/list")
    CallWrapper<Study> getStudyList(@QueryMap Map<String, String> map);
}
