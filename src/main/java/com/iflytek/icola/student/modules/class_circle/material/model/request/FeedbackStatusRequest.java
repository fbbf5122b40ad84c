/*
 * Parameters for fetching a mastery level, identified by share task id and resource id and set
 * once in the constructor.
 */
package com.iflytek.icola.student.modules.class_circle.material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class FeedbackStatusRequest extends BaseRequest {

    //任务id
    private String shareTaskId;
   //资源id
    private String resouceId;

    public FeedbackStatusRequest(String shareTaskId, String resouceId) {
        this.shareTaskId = shareTaskId;
        this.resouceId = resouceId;
    }
}
