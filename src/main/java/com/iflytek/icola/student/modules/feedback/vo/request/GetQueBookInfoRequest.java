/*
 * Carries a workId and a queId for FeedBackManager.getQueBookInfo, which sends them through the
 * inherited getParams.
 */
package com.iflytek.icola.student.modules.feedback.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetQueBookInfoRequest extends BaseStudentRequest {

    private String workId;

    private String queId;


    public GetQueBookInfoRequest(Context context, String workId,String queId) {
        super(context);
        this.workId = workId;
        this.queId = queId;
    }
}
