/*
 * Holds the parameters for adding a comment to a work: the target work id, a parent comment id,
 * the text, the source type and the student id, plus an optional comment type and audio length.
 * The two constructors differ only in whether commentType and audioLength are given; with the
 * shorter one both stay null. No constructor sets scopeWorkType, so it keeps 0 until
 * setScopeWorkType is called after construction.
 */
package com.iflytek.icola.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;

/**
 * 批阅作业
 */

public class AddNewCommentRequest extends BaseRequest {
    private String  workId;  /*资源id*/
    private int parentId;  /*父ID，根评论为0*/
    private String content;  /*评论内容*/
    @CommonAppConst.AddNewCommentType.Type
    private int sourceType;  /*资源来源*/
    private String studentId;  /*学生id,老师给学生评论时有效*/
    /**
     * Boxed Integer, like audioLength, so it can stay null when the five-argument constructor is
     * used instead of defaulting to 0, which would read as a text comment.
     */
    private Integer commentType;   /*评论类型：0(文本评论),1(语音评论)*/
    private Integer audioLength;   /*语音时长*/
    private int scopeWorkType;   //答题卡辅助批阅时的题型， 1选择、2是非、3数学、4语文， 0是非答题卡辅助批阅

    /**
     * Leaves commentType and audioLength null and scopeWorkType 0.
     */
    public AddNewCommentRequest(String workId, int parentId, String content, int sourceType, String studentId) {
        this.workId = workId;
        this.parentId = parentId;
        this.content = content;
        this.sourceType = sourceType;
        this.studentId = studentId;
    }

    /**
     * For a voice comment a caller passes commentType 1 together with its duration in audioLength;
     * for a text comment, commentType 0.
     */
    public AddNewCommentRequest(String workId, int parentId, String content, int sourceType, String studentId, Integer commentType, Integer audioLength) {
        this.workId = workId;
        this.parentId = parentId;
        this.content = content;
        this.sourceType = sourceType;
        this.studentId = studentId;
        this.commentType = commentType;
        this.audioLength = audioLength;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public Integer getCommentType() {
        return commentType;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    public Integer getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(Integer audioLength) {
        this.audioLength = audioLength;
    }

    public int getScopeWorkType() {
        return scopeWorkType;
    }

    public void setScopeWorkType(int scopeWorkType) {
        this.scopeWorkType = scopeWorkType;
    }
}
