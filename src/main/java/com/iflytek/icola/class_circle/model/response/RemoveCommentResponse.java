/*
 * Result of deleting comments: an int data value read only through getData, plus two named failure
 * codes for this call.
 */
package com.iflytek.icola.class_circle.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * {@link RemoveCommentResponse}
 * <p>
 * 删除评论、回复和另外一条回复的回复
 */
public class RemoveCommentResponse extends BaseResponse {
    public static final int ERROR_CODE_NO_REMOVE_PERMISSION = -1139; // 没有权限删除
    public static final int ERROR_CODE_COMMENT_NOT_EXIST = -1138; // 评论不存在

    private int data;

    public int getData() {
        return data;
    }
}
