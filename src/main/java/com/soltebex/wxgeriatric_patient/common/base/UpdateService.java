package com.soltebex.wxgeriatric_patient.common.base;

import com.soltebex.txutils.network.model.TxUpdateResult;

import java.util.Map;

import retrofit2.b.o;
import retrofit2.b.u;
import retrofit2.h;

public interface UpdateService {
    @o(a = "http://api.update-service.example:18088/v2/app/update")
    h<TxUpdateResult> checkUpdate(@u Map<String, String> body);
}
