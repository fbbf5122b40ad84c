package com.iflytek.icola.module_user_student.db.entity;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingHomeWorkContent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @desc 英语课堂强化训练作业表的表结构
 */
@Entity
public class EnglishIntensiveTrainingHomeWorkInfo {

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
     * homeworkContent（ 英语课堂强化训练作业内容
     */
    @Convert(converter = EnglishIntensiveTrainingInfo.class, columnType = String.class)
    private EnglishIntensiveTrainingHomeWorkContent homeworkContent;


    @Generated(hash = 1715681859)
    public EnglishIntensiveTrainingHomeWorkInfo(String userId, String homeWorkId,
            String homeworkTitle, String assignTeacherName, long commitTime,
            EnglishIntensiveTrainingHomeWorkContent homeworkContent, float score,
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

    @Generated(hash = 1457657434)
    public EnglishIntensiveTrainingHomeWorkInfo(Long id, String userId,
            String homeWorkId, String homeworkTitle, String assignTeacherName,
            long commitTime, int homeworkStatus, float score,
            EnglishIntensiveTrainingHomeWorkContent homeworkContent) {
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

    @Generated(hash = 118300699)
    public EnglishIntensiveTrainingHomeWorkInfo() {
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
    

    public EnglishIntensiveTrainingHomeWorkContent getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(EnglishIntensiveTrainingHomeWorkContent homeworkContent) {
        this.homeworkContent = homeworkContent;
    }


    public static class EnglishIntensiveTrainingInfo implements PropertyConverter<EnglishIntensiveTrainingHomeWorkContent, String> {

        @Override
        public EnglishIntensiveTrainingHomeWorkContent convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            return GsonUtils.fromJson(databaseValue, EnglishIntensiveTrainingHomeWorkContent.class);
        }

        @Override
        public String convertToDatabaseValue(EnglishIntensiveTrainingHomeWorkContent entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return GsonUtils.toJson(entityProperty);
        }
    }
}
