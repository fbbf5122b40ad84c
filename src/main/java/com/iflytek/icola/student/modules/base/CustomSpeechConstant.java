/*
 * Key names for extra speech-engine parameters: did for the user id and imsi for the work id.
 */
package com.iflytek.icola.student.modules.base;

public class CustomSpeechConstant {

    /**
     * did 用户ID
     */
    public static final String SPEECH_CONSTANT_DID_USER_ID = "did";

    /**
     * 作业ID
     */
    public static final String SPEECH_CONSTANT_IMSI_WORK_ID = "imsi";

}
