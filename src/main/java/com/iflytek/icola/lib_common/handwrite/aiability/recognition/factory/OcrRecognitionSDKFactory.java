/*
 * Builds an OcrRecognitionSDK from an Object request, and accepts only an OcrRequest.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.OcrRecognitionSDK;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model.OcrRequest;

/**
 * 获取 OcrRecognitionSDK
 */
public class OcrRecognitionSDKFactory implements IRecognitionFactory {
    @Override
    public IRecognize getRecognize(Object request) {
        // A null request or one of another class throws IllegalArgumentException at once, since
        // instanceof rejects both, so the cast below cannot fail.
        if (!(request instanceof OcrRequest)){
            throw new IllegalArgumentException("OcrRecognitionSDKFactory参数类型错误");
        }

        return new OcrRecognitionSDK((OcrRequest) request);
    }
}
