/*
 * Holds a work id and a student id, set once in the constructor, on a BaseStudentRequest subclass
 * built from the caller's context.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * description:口算快赛作业请求
 */
public class RapidCalcCompetitionRequest extends BaseStudentRequest {
    private String workid;
    private String studentid;

    public RapidCalcCompetitionRequest(Context ctx, String workid, String studentid) {
        super(ctx);
        this.workid = workid;
        this.studentid = studentid;
    }
}
