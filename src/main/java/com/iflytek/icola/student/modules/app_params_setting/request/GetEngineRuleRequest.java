/*
 * Request for the evaluation-rule call, carrying only BaseStudentRequest's parameters.
 */
package com.iflytek.icola.student.modules.app_params_setting.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetEngineRuleRequest extends BaseStudentRequest {
    public GetEngineRuleRequest(Context context) {
        super(context);
    }
}
