/*
 * Holds the shared "base" block sent with every request and reads its request id from that block.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseRequest {
    @SerializedName("base")
    protected BaseBean base;

    public BaseBean getBase() {
        return base;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    /**
     * Returns an empty string when no base block was set, so callers always get a non-null id.
     */
    public String getRequestId() {
        if (base == null){
            return "";
        }
        return base.getRequestId();
    }
}
