/*
 * Turns each Retrofit call into a CallWrapper and reports the body type that CallAdapterFactory
 * chose for it.
 */
package com.soltebex.txutils.network;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * CallWrapperAdapter 是 CallAdapter 的实现类，把 Retrofit 的 Call<T> 包装成 CallWrapper
 */
public class CallWrapperAdapter implements CallAdapter {
    private final Type responseType;

    public CallWrapperAdapter(Type responseType) {
        this.responseType = responseType;
    }

    /**
     * Retrofit reads this to pick the converter for the response body.
     */
    public Type responseType() {
        return this.responseType;
    }

    @Override
    public Object adapt(Call call) {
        return wrap(call);
    }

    public <R> CallWrapper<?> wrap(Call<R> call) {
        return new CallWrapper<>(call);
    }
}
