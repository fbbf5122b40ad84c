/*
 * Holds a score-and-remark entry: remark type and content, audio length, star level, numeric
 * score, the remarker's id and name, and a flag for the kind of playback address. Gson maps the
 * JSON key displayName onto userName. The class supports clone, compares by value and passes
 * between components as a Parcelable. The score can be set only through the constructor or a
 * parcel, while the other fields have setters.
 */
package com.iflytek.icola.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class JudgementModel implements Parcelable, Cloneable{
    /**
     * 批注类型,2代表音频
     */
    private int type;
    /**
     * 批注内容
     */
    private String content;
    /**
     * 批注音频长度
     */
    private int audioLength;
    /**
     * 星级
     */
    private int level;
    /**
     * 点评分数
     */
    private double score;
    /**
     * 批注者id
     */
    private String userId;
    /**
     * 批注者名称
     */
    @SerializedName("displayName")
    private String userName;
    /**
     * 是否是阿里云播放地址
     */
    private boolean isAliYunUrl;

    /**
     * isAliYunUrl is not a parameter here, so it starts as false until setAliYunUrl is called.
     */
    public JudgementModel(int type, String content, int audioLength, int level, double score, String userId, String userName) {
        this.type = type;
        this.content = content;
        this.audioLength = audioLength;
        this.level = level;
        this.score = score;
        this.userId = userId;
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getScore() {
        return score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAliYunUrl() {
        return isAliYunUrl;
    }

    public void setAliYunUrl(boolean aliYunUrl) {
        isAliYunUrl = aliYunUrl;
    }

    /**
     * Returns true only for type 2 with non-empty content. For example, type 2 with null or empty
     * content gives false, and type 1 with any content gives false.
     */
    public boolean hasAudioContent(){
        return type == 2 && !TextUtils.isEmpty(content);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JudgementModel that = (JudgementModel) obj;
        // score is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. That
        // matches the boxed Double hash that Objects.hash uses, which keeps equals consistent with
        // hashCode.
        return type == that.type &&
                audioLength == that.audioLength &&
                level == that.level &&
                isAliYunUrl == that.isAliYunUrl &&
                Double.compare(that.score, score) == 0 &&
                Objects.equals(content, that.content) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(userName, that.userName);
    }

    @Override
    public int hashCode() {
        // Hashes all eight fields that equals checks; a field added to one method must be added to
        // the other.
        return Objects.hash(type, content, audioLength, level, score, userId, userName, isAliYunUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.audioLength);
        dest.writeInt(this.level);
        dest.writeDouble(this.score);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userName);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isAliYunUrl ? (byte) 1 : (byte) 0);
    }

    /**
     * Consumes exactly the values writeToParcel wrote, in the same order. Reading one value more
     * or fewer would misalign isAliYunUrl, which comes last.
     */
    protected JudgementModel(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.audioLength = in.readInt();
        this.level = in.readInt();
        this.score = in.readDouble();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userName = in.readString();
        this.isAliYunUrl = in.readByte() != 0;
    }

    public static final Creator<JudgementModel> CREATOR = new Creator<JudgementModel>() {
        @Override
        public JudgementModel createFromParcel(Parcel source) {
            return new JudgementModel(source);
        }

        @Override
        public JudgementModel[] newArray(int size) {
            return new JudgementModel[size];
        }
    };
}
