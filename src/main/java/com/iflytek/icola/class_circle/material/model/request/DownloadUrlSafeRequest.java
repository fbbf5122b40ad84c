/*
 * Request for DownloadUrlSafePresenter that carries only the resource id it is given.
 */
package com.iflytek.icola.class_circle.material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class DownloadUrlSafeRequest extends BaseRequest {

    private String resouceId;

    public DownloadUrlSafeRequest(String resouceId) {
        this.resouceId = resouceId;
    }
}
