/*
 * Request parameters for one record of a homework; the constructor takes workId before recordId,
 * the reverse of the field order.
 */
package com.iflytek.icola.student.modules.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HitWorkRecordRequest extends BaseRequest {

    private int recordId;
    private String workId;

    public HitWorkRecordRequest(String workId, int recordId) {
        this.workId = workId;
        this.recordId = recordId;
    }
}
