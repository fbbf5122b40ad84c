/*
 * Builds a RecognitionService from an Object request, and accepts only a Page instance.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.RecognitionService;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Page;

/**
 * 获取 RecognitionService
 */
public class HandWriteRecognitionServiceFactory implements IRecognitionFactory {
    @Override
    public IRecognize getRecognize(Object request) {
        // A wrong type or a null request fails here with IllegalArgumentException, because
        // instanceof is false for null, before the cast is reached.
        if (!(request instanceof Page)) {
            throw new IllegalArgumentException("HandWriteRecognitionServiceFactory参数类型错误");
        }

        return new RecognitionService((Page) request);
    }
}
