/*
 * One draft is the record id it belongs to plus the unsent comment text; the id is fixed at
 * construction and only the text can be replaced.
 */
package com.iflytek.icola.clock_homework.sp.model;

public class SingleCommentInputCache {

    /**
     * 日志id
     */
    private int recordId;

    /**
     * 未发送的评论输入内容
     */
    private String commentInput;

    public SingleCommentInputCache(int recordId, String commentInput) {
        this.recordId = recordId;
        this.commentInput = commentInput;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getCommentInput() {
        return commentInput;
    }

    public void setCommentInput(String commentInput) {
        this.commentInput = commentInput;
    }
}
