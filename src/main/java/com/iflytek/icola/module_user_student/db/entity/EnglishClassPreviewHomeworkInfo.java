package com.iflytek.icola.module_user_student.db.entity;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.module_user_student.model.EnglishClassPreviewHomeworkContent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @desc 英语课堂预习作业表的表结构
 */
@Entity
public class EnglishClassPreviewHomeworkInfo {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOME_WORK_STATUS_WAIT_COMMIT, HOME_WORK_STATUS_COMMIT_ING, HOME_WORK_STATUS_COMMIT_SUCCESS, HOME_WORK_STATUS_COMMIT_FAIL})
    public @interface HomeWorkStatus {
    }
    public static final int HOME_WORK_STATUS_WAIT_COMMIT    = 0;

    public static final int HOME_WORK_STATUS_COMMIT_ING     = 1;

    public static final int HOME_WORK_STATUS_COMMIT_SUCCESS = 2;

    public static final int HOME_WORK_STATUS_COMMIT_FAIL    = 3;


    /**
     * id（ ‘主键’
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * userId（ 用户id
     */
    private String userId;

    /**
     * homeWorkId（ 作业id
     */
    private String homeWorkId;

    /**
     * homeworkTitle（ 作业标题
     */
    private String homeworkTitle;

    /**
     * assignTeacherName（ 作业布置人
     */
    private String assignTeacherName;

    /**
     * commitTime（ 作业提交时间
     */
    private long commitTime;

    /**
     * homeworkStatus（ 作业状态
     */
    private int homeworkStatus;

    /**
     * score（ 作业成绩
     */
    private float score;

    /**
     * homeworkContent（ 英语课堂预习作业内容
     */
    @Convert(converter = EnglishPreViewInfo.class, columnType = String.class)
    private EnglishClassPreviewHomeworkContent homeworkContent;


    @Generated(hash = 1180764974)
    public EnglishClassPreviewHomeworkInfo(String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            EnglishClassPreviewHomeworkContent homeworkContent, float score,
            int homeworkStatus) {
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.homeworkContent = homeworkContent;
        this.score = score;
        this.homeworkStatus = homeworkStatus;
    }

    @Generated(hash = 1683940302)
    public EnglishClassPreviewHomeworkInfo(Long id, String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            int homeworkStatus, float score,
            EnglishClassPreviewHomeworkContent homeworkContent) {
        this.id = id;
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.homeworkTitle = homeworkTitle;
        this.assignTeacherName = assignTeacherName;
        this.commitTime = commitTime;
        this.homeworkStatus = homeworkStatus;
        this.score = score;
        this.homeworkContent = homeworkContent;
    }

    @Generated(hash = 1854333930)
    public EnglishClassPreviewHomeworkInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeWorkId() {
        return this.homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public long getCommitTime() {
        return this.commitTime;
    }

    public void setCommitTime(long commitTime) {
        this.commitTime = commitTime;
    }

    public int getHomeworkStatus() {
        return this.homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public EnglishClassPreviewHomeworkContent getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(EnglishClassPreviewHomeworkContent homeworkContent) {
        this.homeworkContent = homeworkContent;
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public static class EnglishPreViewInfo implements PropertyConverter<EnglishClassPreviewHomeworkContent, String> {

        @Override
        public EnglishClassPreviewHomeworkContent convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            return new Gson().fromJson(databaseValue, EnglishClassPreviewHomeworkContent.class);
        }

        @Override
        public String convertToDatabaseValue(EnglishClassPreviewHomeworkContent entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }
}
