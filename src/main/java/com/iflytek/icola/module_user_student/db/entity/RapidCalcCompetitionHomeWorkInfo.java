/*
 * Holds one rapid-calculation competition homework record for a user, with its title, teacher
 * name, submit time, score, submit type and status, and keeps the answer content as a JSON string.
 * The nested converter turns the content object into Gson JSON on write and back into an object on
 * read. On both sides an absent or blank value becomes null. A record is built either without an
 * id, as a new row, or with an id, as a row read back; the rest is plain getters and setters.
 */
package com.iflytek.icola.module_user_student.db.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionHomeWorkContent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RapidCalcCompetitionHomeWorkInfo {

    /**
     * 待提交
     */
    public final static int HOME_WORK_STATUS_WAIT_COMMIT = 0;
    /**
     * 提交中
     */
    public final static int HOME_WORK_STATUS_COMMIT_ING = 1;
    /**
     * 提交成功
     */
    public final static int HOME_WORK_STATUS_COMMIT_SUCCESS = 2;
    /**
     * 提交失败
     */
    public final static int HOME_WORK_STATUS_COMMIT_FAIL = 3;

    /**
     * Kept only in source, so it leaves no trace at run time; as written it carries no list of
     * allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeWorkStatus{}

    /**
     * Boxed Long rather than long, so a record that has not been given a key yet can hold null
     * instead of 0.
     */
    private Long id;

    /**
     * 用户id
     */
    private String userId;
    /**
     * 作业id
     */
    private String homeWorkId;
    /**
     * 作业标题
     */
    private String homeworkTitle;
    /**
     * 任务老师姓名
     */
    private String assignTeacherName;
    /**
     * 提交时间
     */
    private long commitTime;
    /**
     * 作业正确率
     */
    private double score;

    private int submitType;

    /**
     * A plain int that any caller may set; nothing in this class limits it to the four
     * HOME_WORK_STATUS_* values.
     */
    private int homeworkStatus;

    /**
     * Not a column type by itself; the nested converter maps it to and from a JSON string.
     */
    private RapidCalcCompetitionHomeWorkContent homeworkContent;

    /**
     * Gson-backed mapping between the content object and its stored string; each call makes a new
     * Gson, so the converter keeps no state between calls.
     */
    public static class RapidCalcCompetitionWorkInfo implements PropertyConverter<RapidCalcCompetitionHomeWorkContent,String>{

        @Override
        public RapidCalcCompetitionHomeWorkContent convertToEntityProperty(String databaseValue) {
            // TextUtils.isEmpty catches both null and "", so a blank column reads back as null
            // rather than reaching Gson.
            if(TextUtils.isEmpty(databaseValue)){
                return null;
            }else{
                // A string that is not valid JSON for this class makes Gson throw here instead of
                // returning null.
                return new Gson().fromJson(databaseValue, RapidCalcCompetitionHomeWorkContent.class);
            }
        }

        @Override
        public String convertToDatabaseValue(RapidCalcCompetitionHomeWorkContent entityProperty) {
            // Null stays null, so a record saved without content reads back with
            // getHomeworkContent() returning null.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }


    /**
     * Leaves id null for a new row. The content argument comes before score here but after
     * homeworkStatus in the id constructor, so the two are easy to mix up.
     */
    public RapidCalcCompetitionHomeWorkInfo(String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            RapidCalcCompetitionHomeWorkContent homeworkContent, double score,
            int submitType, int homeworkStatus) {
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.homeworkContent = homeworkContent;
        this.score = score;
        this.submitType = submitType;
        this.homeworkStatus = homeworkStatus;
    }

    /**
     * Takes every field including id, with the content argument last.
     */
    public RapidCalcCompetitionHomeWorkInfo(Long id, String userId,
            String homeWorkId, String homeworkTitle, String assignTeacherName,
            long commitTime, double score, int submitType, int homeworkStatus,
            RapidCalcCompetitionHomeWorkContent homeworkContent) {
        this.id = id;
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.score = score;
        this.submitType = submitType;
        this.homeworkStatus = homeworkStatus;
        this.homeworkContent = homeworkContent;
    }

    /**
     * Leaves every field at its default: id null, score 0.0, and homeworkStatus 0, which equals
     * HOME_WORK_STATUS_WAIT_COMMIT.
     */
    public RapidCalcCompetitionHomeWorkInfo() {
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

    public double getScore() {
        return this.score;
    }

    public void setScore(double score) {
        this.score = score;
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

    public RapidCalcCompetitionHomeWorkContent getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(RapidCalcCompetitionHomeWorkContent homeworkContent) {
        this.homeworkContent = homeworkContent;
    }
}
