/*
 * Lets Retrofit service methods return CallWrapper by supplying an adapter built around the
 * wrapper's type argument.
 */
package com.soltebex.txutils.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * CallAdapterFactory 是 CallAdapter.Factory 的实现类
 * 为返回类型为 CallWrapper 的接口方法生成对应的 CallAdapter
 */
public class CallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Null makes Retrofit ask its other adapter factories.
        if (getRawType(type) != CallWrapper.class) {
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // For CallWrapper<User> or CallWrapper<? extends User> this yields User, the type the
        // response body is converted to.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        return new CallWrapperAdapter(responseType);
    }
}
