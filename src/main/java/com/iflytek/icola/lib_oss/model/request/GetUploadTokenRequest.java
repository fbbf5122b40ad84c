/*
 * Parameters for a single upload-token request; the file name is stored as given, with no check.
 */
package com.iflytek.icola.lib_oss.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetUploadTokenRequest extends BaseRequest {

    private String fileName;

    public GetUploadTokenRequest(String fileName) {
        this.fileName = fileName;
    }
}
