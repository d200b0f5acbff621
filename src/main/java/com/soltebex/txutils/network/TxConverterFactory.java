/*
 * Retrofit converter factory that parses every response body with one shared Gson into whatever
 * type the service method declares.
 */
package com.soltebex.txutils.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把解密后的 JSON 响应转成接口声明的类型
 */
public class TxConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static TxConverterFactory create() {
        return new TxConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per type when Retrofit asks for a converter and reused for
        // every response; this factory never declines a type.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    return adapter.fromJson(body.charStream());
                } finally {
                    // Runs even when parsing throws, so the body is always released.
                    body.close();
                }
            }
        };
    }
}
