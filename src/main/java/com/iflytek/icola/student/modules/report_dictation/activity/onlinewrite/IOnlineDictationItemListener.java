package com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite;

public interface IOnlineDictationItemListener {
    /**
     * 开始播放某一题
     *
     * @param index                           题目下标
     * @param totalTimeWillCostInMilliSeconds 预计耗时（毫秒）
     */
    void onItemPlayStarted(int index, int totalTimeWillCostInMilliSeconds);

    /**
     * 某一题播放结束
     *
     * @param index 题目下标
     */
    void onItemPlayEnded(int index);

    /**
     * Has no index parameter, marking the end of the whole playback rather than one question.
     */
    void onAllEnd();
}
