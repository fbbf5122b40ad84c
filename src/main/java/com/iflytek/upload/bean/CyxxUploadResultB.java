package com.iflytek.upload.bean;

/**
 * The resource centre's answer to one uploaded file: where it now lives.
 */
public class CyxxUploadResultB {
    private String url;

    public String getUrl() {
        return url;
    }
}
