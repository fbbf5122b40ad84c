/*
 * Holds one synchronous-exercise homework submission for a user: title, teacher, submit time,
 * right rate, submit type and status, with the submitted model kept as a JSON string. The nested
 * converter turns the model into Gson JSON on write and back into an object on read, and maps a
 * null or blank value to null. Its shape matches the competition homework entity, with rightRate
 * where that one has score. A record is built without an id for a new row or with an id for a
 * stored one; the rest is getters and setters.
 */
package com.iflytek.icola.module_user_student.db.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.module_user_student.model.SynchronousExerciseDoWorkSubmitModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The status constants run from 0 to 3 in the same order, with the same values, as in the
 * competition homework entity.
 */
public class SynchronousExerciseDoWorkSubmitInfo {
    public final static int HOME_WORK_STATUS_WAIT_COMMIT = 0;
    public final static int HOME_WORK_STATUS_COMMIT_ING = 1;
    public final static int HOME_WORK_STATUS_COMMIT_SUCCESS = 2;
    public final static int HOME_WORK_STATUS_COMMIT_FAIL = 3;

    /**
     * Source-only marker with no listed values; it adds no check at compile time or run time as
     * written.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeWorkStatus{}

    /**
     * Boxed so that a record not yet stored can hold a null key.
     */
    private Long id;

    private String userId;

    private String homeWorkId;

    private String homeworkTitle;

    private String assignTeacherName;

    private long commitTime;

    /**
     * A double kept as given; this class applies no range or scale to it.
     */
    private double rightRate;

    private int submitType;

    /**
     * Any int may be stored; nothing here limits it to the four HOME_WORK_STATUS_* constants.
     */
    private int homeworkStatus;

    /**
     * Reaches the database only through the nested converter, which turns it into a JSON string.
     */
    private SynchronousExerciseDoWorkSubmitModel homeworkContent;

    /**
     * Gson mapping between the submission model and its stored string; each call makes a fresh
     * Gson, so the converter holds no state.
     */
    public static class SynchronousExerciseInfo implements PropertyConverter<SynchronousExerciseDoWorkSubmitModel, String>{

        @Override
        public SynchronousExerciseDoWorkSubmitModel convertToEntityProperty(String databaseValue) {
            // Both a null column and "" read back as null content, so Gson never parses an empty
            // string here.
            if(TextUtils.isEmpty(databaseValue)){
                return null;
            }else{
                // Malformed JSON makes Gson throw from here; nothing in this method catches it.
                return new Gson().fromJson(databaseValue, SynchronousExerciseDoWorkSubmitModel.class);
            }
        }

        @Override
        public String convertToDatabaseValue(SynchronousExerciseDoWorkSubmitModel entityProperty) {
            // A null model is stored as null, so the round trip null → null → null holds.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * For a new row: id stays null. The model argument sits before rightRate here but last in the
     * id constructor.
     */
    public SynchronousExerciseDoWorkSubmitInfo(String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            SynchronousExerciseDoWorkSubmitModel homeworkContent, double rightRate,
            int submitType, int homeworkStatus) {
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.homeworkContent = homeworkContent;
        this.rightRate = rightRate;
        this.submitType = submitType;
        this.homeworkStatus = homeworkStatus;
    }

    /**
     * Sets every field including id, with the model argument last.
     */
    public SynchronousExerciseDoWorkSubmitInfo(Long id, String userId,
            String homeWorkId, String homeworkTitle, String assignTeacherName,
            long commitTime, double rightRate, int submitType, int homeworkStatus,
            SynchronousExerciseDoWorkSubmitModel homeworkContent) {
        this.id = id;
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.rightRate = rightRate;
        this.submitType = submitType;
        this.homeworkStatus = homeworkStatus;
        this.homeworkContent = homeworkContent;
    }

    /**
     * Leaves defaults: id null, rightRate 0.0, and homeworkStatus 0, which equals
     * HOME_WORK_STATUS_WAIT_COMMIT.
     */
    public SynchronousExerciseDoWorkSubmitInfo() {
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

    public String getHomeWorkId() {
        return this.homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public String getHomeworkTitle() {
        return this.homeworkTitle;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

    public String getAssignTeacherName() {
        return this.assignTeacherName;
    }

    public void setAssignTeacherName(String assignTeacherName) {
        this.assignTeacherName = assignTeacherName;
    }

    public long getCommitTime() {
        return this.commitTime;
    }

    public void setCommitTime(long commitTime) {
        this.commitTime = commitTime;
    }

    public double getRightRate() {
        return this.rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getSubmitType() {
        return this.submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public int getHomeworkStatus() {
        return this.homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public SynchronousExerciseDoWorkSubmitModel getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(SynchronousExerciseDoWorkSubmitModel homeworkContent) {
        this.homeworkContent = homeworkContent;
    }
}
