/*
 * Adds the fields shared by the request builders in this package to the caller's map. The map is
 * changed in place and the same map is returned. A null map returns null.
 */
package com.iflytek.oauth.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.login.LoginManager;
import com.iflytek.oauth.utils.DeviceUtil;

import java.util.Map;

/**
 * 设置公共参数
 */

public class CommonParams {

  public static Map<String, String>  addCommonParams(Context context, Map<String, String> params) {
    if (params == null) {
      return null;
    }

    // 1. appId
    params.put("appId", LoginManager.getInstance().getAppId());

    // 2. client
    params.put("client", "android");
    // Reads back the value stored just above, so client stays "android".
    String clientType = params.get("client");
    if (!TextUtils.isEmpty(clientType)) {
      params.put("client", clientType);
    }

    // 3. mac
    params.put("mac", DeviceUtil.getWifiMac(context));

    // 4. ncetAppId
    if (LoginManager.getInstance().getNcetAppId() != null) {
      params.put("ncetAppId", LoginManager.getInstance().getNcetAppId());
    }

    return params;
  }
}
