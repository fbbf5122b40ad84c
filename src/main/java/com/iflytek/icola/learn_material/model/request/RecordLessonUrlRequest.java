/*
 * Carries the context id given at construction, which cannot be changed afterwards.
 */
package com.iflytek.icola.learn_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取视频网络URL请求
 */
public class RecordLessonUrlRequest extends BaseRequest {

    private String contextId;

    public RecordLessonUrlRequest(String contextId) {
        this.contextId = contextId;
    }
}
