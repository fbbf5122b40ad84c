/*
 * Checks a parameter map before a login request and reports only the first problem: a null or
 * empty map, or else the first required key, in list order, whose value is null or empty. It
 * returns true once it has reported an error.
 */
package com.iflytek.oauth.utils;

import android.text.TextUtils;

import com.iflytek.oauth.login.LoginLisener;

import java.util.List;
import java.util.Map;

/**
 * 必填参数校验：缺少时通过 listener 回调错误
 */
public class ParamsValidator {

    public static boolean hasMissingParams(Map<String, String> params, List<String> requiredKeys, LoginLisener loginLisener) {
        if (params == null || params.size() == 0) {
            loginLisener.error("参数为空");
            return true;
        }
        for (String key : requiredKeys) {
            if (TextUtils.isEmpty(params.get(key))) {
                loginLisener.error(key + "不能为空");
                return true;
            }
        }
        return false;
    }
}
