/*
 * Integer engine-type constants; only UNKNOWN, equal to zero, is defined.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.factory;

public interface EngineType {
    int UNKNOWN = 0;
}
