/*
 * Wraps an already-built JSON string for submitting self-learning answers; the string is stored as
 * given.
 */
package com.iflytek.icola.student.modules.self_learning.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 提交自主学习题目的请求
 */
public class SubmitDoWorkRequest extends BaseRequest {

    private String paramJson;

    public SubmitDoWorkRequest(String paramJson) {
        this.paramJson = paramJson;
    }

}
