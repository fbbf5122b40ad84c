/*
 * Holds workid and studentid like the other rapid-calculation requests, but extends
 * BaseStudentRequest, whose constructor receives the Context passed in first.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class RapidCalcDetailRequest extends BaseStudentRequest {

    private String workid;
    private String studentid;

    public RapidCalcDetailRequest(Context context, String workid, String studentid) {
        super(context);
        this.workid = workid;
        this.studentid = studentid;
    }


}
