/*
 * Carries a work id and a student id, fixed at construction, as a BaseStudentRequest subclass
 * whose base constructor receives the context first; no getters or setters are declared.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * description:获取口算快赛作业头部请求
 */
public class GetRapidCalcCompetitionWorkHeadResquest extends BaseStudentRequest {
    private String workid;
    private String studentid;

    public GetRapidCalcCompetitionWorkHeadResquest(Context ctx, String workid, String studentid) {
        super(ctx);
        this.workid = workid;
        this.studentid = studentid;
    }
}
