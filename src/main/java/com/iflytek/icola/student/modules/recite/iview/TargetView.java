/*
 * Screen callbacks that the presenter calls through one recitation. They show the panel before
 * start, then report recording progress (volume, silence, time limit), text updates and the
 * finished evaluation with its saved recording name. They also report three failures: engine
 * setup, recording errors and no network.
 */
package com.iflytek.icola.student.modules.recite.iview;

import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;

public interface TargetView {

    /**
     * 点击背诵按钮，即将开始背诵，显示背诵状态弹层
     */
    void onProcessWillBegin();

    /**
     * 录音及AI评测初始化后进入背诵状态，背诵状态展示动态效果
     */
    void onBeginOfSpeech();

    /**
     * 录音音量发生变化时
     * @param volume 0~1
     */
    void onReciteVolumeChange(float volume);

    /**
     * 结束录音时
     */
    void onEndOfSpeech();

    /**
     * 录音时长超过规定时长
     */
    void onRecordTimeLimit();

    /**
     *  暂停录音
     */
    void onSilenceLongTime();


    /**
     * 打开了AI评测页面，
     * 可调用获取引擎参数接口
     */
    void onInvokeEvalProcess();

    /**
     * 获取背诵数据结果
     * @param url 背诵音频文件
     */
    void onEvalFinish(ReciteResultResolver reciteResultResolver, String url);

    /**
     * 更新背诵数据
     * @param data
     */
    void onUpdateReciteText(ReciteResultResolver reciteResultResolver, ReciteResultWrapper data);

    /**
     * 录音出错
     */
    void onOccurError(String error);

    /**
     * 引擎未初始化，取消录音，关闭背诵面板
     */
    void initFail(String error);

    /**
     * 无网络返回
     */
    void onNetwordDisconnect();
}
