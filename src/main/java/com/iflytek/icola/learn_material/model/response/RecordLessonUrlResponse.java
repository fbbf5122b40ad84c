package com.iflytek.icola.learn_material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * resource/getAIWeikeFileUrl: the playable address of an AI-recorded micro-lesson.
 */
public class RecordLessonUrlResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
