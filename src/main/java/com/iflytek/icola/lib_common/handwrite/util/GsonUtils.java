/*
 * Turns any object into a JSON string through one shared Gson instance.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import com.google.gson.Gson;

/**
 * 对象转 JSON（日志、提交数据）。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
