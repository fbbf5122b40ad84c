/*
 * Read-only draft of comment text typed for one student's work on one homework.
 * AddNewCommentInputCache matches entries on the workId and stuId pair when it replaces drafts.
 */
package com.iflytek.icola.colorful_homework.model;

public class SingleAddNewCommentInputCache {
    private String workId;

    private String stuId;

    private String commentInput;

    public SingleAddNewCommentInputCache(String workId, String stuId, String commentInput) {
        this.workId = workId;
        this.stuId = stuId;
        this.commentInput = commentInput;
    }

    public String getWorkId() {
        return workId;
    }

    public String getStuId() {
        return stuId;
    }

    public String getCommentInput() {
        return commentInput;
    }
}
