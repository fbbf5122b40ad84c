/*
 * Holds the work id and class id given at construction as the two fields of a BaseRequest.
 */
package com.iflytek.icola.student.modules.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 看作业
 */
public class LookWorkRequest extends BaseRequest {
    private String workId;
    private String classId;

    public LookWorkRequest(String workId, String classId) {
        this.workId = workId;
        this.classId = classId;
    }
}
