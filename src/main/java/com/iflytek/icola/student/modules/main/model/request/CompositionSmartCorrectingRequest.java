/*
 * Request for the composition smart-correcting link; the context goes both to the base request
 * constructor and into a private field of its own.
 */
package com.iflytek.icola.student.modules.main.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * @desc 作文智改链接请求后台数据
 */
public class CompositionSmartCorrectingRequest extends BaseStudentRequest {
    private Context context;

    public CompositionSmartCorrectingRequest(Context context) {
        super(context);
        this.context = context;
    }
}
