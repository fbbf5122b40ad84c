/*
 * Request parameters that hold only a resource id.
 */
package com.iflytek.icola.student.modules.micro_course.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetResPreviewUrlRequest extends BaseRequest {
    private String resId;

    public GetResPreviewUrlRequest(String resId) {
        this.resId = resId;
    }
}
