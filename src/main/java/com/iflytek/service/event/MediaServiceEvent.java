/*
 * Carries one playback status code from the audio services to EventBus subscribers, together with
 * an optional tag that names the request. Codes 1–3 come from network playback, 4–6 from local
 * feedback sounds, and 7 marks a failure.
 */
package com.iflytek.service.event;

import com.iflytek.icola.lib_utils.StringUtils;

public class MediaServiceEvent {
    /**
     * 开始加载preparedAsync
     */
    public static final int EVENT_LOAD_DATA = 1;
    /**
     * 资源加载成功，开始播放
     */
    public static final int EVENT_START = 2;
    /**
     * 完成事件
     */
    public static final int EVENT_COMPLETE = 3;

    /**
     * 本地音频开始加载
     */
    public static final int EVENT_LOCAL_LOAD_DATA = 4;
    /**
     * 本地音频开始播放
     */
    public static final int EVENT_LOCAL_START = 5;
    /**
     * 本地音频播放结束
     */
    public static final int EVENT_LOCAL_COMPLETE = 6;
    /**
     * 事件状态--失败
     */
    public static final int EVENT_FAILED = 7;

    /**
     * Stays "" when the one-argument constructor is used, as it is for every local sound event.
     */
    public String mTag = "";

    /**
     * 0 matches none of the event constants.
     */
    private int mType = 0;

    public MediaServiceEvent(int type) {
        mType = type;
    }

    public MediaServiceEvent(int type, String tag) {
        mType = type;
        mTag = tag;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getTag() {
        // Returns "" whenever StringUtils.isEmpty reports the tag empty, including when it is
        // null, so callers can compare without null checks.
        if(StringUtils.isEmpty(mTag)){
            return "";
        }
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
