/*
 * Wraps the work-beans call in a callback style: it builds the service proxy on first use and
 * sends the request's parameters. NetWorks.simpleSendRequest passes the typed result to an INetOut
 * and returns a Disposable the caller can use to cancel.
 */
package com.iflytek.icola.student.modules.base;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;

import io.reactivex.disposables.Disposable;

public class CommonApi {

    /**
     * Built on first call to getService and reused for every later call.
     */
    private static CommonService sCommonService;

    private CommonApi() {
        // Throwing keeps this class static-only.
        throw new RuntimeException("you cannot new CommonServiceManager!");
    }

    private static CommonService getService() {
        if (sCommonService == null) {
            sCommonService = RetrofitUtils.getRetrofit().create(CommonService.class);
        }
        return sCommonService;
    }

    /**
     * 领取今日作业豆子
     */
    public static Disposable getWorkBeans(BaseRequest request, INetOut<Integer> netOut) {
        // The caller gets the Disposable back and is responsible for disposing it if the result is
        // no longer wanted.
        return NetWorks.simpleSendRequest(
                getService().getWorkBeans(request.getParams()),
                netOut);
    }


}
