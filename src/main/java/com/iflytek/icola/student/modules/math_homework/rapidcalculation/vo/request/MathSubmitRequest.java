/*
 * Request carrying a homework id, a student id and the answers as a submitjson string, all fixed
 * at construction, with no getters or setters.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MathSubmitRequest extends BaseRequest {

    private String workid;
    private String studentid;
    private String submitjson;

    public MathSubmitRequest(String workid, String studentid, String submitjson) {
        this.workid = workid;
        this.studentid = studentid;
        this.submitjson = submitjson;
    }

}
