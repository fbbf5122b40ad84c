/*
 * Holds what a student submits for a colorful homework: text, picture URLs, audio entries, video
 * entries and an originality flag, all reached through plain getters and setters.
 */
package com.iflytek.icola.module_user_student.model;

import java.util.List;

/**
 * 缤纷作业提交的内容
 */
public class ColorfulHomeWorkInfoModel {
    /**
     * 是否是原创
     */
    private boolean isOriginal;
    /**
     * 提交的内容
     */
    private String mEtContent;
    /**
     * 提交的图片列表
     */
    private List<String> mPicUrls;

    /**
     *提交的音频地址
     */
    private List<AudioInfo> mAudioInfoUrls;


    /**
     * 提交的的视频的地址列表
     */
    private List<VideoInfoModel> mVideoUrl;


    /**
     * Leaves every field at its default: null content and lists, and isOriginal false.
     */
    public ColorfulHomeWorkInfoModel() {
    }

    /**
     * Stores the four content values by reference, without copying the lists; isOriginal is not a
     * parameter, so it stays false until setOriginal is called.
     */
    public ColorfulHomeWorkInfoModel(String etContent, List<String> picUrls,List<AudioInfo> audioUrls, List<VideoInfoModel> videoUrl) {
        this.mEtContent = etContent;
        this.mPicUrls = picUrls;
        this.mAudioInfoUrls = audioUrls;
        this.mVideoUrl = videoUrl;


    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public String getmEtContent() {
        return mEtContent;
    }

    public void setmEtContent(String mEtContent) {
        this.mEtContent = mEtContent;
    }

    public List<String> getmPicUrls() {
        return mPicUrls;
    }

    public void setmPicUrls(List<String> mPicUrls) {
        this.mPicUrls = mPicUrls;
    }

    public List<VideoInfoModel> getmVideoUrl() {
        return mVideoUrl;
    }

    public void setmVideoUrl(List<VideoInfoModel> mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }


    public List<AudioInfo> getmAudioInfoUrls() {
        return mAudioInfoUrls;
    }

    public void setmAudioInfoUrls(List<AudioInfo> mAudioInfoUrls) {
        this.mAudioInfoUrls = mAudioInfoUrls;
    }


}
