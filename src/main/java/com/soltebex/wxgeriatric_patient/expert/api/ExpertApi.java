package com.soltebex.wxgeriatric_patient.expert.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.wxgeriatric_patient.expert.model.Doctors;
import com.soltebex.wxgeriatric_patient.expert.model.Expert;
import com.soltebex.wxgeriatric_patient.expert.model.ExpertDetail;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 专家与我的医生
 */
public interface ExpertApi {

    /** 医院的专家列表 */
    @GET("expert/list")
    CallWrapper<Expert> getExperts();

    /** 一位专家的详情 */
    @GET("expert/show")
    CallWrapper<ExpertDetail> getExpertDetail(@Query("id") String id);

    /** 当前患者的医生（id 即聊天用户名） */
    @GET("expert/doctors")
    CallWrapper<Doctors> getDoctors();
}
