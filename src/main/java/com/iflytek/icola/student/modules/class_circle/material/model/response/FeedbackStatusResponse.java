/*
 * Reply to a status request; data holds the mastery code and stays 0 (no feedback) when never set.
 */
package com.iflytek.icola.student.modules.class_circle.material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class FeedbackStatusResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
