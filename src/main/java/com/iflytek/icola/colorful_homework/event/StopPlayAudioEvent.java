package com.iflytek.icola.colorful_homework.event;

/**
 * 发送这个实体来结束音频播放
 */
public class StopPlayAudioEvent {
}
