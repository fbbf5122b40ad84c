/*
 * Request object holding a work id, student id and question id, all set once in the constructor
 * and not exposed through any getter.
 */
package com.iflytek.icola.module_math.modules.auto_assess.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class FeedBackWrongRequest extends BaseRequest {
    // 作业id
    private String workid;
    // 学生id
    private String studentid;
    // 题目id
    private String questionid;

    public FeedBackWrongRequest(String workid, String studentid, String questionid) {
        this.workid = workid;
        this.studentid = studentid;
        this.questionid = questionid;
    }
}
