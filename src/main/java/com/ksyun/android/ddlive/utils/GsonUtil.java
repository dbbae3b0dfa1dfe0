package com.ksyun.android.ddlive.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * JSON conversion with a plain Gson: field names as declared, null fields left out.
 */
public class GsonUtil {

    /**
     * One shared instance; a Gson object may be used from several threads. fromJson returns null
     * for null or empty input.
     */
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static String list2Json(List<?> list) {
        return GSON.toJson(list);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T json2Bean(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
