package com.iflytek.icola.lib_base.app;

/**
 * The custom server address that DebugActivity saves to the disk cache and BaseUtil reads.
 */
public class BaseUrlModel {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
