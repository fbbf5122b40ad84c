package com.iflytek.icola.student.modules.recite.entity;

/**
 * 背诵的状态
 *
 */
public enum ReciteStatus {
    /**
     * 初始化默认状态
     */
    Init,

    /**
     * 倒计时开始
     */
    CountDown,

    /**
     * 启动评测
     */
    LaunchEval,

    /**
     * 录音中
     */
    Recording,

    /**
     * 静音
     */
    Silence,

    /**
     * 评测中
     */
    Evaluating,
    /**
     * 等待服务器返回结果超时
     */
    WaitEvalTimeout,

    /**
     * 结束
     */
    Finish,
}
