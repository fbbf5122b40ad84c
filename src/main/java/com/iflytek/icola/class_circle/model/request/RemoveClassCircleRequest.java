/*
 * Holds the id of one class circle entry to delete, set once by the constructor.
 */
package com.iflytek.icola.class_circle.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * {@link RemoveClassCircleRequest}
 * <p>
 * 删除一条班级圈消息
 */
public class RemoveClassCircleRequest extends BaseRequest {
    private String circleId;


    public RemoveClassCircleRequest(String circleId) {
        this.circleId = circleId;
    }
}
