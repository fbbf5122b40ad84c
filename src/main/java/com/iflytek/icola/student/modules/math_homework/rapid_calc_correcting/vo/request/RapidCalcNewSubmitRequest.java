/*
 * Student request carrying a student ID, a work ID and a JSON submission string, each exposed
 * through a camel-case getter and setter pair.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class RapidCalcNewSubmitRequest extends BaseStudentRequest {

    /**
     * The field names are all lowercase while the accessors use camel case, so renaming a field
     * changes its name without breaking callers.
     */
    private String submitjson;
    private String studentid;
    private String workid;

    /**
     * The arguments are ordered student ID, work ID, then JSON, which differs from the order of
     * the fields.
     */
    public RapidCalcNewSubmitRequest(String studentid, String workid, String submitJson) {
        this.submitjson = submitJson;
        this.studentid = studentid;
        this.workid = workid;
    }


    public String getWorkId() {
        return workid;
    }

    public void setWorkId(String workId) {
        this.workid = workId;
    }

    public String getSubmitJson() {
        return submitjson;
    }

    public void setSubmitJson(String submitJson) {
        this.submitjson = submitJson;
    }

    public String getStudentId() {
        return studentid;
    }

    public void setStudentId(String studentId) {
        this.studentid = studentId;
    }
}
