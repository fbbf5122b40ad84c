/*
 * Bundles five query values into a student request built from the given Context: the int workType
 * and the strings catlogCode, difficult, queId and queType. Each value is stored exactly as
 * passed, with no checks, defaults or null handling.
 */
package com.iflytek.icola.student.modules.errorbook.response.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetPersonalQuesRequest extends BaseStudentRequest {

    private int workType;
    private String catlogCode;
    private String difficult;
    private String queId;
    private String queType;

    public GetPersonalQuesRequest(Context context,
                                  int workType,
                                  String catlogCode,
                                  String difficult,
                                  String queId,
                                  String queType) {
        super(context);
        this.workType = workType;
        this.catlogCode = catlogCode;
        this.difficult = difficult;
        this.queId = queId;
        this.queType = queType;
    }
}
