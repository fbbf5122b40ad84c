/*
 * Request holding a type string and a Base64-encoded string, both set once by the constructor,
 * with no getters or setters.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MathCorrectingRequest extends BaseRequest {
    private String type;
    private String base64Str;

    public MathCorrectingRequest(String type, String base64Str) {
        this.type = type;
        this.base64Str = base64Str;
    }
}
