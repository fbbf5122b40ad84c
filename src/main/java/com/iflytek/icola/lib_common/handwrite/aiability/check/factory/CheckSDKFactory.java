/*
 * Factory that returns a new CheckSDK for each request; that constructor stamps the base block and
 * user id onto the request.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckRequest;

/**
 *  获取判题SDK
 */
public class CheckSDKFactory implements ICheckFactory {
    @Override
    public ICheck getCheck(CheckRequest request) {
        return new CheckSDK(request);
    }
}
