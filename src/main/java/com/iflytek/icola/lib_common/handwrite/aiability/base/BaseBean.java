/*
 * newBaseBean copies the current static values of AIAbilityBaseData into a new bean at the moment
 * it is called. Later changes to those statics do not alter beans already built.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.request.AIAbilityBaseData;

import java.util.UUID;

/**
 * 每个 AI 能力请求的公共参数（JSON 的 "base"）。
 */
@Keep
public class BaseBean {

    @SerializedName("appId")
    private String appId;
    @SerializedName("uid")
    private String uid;
    @SerializedName("df")
    private String df;
    @SerializedName("version")
    private String version;
    @SerializedName("requestId")
    private String requestId;

    /**
     * 取 AIAbilityBaseData 当前的设置；requestId 未设置时每个请求生成一个新的。
     */
    public static BaseBean newBaseBean() {
        BaseBean bean = new BaseBean();
        bean.appId = AIAbilityBaseData.sAppId;
        bean.uid = AIAbilityBaseData.sUid;
        bean.df = AIAbilityBaseData.sDf;
        bean.version = AIAbilityBaseData.sVersion;
        // A null or empty sRequestId gives each bean its own random UUID. A set value is reused by
        // every bean built while it stays set, so those requests share one id.
        bean.requestId = AIAbilityBaseData.sRequestId != null && !AIAbilityBaseData.sRequestId.isEmpty()
                ? AIAbilityBaseData.sRequestId : UUID.randomUUID().toString();
        return bean;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUid() {
        return uid;
    }
}
