/*
 * Request parameters for one clock homework's detail; it extends BaseRequest and carries only the
 * workId given at construction.
 */
package com.iflytek.icola.student.modules.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * des:打卡作业详情请求
 */
public class HitWorkDetailByStuRequest extends BaseRequest {

    private String workId;

    public HitWorkDetailByStuRequest(String workId) {
        this.workId = workId;
    }
}
