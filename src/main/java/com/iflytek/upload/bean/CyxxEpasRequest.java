/*
 * Request bean carrying the app key, target URL and local file path for one upload. The
 * constructor sets all three, and only filePath can be changed afterwards because the other
 * setters are private.
 */
package com.iflytek.upload.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class CyxxEpasRequest extends BaseRequest{

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String appKey;
    private String url;

    public String getAppKey() {
        return appKey;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public CyxxEpasRequest(String appKey, String url, String filePath) {
        setAppKey(appKey);
        setUrl(url);
        setFilePath(filePath);
    }
}
