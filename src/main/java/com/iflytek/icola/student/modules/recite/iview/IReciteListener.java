package com.iflytek.icola.student.modules.recite.iview;

import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;

/**
 * Same speech lifecycle as IReciteBookListener, but onResult delivers a recording URL instead of a
 * ReciteResultWrapper, and there is no onRefresh callback.
 */
public interface IReciteListener {

    /**
     * 通知因为初始化错误准备不充分，不能进行语音识别
     */
    void initFail(String errMsg);

    /**
     * 通知语音识别开始
     */
    void onBeginOfSpeech();

    /**
     * 语音数据回调
     * @param volume 音量
     * @param data 音频数据
     */
    void onVolumeChanged(int volume, byte[] data);

    /**
     * 通知语音识别结束<br>
     * 告知调用者状态
     */
    void onEndOfSpeech();

    /**
     * 通知语音识别长时间静默<br>
     * 可能因用户无说话导致
     */
    void onSilenceLongTime();

    /**
     * 当前背诵内容返回
     *
     * @param resolver  背诵结果解析器
     * @param url       背诵url
     * @param isLast    是否为最终结果
     */
    void onResult(ReciteResultResolver resolver, String url, boolean isLast);

    /**
     * 录音及AI背诵过程出现错误的时候调用
     */
    void onError(String description);
}
