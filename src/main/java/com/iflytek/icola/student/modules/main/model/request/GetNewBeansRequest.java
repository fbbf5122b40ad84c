/*
 * Request for the new bean count; it keeps the context in a field but builds its base through the
 * no-argument constructor.
 */
package com.iflytek.icola.student.modules.main.model.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * @desc 获取新青豆数的请求类
 */
public class GetNewBeansRequest extends BaseStudentRequest {
    private Context context;
    public GetNewBeansRequest(Context context){
        this.context = context;
    }
}
