/*
 * Bundles the text, audio, images and video of one piece of clock-in work and works out what still
 * has to be uploaded. getNeedUploadImagePathList lists the local images not yet marked as network
 * paths, and getNeedUploadMediaCount adds up upload steps. updateImageItemPath writes returned
 * online addresses back onto the ImageModel objects and flags them. isEmpty and the null checks
 * tell callers which parts are present.
 */
package com.iflytek.icola.clock_homework.do_clock_work.model;

import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *@des  作业内容Model
 */

public class ClockWorkContentModel {

    private String mEtInputContent;//输入框内容
    private AudioModel mAudioModel; //音频
    private List<ImageModel> mPicPathList; //图片日志地址
    private VideoModel mVideoModel;//视频


    public ClockWorkContentModel() {
    }

    public ClockWorkContentModel(String etInputContent, AudioModel audioModel, List<ImageModel> pic, VideoModel videoModel) {
        mEtInputContent = etInputContent;
        mAudioModel = audioModel;
        mPicPathList = pic;
        mVideoModel = videoModel;
    }

    public List<ImageModel> getPicPathList() {
        return mPicPathList;
    }

    public void setPicPathList(List<ImageModel> picPathList) {
        mPicPathList = picPathList;
    }

    public String getEtInputContent() {
        return mEtInputContent;
    }

    public void setEtInputContent(String etInputContent) {
        mEtInputContent = etInputContent;
    }

    public AudioModel getAudioModel() {
        return mAudioModel;
    }

    public void setAudioModel(AudioModel audioModel) {
        mAudioModel = audioModel;
    }

    public VideoModel getVideoModel() {
        return mVideoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        mVideoModel = videoModel;
    }

    public boolean isEmpty() {
        // Empty only when all four parts are absent; a blank string and an empty image list both
        // count as absent.
        return TextUtils.isEmpty(mEtInputContent) && mAudioModel == null && CollectionUtil.isEmpty(mPicPathList) && mVideoModel == null;
    }

    public boolean isAudioNull() {
        return mAudioModel == null;
    }

    public boolean isImageNull() {
        return CollectionUtil.isEmpty(mPicPathList);
    }

    public boolean isVideoNull() {
        return mVideoModel == null;
    }

    public void updateImageItemPath(List<String> paths) {
        // Paths are matched by index against the whole image list, so there must be one per image,
        // not one per pending image. A count mismatch or empty input leaves every image unchanged.
        if (CollectionUtil.isEmpty(mPicPathList) || CollectionUtil.isEmpty(paths)) {
            return;
        }
        int size = CollectionUtil.size(mPicPathList);
        if (size != CollectionUtil.size(paths)) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ImageModel imageModel = mPicPathList.get(i);
            // Only the online path and the flag change; the local path stays as it was.
            imageModel.setmOnlinePath(paths.get(i));
            imageModel.setIsUrlPath(true);
        }
    }

    public List<String> getNeedUploadImagePathList() {
        if (CollectionUtil.isEmpty(mPicPathList)) {
            // Returns null when there are no images, but an empty list when every image is already
            // a network path.
            return null;
        }
        List<String> paths = new ArrayList<>();
        int size = CollectionUtil.size(mPicPathList);
        for (int i = 0; i < size; i++) {
            ImageModel imageModel = mPicPathList.get(i);
            if (!imageModel.isUrlPath()) {
                paths.add(imageModel.getPath());
            }
        }
        return paths;
    }

    public int getNeedUploadMediaCount() {
        int needUploadCount = 0;
        // Audio counts once whenever it has a local path, whatever its network flag says.
        if (mAudioModel != null && !TextUtils.isEmpty(mAudioModel.getAudioPath())) {
            needUploadCount++;
        }
        List<String> paths = getNeedUploadImagePathList();
        if (!CollectionUtil.isEmpty(paths)) {
            // Each pending image counts 2, and video adds 1 for its file and 2 for its cover:
            // audio, 3 pending images and a video with a cover give 1 + 6 + 1 + 2 = 10.
            needUploadCount += CollectionUtil.size(paths) * 2;
        }
        if (mVideoModel != null) {
            if (!TextUtils.isEmpty(mVideoModel.getmVideoPath())) {
                needUploadCount += 1;
            }
            if (!TextUtils.isEmpty(mVideoModel.getmVideoCoverPath())) {
                needUploadCount += 2;
            }
        }
        return needUploadCount;
    }
}
