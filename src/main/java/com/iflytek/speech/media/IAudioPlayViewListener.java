/*
 * Contract through which one audio view stops another's playback, and outside actions play, pause
 * or release it.
 */
package com.iflytek.speech.media;

public interface IAudioPlayViewListener {
    /**
     * 是从外部的角度动作提醒本条音频要进行播放或暂停，是一种加载层面的事件；
     * 而本条音频在播放过程中进行的暂停播放则是一种自身状态层面的事件；
     * 所以两者控制的逻辑不一样。
     */
    void playOrPauseAudio();

    /**
     * 释放音频资源。
     * 外部动作：即是暂停加载
     * 内部自动调用：即播放完毕
     */
    void releaseAudio();

    boolean isPlaying();
}
