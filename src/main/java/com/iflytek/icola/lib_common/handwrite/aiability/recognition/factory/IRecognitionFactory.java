/*
 * Takes the request as Object so one contract serves different request models, and leaves type
 * checks to the implementing factory.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;

/**
 * 获取识别实现
 */
public interface IRecognitionFactory {
    IRecognize getRecognize(Object request);
}
