/*
 * Wraps one grading request: the constructor writes a new base block and the global user id into
 * it, and check sends it through CheckRequestUtil.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check.factory;

import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseBean;
import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckRequestUtil;
import com.iflytek.icola.lib_common.handwrite.aiability.check.CheckResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.request.AIAbilityBaseData;

import io.reactivex.Observable;

/**
 * 判题SDK，通过接口去请求
 */
class CheckSDK implements ICheck {
    private final CheckRequest mRequest;

    /**
     * Changes the caller's request object in place; the user id is read once, here, not when check
     * runs.
     */
    public CheckSDK(CheckRequest request) {
        request.setBase(BaseBean.newBaseBean());
        request.setUserId(AIAbilityBaseData.sUid);
        mRequest = request;
    }

    @Override
    public Observable<CheckResponse> check(String simTag) {
        return CheckRequestUtil.request(mRequest, simTag);
    }
}
