/*
 * Sends the white-list request through the shared networking helpers and returns a Disposable for
 * the caller to track.
 */
package com.iflytek.icola.lib_base.util.whitelist;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WhiteListApi {

    private static final String TAG = "com.iflytek.icola.lib_base.util.whitelist.WhiteListApi";

    private static WhiteListService getService() {
        return RetrofitUtils.getServices(TAG, WhiteListService.class);
    }

    /**
     * The request's parameters become the call's form fields and the outcome goes to netOut;
     * WhiteListHelper passes the returned Disposable to its view's addDisposable.
     */
    static Disposable getWhiteList(BaseRequest baseRequest, final INetOut<List<WhiteLink>> netOut) {
        return NetWorks.simpleSendRequest(
                getService().getWhiteList(baseRequest.getParams()),
                netOut);
    }

}
