/*
 * Request for the self-learning switch; the constructor stores the context without passing it up,
 * so the base request uses its no-argument constructor.
 */
package com.iflytek.icola.student.modules.main.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * @desc 获取自主学习开关的请求类
 */
public class GetSelfLearningOpenTimeRequest extends BaseStudentRequest {

    private Context context;

    public GetSelfLearningOpenTimeRequest(Context context) {
        this.context = context;
    }
}
