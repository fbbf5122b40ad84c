/*
 * Result of adding a comment or reply: an int data value plus named failure codes for this call.
 * ERROR_CODE_CLASS_CIRCLE_NOT_EXIST uses -1137, the same value and meaning as in
 * RemoveClassCircleResponse.
 */
package com.iflytek.icola.class_circle.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * {@link AddCommentResponse}
 * <p>
 * 添加评论、回复评论或回复回复评论
 */
public class AddCommentResponse extends BaseResponse {
    public static final int ERROR_CODE_ILLEGAL_PARAM = -100; // 参数不合法
    public static final int ERROR_CODE_REPLY_COMMENT_DELETED = -1131; // 要回复的评论已删除或已不存在
    public static final int ERROR_CODE_REPLY_ONE_MORE = -1130; // 要回复的是评论或回复
    public static final int ERROR_CODE_SUBJECT_DELETED = -1128; // 评论目标（班级圈消息）已删除或已经不存在
    public static final int ERROR_CODE_YOU_FORBIDDEN = -1129; // 你的评论权被禁止
    public static final int ERROR_CODE_CLASS_CIRCLE_NOT_EXIST = -1137; // 班级圈消息不存在
    public static final int ERROR_CODE_MAX_THREE = -1132; // 回复的不是一级评论，但是设置了三级，超过
    public static final int ERROR_CODE_SUBJECT_FORBIDDEN = -1133; // 主题被禁止

    /**
     * Only read through getData; nothing in this class sets it.
     */
    private int data;

    public int getData() {
        return data;
    }
}
