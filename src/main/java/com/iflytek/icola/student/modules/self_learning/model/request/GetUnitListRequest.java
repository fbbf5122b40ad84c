/*
 * Carries the book code, subject code and work type that select which units to list; all three are
 * set only by the constructor.
 */
package com.iflytek.icola.student.modules.self_learning.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取自主学习中单元列表的请求
 */
public class GetUnitListRequest extends BaseRequest {

    private String bookCode;
    private String subjectCode;
    /**
     * Passed through unchanged from the presenter's caller; this class gives it no range or
     * meaning.
     */
    private int workType;

    public GetUnitListRequest(String bookCode, String subjectCode, int workType) {
        this.bookCode = bookCode;
        this.subjectCode = subjectCode;
        this.workType = workType;
    }


}
