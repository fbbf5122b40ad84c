/*
 * Student request that wraps one JSON string of change info, which is set by the constructor and
 * can be replaced through the setter.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class RapidCalcChangeDataSubmitRequest extends BaseStudentRequest {

    /**
     * Holds JSON text that is already serialized; this class does not parse or check it.
     */
    private String changeInfoJson;

    public RapidCalcChangeDataSubmitRequest(String changeInfoJson) {
        this.changeInfoJson = changeInfoJson;
    }


    public String getChangeInfoJson() {
        return changeInfoJson;
    }

    public void setChangeInfoJson(String changeInfoJson) {
        this.changeInfoJson = changeInfoJson;
    }
}
