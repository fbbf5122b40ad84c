/*
 * Groups the negative error codes the AI services use into three ranges: -1000s, -1100s and
 * -1200s. It also holds the Chinese messages for network, no-data, timeout and mp3-conversion
 * failures.
 */
package com.iflytek.serivces.base;

/** The codes and messages of the errors the AI-platform services report. */
public class AiErrorCodeMsg {
    public static final int CODE_HTTP_ERROR = -1001;
    public static final int CODE_NO_DATA = -1002;
    public static final int CODE_FAIL_NET_MSG = -1003;
    public static final int CODE_FAIL_TIME_OUT = -1004;
    public static final int CODE_UNAVAILABLE = -1005;
    public static final int CODE_EVALUATING_ERROR = -1101;
    public static final int CODE_RECITE_ERROR = -1102;
    public static final int CODE_RECOGNIZER_ERROR = -1103;
    public static final int CODE_TRANSFER_ERROR = -1104;
    public static final int CODE_TRANSLATE_ERROR = -1105;
    public static final int CODE_CHANGER_TO_MP3 = -1106;
    /** The detector heard no speech at all. */
    public static final int VAD_ERROR_NO_DATA = -1201;

    /**
     * Nothing here links a message to its code; the strings and the codes are separate constants.
     */
    public static final String FAIL_NET_MSG = "网络连接失败，请检查网络";
    public static final String FAIL_NO_DATA = "没有收到数据";
    public static final String FAIL_TIME_OUT = "请求超时";
    public static final String FAIL_SYNTHESIZER_CHANGER_TO_MP3 = "合成音频转换mp3失败";
}
