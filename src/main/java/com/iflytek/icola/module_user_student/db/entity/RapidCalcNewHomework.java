/*
 * Holds one locally kept homework of the newer rapid-calculation kind: a single RapidCalcNewAnswer
 * object instead of a list, plus the path of a picture. As in the older entity, the full
 * constructor sets every field including the local id. The short constructor starts a fresh record
 * with status 0 and no id, and the SubmitStatus annotation marks the status on its getter and
 * setter.
 */
package com.iflytek.icola.module_user_student.db.entity;

import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.module_user_student.model.RapidCalcNewAnswer;

/**
 * 作业实体
 */
public class RapidCalcNewHomework {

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
     * A path string kept as given; nothing here checks that a file exists at it.
     */
    private String picPath;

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
    private RapidCalcNewAnswer homeworkDetail;

    /**
     * Full constructor for a stored row; the argument order puts picPath between userId and
     * submitStatus.
     */
    public RapidCalcNewHomework(Long id, String homeworkId, String userId,
                                String picPath, int submitStatus, long submitTime, double correctRate,
                                RapidCalcNewAnswer homeworkDetail) {
        this.id = id;
        this.homeworkId = homeworkId;
        this.userId = userId;
        this.picPath = picPath;
        this.submitStatus = submitStatus;
        this.submitTime = submitTime;
        this.correctRate = correctRate;
        this.homeworkDetail = homeworkDetail;
    }

    /**
     * Unlike the older entity's short constructor, this one takes no submit time, so submitTime
     * stays 0 until setSubmitTime is called; id stays null and correctRate stays 0.0.
     */
    public RapidCalcNewHomework(String homeworkId, String userId, RapidCalcNewAnswer homeworkDetail,String picPath) {
        // Explicitly sets the starting status to 0, the same value the int field would hold by
        // default.
        submitStatus = 0;
        this.homeworkId = homeworkId;
        this.userId = userId;
        this.homeworkDetail = homeworkDetail;
        this.picPath = picPath;
    }

    public RapidCalcNewHomework() {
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
     * The annotation marks the int for static checks only; constructors and the field still accept
     * any int.
     */
    @HomeworkConstants.SubmitStatus
    public int getSubmitStatus() {
        return this.submitStatus;
    }

    public void setSubmitStatus(@HomeworkConstants.SubmitStatus int submitStatus) {
        this.submitStatus = submitStatus;
    }

    /**
     * Returns the held answer object itself, not a copy, so changes made through it show up in
     * this entity.
     */
    public RapidCalcNewAnswer getHomeworkDetail() {
        return this.homeworkDetail;
    }

    public void setHomeworkDetail(RapidCalcNewAnswer homeworkDetail) {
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

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
