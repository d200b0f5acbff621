/*
 * Declares three Retrofit endpoints for binding, unbinding and validating a care card. All three
 * send their parameters as URL query entries from the given map, even the two POST calls.
 */
package com.soltebex.wxgeriatric_patient.setting.api;

import com.soltebex.txutils.network.CallWrapper;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.wxgeriatric_patient.setting.model.CheckBinding;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BindingApi {

    //照护卡绑定接口
    @POST("health/bind.jsp")
    CallWrapper<CheckBinding> bindDevice(@QueryMap Map<String, String> map);

    //解绑
    @POST("health/unbind.jsp")
    CallWrapper<HttpResult> unbindDevice(@QueryMap Map<String, String> map);

    //绑定验证接口
    @GET("health/validate.jsp")
    CallWrapper<CheckBinding> validateBinding(@QueryMap Map<String, String> map);

}
