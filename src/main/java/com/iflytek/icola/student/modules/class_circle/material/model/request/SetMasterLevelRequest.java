/*
 * Parameters for submitting one student's mastery level for a material within a share task and
 * class; masterLevel carries the code chosen in the feedback dialog.
 */
package com.iflytek.icola.student.modules.class_circle.material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SetMasterLevelRequest extends BaseRequest {
    //任务id
    private String shareTaskId;
    //资源id
    private String resouceId;
    //班级id
    private String classId;
    //反馈状态
    private int masterLevel;

    public SetMasterLevelRequest(String shareTaskId, String resouceId, String classId, int masterLevel) {
        this.shareTaskId = shareTaskId;
        this.resouceId = resouceId;
        this.classId = classId;
        this.masterLevel = masterLevel;
    }
}
