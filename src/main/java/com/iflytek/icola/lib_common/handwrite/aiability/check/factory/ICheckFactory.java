/*
 * Supplies the ICheck implementation that will send a given CheckRequest.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckRequest;

/**
 * 获取ICheck的实现
 */
public interface ICheckFactory {
    ICheck getCheck(CheckRequest request);
}
