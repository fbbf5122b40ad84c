/*
 * Builds the extInfo string from the caller's JSON, or from an empty object when that is empty or
 * unparsable. It then sets deviceId from DeviceUtil, replacing any deviceId the caller put in.
 */
package com.iflytek.oauth.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求中的 extInfo：调用方给的 json 加上本机的 deviceId
 */
public class DeviceInfo {

    public static String withDeviceId(String extInfo, Context context) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(extInfo) ? new JSONObject() : new JSONObject(extInfo);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            json.put("deviceId", DeviceUtil.getUniqueDeviceId(context));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
