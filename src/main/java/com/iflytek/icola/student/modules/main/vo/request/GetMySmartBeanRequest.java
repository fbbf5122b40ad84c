/*
 * Request that hands the context to the base student request and sets no value of its own.
 */
package com.iflytek.icola.student.modules.main.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetMySmartBeanRequest extends BaseStudentRequest {
    private Context context;

    public GetMySmartBeanRequest(Context context) {
        super(context);
    }
}
