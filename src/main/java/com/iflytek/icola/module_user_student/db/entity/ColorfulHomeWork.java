package com.iflytek.icola.module_user_student.db.entity;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.module_user_student.model.ColorfulHomeWorkInfoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @desc 五彩通道作业表的表结构
 */
@Entity
public class ColorfulHomeWork {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOME_WORK_STATUS_WAIT_COMMIT, HOME_WORK_STATUS_COMMIT_ING, HOME_WORK_STATUS_COMMIT_SUCCESS, HOME_WORK_STATUS_COMMIT_FAIL})
    public @interface HomeWorkStatus {
    }

    public static final int HOME_WORK_STATUS_WAIT_COMMIT    = 0;

    public static final int HOME_WORK_STATUS_COMMIT_ING     = 1;

    public static final int HOME_WORK_STATUS_COMMIT_SUCCESS = 2;

    public static final int HOME_WORK_STATUS_COMMIT_FAIL    = 3;

    /**
     *      id（ ‘主键’,)
     */
    @Id(autoincrement = true)
    private Long            id;

    /**
     *      userId（ 用户的id,)
     */
    private String  userId;

    /**
     *      homeWorkId（ 作业的id,)
     */
    private String  homeWorkId;

    /**
     *      homeworkTitle（ 标题,)
     */
    private String  homeworkTitle;

    /**
     *      assignTeacherName（ 布置老师,)
     */
    private String  assignTeacherName;

    /**
     *      commitTime（ 作业要求提交时间时间戳,)
     */
    private long    commitTime;

    /**
     *      score（ 得分情况,)
     */
    private float    score;

    /**
     *      submitType（ 提交类型,)
     */
    private int     submitType;
    /**
     *      homeworkStatus（ 五彩通道作业状态,)
     */
    private int     homeworkStatus;

    /**
     *      homeworkContent（ 作业题目内容,)
     */
    @Convert(converter = ColorfulHomeWorkInfo.class, columnType = String.class)
    private ColorfulHomeWorkInfoModel homeworkContent;

    @Generated(hash = 1794033154)
    public ColorfulHomeWork(String userId, String homeWorkId, String homeworkTitle,
            String assignTeacherName, long commitTime,
            ColorfulHomeWorkInfoModel homeworkContent, float score, int submitType,
            int homeworkStatus) {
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

    @Generated(hash = 1211343346)
    public ColorfulHomeWork(Long id, String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            float score, int submitType, int homeworkStatus,
            ColorfulHomeWorkInfoModel homeworkContent) {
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

    @Generated(hash = 901873626)
    public ColorfulHomeWork() {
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

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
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

    public ColorfulHomeWorkInfoModel getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(ColorfulHomeWorkInfoModel homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public static class ColorfulHomeWorkInfo implements PropertyConverter<ColorfulHomeWorkInfoModel, String> {

        @Override
        public ColorfulHomeWorkInfoModel convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            return new Gson().fromJson(databaseValue, ColorfulHomeWorkInfoModel.class);
        }

        @Override
        public String convertToDatabaseValue(ColorfulHomeWorkInfoModel entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }


}
