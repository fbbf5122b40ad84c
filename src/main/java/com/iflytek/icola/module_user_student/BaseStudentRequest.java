/*
 * Request base for this module; both constructors add nothing beyond BaseRequest and ignore the
 * context.
 */
package com.iflytek.icola.module_user_student;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class BaseStudentRequest extends BaseRequest {

    public BaseStudentRequest() {
    }

    public BaseStudentRequest(Context context) {
    }
}
