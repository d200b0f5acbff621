/*
 * One shared Gson converts objects to JSON and back; parsing returns null instead of throwing on
 * malformed text.
 */
package com.soltebex.txutils.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * @return null 当内容为空或不是合法的 JSON
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Needed for generic targets such as List<String>, whose element type a Class cannot carry;
     * AccountHistory uses it.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
