/*
 * Carries the book, unit and subject codes that identify which self-learning questions to fetch;
 * all three are fixed once the constructor has run.
 */
package com.iflytek.icola.student.modules.self_learning.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取自主学习题目列表的请求
 */
public class GetDoWorkQuesRequest extends BaseRequest {

    private String bookCode;
    private String unitCode;
    private String subjectCode;

    public GetDoWorkQuesRequest(String bookCode, String unitCode, String subjectCode) {
        this.bookCode = bookCode;
        this.unitCode = unitCode;
        this.subjectCode = subjectCode;
    }

}
