/*
 * Extends a preview image item with the state of one photo going through rapid calculation
 * correcting. It tracks a selection flag, a correcting state and count, and whether recognition
 * has run. It also holds local paths and remote URLs for the original image and its edited crop,
 * the recognition response, a submit status, a trace id and a numeric id. Parcelable support
 * writes the parent fields first and then this class's fields in a fixed order. mState and
 * correctData are not part of the parcel.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;

public class ImageCorrectingModel extends ImageItem {

    /**
     * Held as an int, 0 or 1, and exposed only as a boolean through isSelected and setIsSelected;
     * it is parcelled as that int.
     */
    private int mIsSelected = 0;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has a null state until setState
     * is called.
     */
    private CorrectState mState;

    private int mCorrectCount = 0;

    // 标识item是否已经进行了图片识别处理
    private boolean hasRecognize;

    // 图片编辑后的原图裁切后的本地地址
    private String drawOriBitmapPath;
    // item对应的原图文件的本地地址
    private String oriBitmapPath;

    // 图片编辑后的原图裁切后的远程地址
    private String drawOriBitmapRemoteUrl;
    // item对应的原图文件上传后的远程地址
    private String oriBitmapRemoteUrl;
    // 识别结果
    private MathRapidCorrectingResponse correctData;

    public void setCorrectData(MathRapidCorrectingResponse correctData) {
        this.correctData = correctData;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    // 标识提交状态
    private int submitStatus;

    private String traceId;

    /**
     * id 用来表示唯一性
     */
    private long id;


    public boolean isSelected() {
        return mIsSelected == 1;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected ? 1 : 0;
    }

    public CorrectState getState() {
        return mState;
    }

    public void setState(CorrectState state) {
        mState = state;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public void setCorrectCount(int correctCount) {
        mCorrectCount = correctCount;
    }

    public boolean isHasRecognize() {
        return hasRecognize;
    }

    public void setHasRecognize(boolean hasRecognize) {
        this.hasRecognize = hasRecognize;
    }

    public MathRapidCorrectingResponse getCorrectData() {
        return correctData;
    }


    public String getDrawOriBitmapPath() {
        return drawOriBitmapPath;
    }

    public void setDrawOriBitmapPath(String drawOriBitmapPath) {
        this.drawOriBitmapPath = drawOriBitmapPath;
    }

    public String getOriBitmapPath() {
        return oriBitmapPath;
    }

    public void setOriBitmapPath(String oriBitmapPath) {
        this.oriBitmapPath = oriBitmapPath;
    }

    public String getDrawOriBitmapRemoteUrl() {
        return drawOriBitmapRemoteUrl;
    }

    public void setDrawOriBitmapRemoteUrl(String drawOriBitmapRemoteUrl) {
        this.drawOriBitmapRemoteUrl = drawOriBitmapRemoteUrl;
    }

    public String getOriBitmapRemoteUrl() {
        return oriBitmapRemoteUrl;
    }

    public void setOriBitmapRemoteUrl(String oriBitmapRemoteUrl) {
        this.oriBitmapRemoteUrl = oriBitmapRemoteUrl;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ImageCorrectingModel(String mediumImgPath, String mOriginalPath) {
        super(mediumImgPath, mOriginalPath);
    }

    /**
     * The read order must match writeToParcel field for field. super(in) consumes the parent's
     * fields first, and any reordering would shift every later value.
     */
    protected ImageCorrectingModel(Parcel in) {
        super(in);
        mIsSelected = in.readInt();
        mCorrectCount = in.readInt();
        hasRecognize = in.readByte() != 0;
        drawOriBitmapPath = in.readString();
        oriBitmapPath = in.readString();
        drawOriBitmapRemoteUrl = in.readString();
        oriBitmapRemoteUrl = in.readString();
        submitStatus = in.readInt();
        traceId = in.readString();
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mIsSelected);
        dest.writeInt(mCorrectCount);
        // The boolean is written as a byte of 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte((byte) (hasRecognize ? 1 : 0));
        dest.writeString(drawOriBitmapPath);
        dest.writeString(oriBitmapPath);
        dest.writeString(drawOriBitmapRemoteUrl);
        dest.writeString(oriBitmapRemoteUrl);
        dest.writeInt(submitStatus);
        dest.writeString(traceId);
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays from a Parcel, which Parcelable classes need
     * when passed in Intents or Bundles.
     */
    public static final Parcelable.Creator<ImageCorrectingModel> CREATOR = new Parcelable.Creator<ImageCorrectingModel>() {
        @Override
        public ImageCorrectingModel createFromParcel(Parcel source) {
            return new ImageCorrectingModel(source);
        }

        @Override
        public ImageCorrectingModel[] newArray(int size) {
            return new ImageCorrectingModel[size];
        }
    };

    /**
     * Steps of one image's correcting flow, as named by the comments on each constant.
     */
    public enum CorrectState {
        /**
         * 阅卷中
         */
        CORRECTING,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失败
         */
        FAIL,
        /**
         * 无法识别
         */
        CORRECT_NOTHING,
        /**
         * 等待阅卷
         */
        WAITING
    }

}
