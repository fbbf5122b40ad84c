/*
 * Builds a RecognitionSDK from a request typed as Object, and accepts only a HandWriteRequest.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.RecognitionSDK;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteRequest;

/**
 * 获取 RecognitionSDK
 */
public class HandWriteRecognitionSDKFactory implements IRecognitionFactory {
    @Override
    public IRecognize getRecognize(Object request) {
        // Any other type, and null too since instanceof is false for null, throws
        // IllegalArgumentException at once rather than failing later at the cast.
        if (!(request instanceof HandWriteRequest)){
            throw new IllegalArgumentException("HandWriteRecognitionSDKFactory参数类型错误");
        }

        return new RecognitionSDK((HandWriteRequest) request);
    }
}
