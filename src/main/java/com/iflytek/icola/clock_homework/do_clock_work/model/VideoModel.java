/*
 * Describes one video with its cover image: local paths for both, the cover size, separate online
 * addresses, and separate network flags for the video and the cover so each can be tracked on its
 * own. ClockWorkContentModel counts upload steps from the local paths, not from these flags.
 */
package com.iflytek.icola.clock_homework.do_clock_work.model;

/**
 *@des  视频Model
 */
public class VideoModel {
    private boolean isUrlPath = false; //视频是否是网络路径
    private boolean isUrlCoverPath = false;//封面是否是网络路径
    private int picWidth;//封面宽度
    private int picHeight;//封面高度
    private String mVideoCoverPath;
    private String mVideoPath;
    private String mVideoOnLineCoverPath;//在线封面地址
    private String mVideoOnlinePath; //在线视频地址

    /**
     * Both network flags start false and both online paths start null; callers fill them in
     * through the setters.
     */
    public VideoModel(int width, int height, String coverPath, String videoPath) {
        picWidth = width;
        picHeight = height;
        mVideoCoverPath = coverPath;
        mVideoPath = videoPath;
    }

    public String getmVideoOnLineCoverPath() {
        return mVideoOnLineCoverPath;
    }

    /**
     * Online addresses are kept apart from the local paths, so setting one never overwrites the
     * other.
     */
    public void setmVideoOnLineCoverPath(String videoOnLineCoverPath) {
        mVideoOnLineCoverPath = videoOnLineCoverPath;
    }

    public String getmVideoOnlinePath() {
        return mVideoOnlinePath;
    }

    public void setmVideoOnlinePath(String videoOnlinePath) {
        mVideoOnlinePath = videoOnlinePath;
    }

    /**
     * The flag holds whatever the caller last set; nothing here ties it to the paths.
     */
    public void setUrlPath(boolean urlPath) {
        isUrlPath = urlPath;
    }

    public void setUrlCoverPath(boolean urlCoverPath) {
        isUrlCoverPath = urlCoverPath;
    }

    public boolean isUrlPath() {
        return isUrlPath;
    }

    public boolean isUrlCoverPath() {
        return isUrlCoverPath;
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

    public String getmVideoCoverPath() {
        return mVideoCoverPath;
    }

    public void setmVideoCoverPath(String videoCoverPath) {
        mVideoCoverPath = videoCoverPath;
    }

    public String getmVideoPath() {
        return mVideoPath;
    }

    public void setmVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }
}
