/*
 * Converts objects to JSON and JSON back into a given class, all through one shared Gson instance
 * held in GSON.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.util;

import com.google.gson.Gson;

/**
 * AI 能力请求与返回的 JSON 转换。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T changeJsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
