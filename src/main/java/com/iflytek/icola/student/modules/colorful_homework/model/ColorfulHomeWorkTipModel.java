/*
 * Holds a homework hint made of text, an image list, audio and video. Each field stores the
 * reference it is given, with no copying or checks.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.module_user_student.model.AudioInfo;

import java.util.List;

public class ColorfulHomeWorkTipModel {
    /**
     * 提示信息
     */
    private String mTipText;

    /**
     * 提示图片
     */
    private List<ImageItem> mTipImageList;

    /**
     * 提示音频
     */
    private AudioInfo mTipAudio;

    /**
     * 提示视频
     */
    private VideoModel videoModel;

    /**
     * Leaves all four hint fields null until the setters fill them.
     */
    public ColorfulHomeWorkTipModel() {
    }

    /**
     * Sets only text, images and audio, so the video stays null until setVideoModel is called.
     */
    public ColorfulHomeWorkTipModel(String tipText, List<ImageItem> tipImageList, AudioInfo tipAudio) {
        this.mTipText = tipText;
        this.mTipImageList = tipImageList;
        this.mTipAudio = tipAudio;
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        this.mTipText = tipText;
    }

    public List<ImageItem> getTipImageList() {
        return mTipImageList;
    }

    public void setTipImageList(List<ImageItem> tipImageList) {
        this.mTipImageList = tipImageList;
    }

    public AudioInfo getTipAudio() {
        return mTipAudio;
    }

    public void setTipAudio(AudioInfo tipAudio) {
        this.mTipAudio = tipAudio;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }
}
