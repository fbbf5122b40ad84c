/*
 * Keeps the cover size, the local cover and video paths and the duration of one video, so it can
 * be played from local storage before upload succeeds. The only constructor sets all five fields
 * at once, and setters can change them later.
 */
package com.iflytek.icola.module_user_student.model;

/**
 * <p>
 *    本地视频信息，用于直接播放本地视频缓存
 * </p>
 */
public class VideoInfoModel {
    //视频封面宽
    private int picWidth;
    //视频封面高
    private int picHeight;
    //视频封面本地路径，用于未上传成功直接播放本地视频
    private String localCoverUrl;
    //视频本地路径，用于未上传成功直接播放本地视频
    private String localVideoUrl;
    // 视频时长
    private long videoTimeLength;


    /**
     * With no no-argument constructor, every instance starts with all five values. The paths are
     * not checked for null or for whether the files exist.
     */
    public VideoInfoModel(int picWidth, int picHeight, String localCoverUrl, String localVideoUrl, long videoTimeLength) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.localCoverUrl = localCoverUrl;
        this.localVideoUrl = localVideoUrl;
        this.videoTimeLength = videoTimeLength;
    }



    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public String getLocalCoverUrl() {
        return localCoverUrl;
    }

    public void setLocalCoverUrl(String localCoverUrl) {
        this.localCoverUrl = localCoverUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    /**
     * Returned exactly as stored; its unit is whatever the caller passed to the constructor or
     * setter.
     */
    public long getVideoTimeLength() {
        return videoTimeLength;
    }

    public void setVideoTimeLength(long videoTimeLength) {
        this.videoTimeLength = videoTimeLength;
    }
}
