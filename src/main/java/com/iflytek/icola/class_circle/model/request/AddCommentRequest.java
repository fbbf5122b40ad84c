/*
 * Holds the circle id, comment text and parent comment id for adding a comment or a reply; the
 * constructor sets all three and nothing in this class changes them afterwards.
 */
package com.iflytek.icola.class_circle.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * {@link AddCommentRequest}
 * <p>
 * 添加评论、回复评论或回复回复评论
 */
public class AddCommentRequest extends BaseRequest {
    private String classCircleId;
    private String content;
    private String parentId;

    public AddCommentRequest(String classCircleId, String content, String parentId) {
        this.classCircleId = classCircleId;
        this.content = content;
        this.parentId = parentId;
    }
}
