/*
 * Named failure codes for deleting a class circle entry; the class adds no data, only two
 * constants on top of BaseResponse.
 */
package com.iflytek.icola.class_circle.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * {@link RemoveClassCircleResponse}
 * <p>
 * 删除一条班级圈消息
 */
public class RemoveClassCircleResponse extends BaseResponse {
    public static final int ERROR_CODE_CLASS_CIRCLE_NOT_EXIST = -1137; // 班级圈消息不存在
    public static final int ERROR_CODE_CLASS_CIRCLE_HAS_DELETED = -1136; // 班级圈消息已删除
}
