/*
 * Network request object whose only own field is the work id handed to its constructor.
 */
package com.iflytek.icola.student.modules.base.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetWorkBaseInfoRequest extends BaseRequest {
    private String workid;

    public GetWorkBaseInfoRequest(String workid) {
        this.workid = workid;
    }
}
