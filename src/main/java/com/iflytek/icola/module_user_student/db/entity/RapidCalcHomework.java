/*
 * Holds one locally kept rapid-calculation homework: the server homework id, the user, the submit
 * status and time, the correct rate, and the list of answers. There are two ways to build one: a
 * full constructor that includes the local id, and a shorter one for a fresh submission that
 * leaves id null and correctRate at 0.0. Submit status is marked with the
 * HomeworkConstants.SubmitStatus annotation on its getter and setter.
 */
package com.iflytek.icola.module_user_student.db.entity;

import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.module_user_student.model.RapidCalcAnswer;

import java.util.List;

/**
 * 作业实体
 */
public class RapidCalcHomework {

    /**
     * 本地作业id
     */
    private Long id;
    /**
     * 作业id
     */
    private String homeworkId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 作业状态
     */
    private int submitStatus;
    /**
     * 提交作业时间
     */
    private long submitTime;
    /**
     * 正确率
     */
    private double correctRate;
    /**
     * 作业详情
     */
    private List<RapidCalcAnswer> homeworkDetail;

    /**
     * Full constructor that sets every field, including the local id.
     */
    public RapidCalcHomework(Long id, String homeworkId, String userId,
            int submitStatus, long submitTime, double correctRate,
            List<RapidCalcAnswer> homeworkDetail) {
        this.id = id;
        this.homeworkId = homeworkId;
        this.userId = userId;
        this.submitStatus = submitStatus;
        this.submitTime = submitTime;
        this.correctRate = correctRate;
        this.homeworkDetail = homeworkDetail;
    }

    /**
     * Builds a new, unsaved homework: id stays null and correctRate stays 0.0 until the setters
     * fill them in.
     */
    public RapidCalcHomework(String homeworkId, String userId, long submitTime, List<RapidCalcAnswer> homeworkDetail) {
        // Sets 0 explicitly, though an int field already starts at 0; this only pins the starting
        // status.
        submitStatus = 0;
        this.homeworkId = homeworkId;
        this.userId = userId;
        this.submitTime = submitTime;
        this.homeworkDetail = homeworkDetail;
    }

    public RapidCalcHomework() {
    }

    public String getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public double getCorrectRate() {
        return this.correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    /**
     * The annotation marks the returned int as a SubmitStatus value for static checks; the field
     * itself is a plain int and the constructors take it unchecked.
     */
    @HomeworkConstants.SubmitStatus
    public int getSubmitStatus() {
        return this.submitStatus;
    }

    public void setSubmitStatus(@HomeworkConstants.SubmitStatus int submitStatus) {
        this.submitStatus = submitStatus;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes the list changes this
     * entity too.
     */
    public List<RapidCalcAnswer> getHomeworkDetail() {
        return this.homeworkDetail;
    }

    public void setHomeworkDetail(List<RapidCalcAnswer> homeworkDetail) {
        this.homeworkDetail = homeworkDetail;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getSubmitTime() {
        return this.submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

}
