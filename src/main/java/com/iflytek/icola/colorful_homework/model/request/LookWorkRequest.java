/*
 * Carries a work id and a class id for viewing a work's content; the constructor stores both as
 * given, with no check that either is set.
 */
package com.iflytek.icola.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 查阅作业内容
 */

public class LookWorkRequest extends BaseRequest {
   private String  workId; /*作业id ，当classId不为空时必填*/
    private String   classId; /*班级id，当workId不为空时必填*/

    public LookWorkRequest(String workId, String classId) {
        this.workId = workId;
        this.classId = classId;
    }
}
