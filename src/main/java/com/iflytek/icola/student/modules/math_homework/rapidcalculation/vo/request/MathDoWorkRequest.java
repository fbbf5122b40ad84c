/*
 * Request naming a homework by workid and a student by studentid; both are set once at
 * construction, and no getters expose them.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class MathDoWorkRequest extends BaseRequest {

    private String workid;

    private String studentid;

    public MathDoWorkRequest(String workid, String studentid) {
        this.workid = workid;
        this.studentid = studentid;
    }

}
