/*
 * String constants only; the throwing private constructor blocks any instance.
 */
package com.iflytek.icola.student.const_p;

/**
 * 此类用于存放提交预习结果的jsonfile文件名字段
 */
public class SpeechPreViewResultJsonConst {

    /**
     * A folder prefix ending in a slash: joined, the two give data/speech_homework_workid_userid.
     */
    public static final String FILE_NAME = "data/";
    public static final String DATA_FILE_NAME = "speech_homework_workid_userid";

    private SpeechPreViewResultJsonConst() {
        throw new RuntimeException("you cannot new SpeechPreViewResultJsonConst!");
    }

}
