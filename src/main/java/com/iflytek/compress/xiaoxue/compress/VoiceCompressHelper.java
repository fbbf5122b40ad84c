package com.iflytek.compress.xiaoxue.compress;

/**
 * 音频压缩辅助类
 */
public class VoiceCompressHelper {
}
