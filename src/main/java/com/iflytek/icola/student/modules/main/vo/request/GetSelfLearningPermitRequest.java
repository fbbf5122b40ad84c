/*
 * Request that carries a type string on top of the base student request, which is built from the
 * context.
 */
package com.iflytek.icola.student.modules.main.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetSelfLearningPermitRequest  extends BaseStudentRequest {
    private String type;

    public GetSelfLearningPermitRequest(Context context, String type) {
        super(context);
        this.type = type;
    }
}
