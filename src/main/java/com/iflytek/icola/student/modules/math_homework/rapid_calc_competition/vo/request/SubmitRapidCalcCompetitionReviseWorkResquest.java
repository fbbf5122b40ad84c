/*
 * Carries a work id, a student id and a submission string, all fixed at construction on a
 * BaseStudentRequest subclass; submitjson keeps whatever text the caller passes, unchecked here.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * description:提交口算快赛订正作业请求
 */
public class SubmitRapidCalcCompetitionReviseWorkResquest extends BaseStudentRequest {
    private String workid;
    private String studentid;
    private String submitjson;

    public SubmitRapidCalcCompetitionReviseWorkResquest(Context ctx, String workid, String studentid, String submitjson) {
        super(ctx);
        this.workid = workid;
        this.studentid = studentid;
        this.submitjson = submitjson;
    }
}
