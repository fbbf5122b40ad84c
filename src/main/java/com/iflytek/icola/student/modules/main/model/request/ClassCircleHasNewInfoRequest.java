/*
 * Request object asking whether a class circle has new activity; it carries only the class id
 * given to its constructor.
 */
package com.iflytek.icola.student.modules.main.model.request;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * @desc 班级圈是否有最新动态
 */
public class ClassCircleHasNewInfoRequest extends BaseStudentRequest {

    private String classId;

    /**
     * No super call is written, so the base request's no-argument constructor runs before classId
     * is stored.
     */
    public ClassCircleHasNewInfoRequest(String classId) {
        this.classId = classId;
    }
}
