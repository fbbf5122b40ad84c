/*
 * Response whose only payload is the string in data, exposed through getData.
 */
package com.iflytek.icola.class_circle.material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class DownloadUrlSafeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
