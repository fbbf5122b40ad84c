/*
 * Stores a question id and a master flag on a student request built from the given Context.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SetMasterRequest extends BaseStudentRequest {

    /**
     * These are the intended values for masterFlag, but the constructor stores any int without
     * checking it against them.
     */
    public static final int UN_MASTERED = 0;
    public static final int MASTERED = 1;

    private String queId;
    private int masterFlag;

    public SetMasterRequest(Context context, String queId, int masterFlag) {
        super(context);
        this.queId = queId;
        this.masterFlag = masterFlag;
    }
}
