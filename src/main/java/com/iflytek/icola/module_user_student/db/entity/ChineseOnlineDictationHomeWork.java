package com.iflytek.icola.module_user_student.db.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @desc 语文在线听写作业表的表结构
 */
@Entity
public class ChineseOnlineDictationHomeWork {

    @Id(autoincrement = true)
    private Long id;

    private String  userId;

    private String  homeWorkId;

    private String  questionItemId;

    @Convert(converter = ChineseOnlineDictationWorkInfo.class, columnType = String.class)
    private ChineseOnlineDictationInfoModel homeworkContent;


    @Generated(hash = 1849876200)
    public ChineseOnlineDictationHomeWork(String userId, String homeWorkId,
            String questionItemId, ChineseOnlineDictationInfoModel homeworkContent) {
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.questionItemId = questionItemId;
        this.homeworkContent = homeworkContent;
    }

    @Generated(hash = 794922974)
    public ChineseOnlineDictationHomeWork(Long id, String userId, String homeWorkId,
            String questionItemId, ChineseOnlineDictationInfoModel homeworkContent) {
        this.id = id;
        this.userId = userId;
        this.homeWorkId = homeWorkId;
        this.questionItemId = questionItemId;
        this.homeworkContent = homeworkContent;
    }

    @Generated(hash = 1488913560)
    public ChineseOnlineDictationHomeWork() {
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

    public String getQuestionItemId() {
        return this.questionItemId;
    }

    public void setQuestionItemId(String questionItemId) {
        this.questionItemId = questionItemId;
    }

    public ChineseOnlineDictationInfoModel getHomeworkContent() {
        return this.homeworkContent;
    }

    public void setHomeworkContent(
            ChineseOnlineDictationInfoModel homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public static class ChineseOnlineDictationWorkInfo implements PropertyConverter<ChineseOnlineDictationInfoModel, String> {

        @Override
        public ChineseOnlineDictationInfoModel convertToEntityProperty(String databaseValue) {
            if (TextUtils.isEmpty(databaseValue)) {
                return null;
            }
            return new Gson().fromJson(databaseValue, ChineseOnlineDictationInfoModel.class);
        }

        @Override
        public String convertToDatabaseValue(ChineseOnlineDictationInfoModel entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }

    }
}
