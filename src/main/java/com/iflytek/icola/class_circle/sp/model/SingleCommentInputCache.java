/*
 * Holds one draft comment text keyed by a circle id; the id is fixed at construction while the
 * text can be replaced.
 */
package com.iflytek.icola.class_circle.sp.model;

public class SingleCommentInputCache {

    private String circleId;
    private String commentInput;

    public SingleCommentInputCache(String circleId, String commentInput) {
        this.circleId = circleId;
        this.commentInput = commentInput;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCommentInput() {
        return commentInput;
    }

    public void setCommentInput(String commentInput) {
        this.commentInput = commentInput;
    }
}
