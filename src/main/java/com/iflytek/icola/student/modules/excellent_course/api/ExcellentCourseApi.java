/*
 * Fetches the course configuration list from the server. One Retrofit proxy of
 * ExcellentCourseService is built lazily and reused. getExcellentCourseConfig fills the request
 * with BaseRequest's parameters and hands the resulting observable to NetWorks.simpleSendRequest,
 * which delivers the list to the caller's INetOut and returns a Disposable for cancelling.
 */
package com.iflytek.icola.student.modules.excellent_course.api;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.student.modules.excellent_course.model.bean.ExcellentCourseConfig;
import com.iflytek.icola.student.modules.excellent_course.service.ExcellentCourseService;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ExcellentCourseApi {

    private static ExcellentCourseService mService = null;

    /**
     * Builds the proxy on the first call and returns the same instance on every later call.
     */
    private static ExcellentCourseService getService() {
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(ExcellentCourseService.class);
        }
        return mService;
    }


    public static Disposable getExcellentCourseConfig(INetOut<List<ExcellentCourseConfig>> netOut) {
        return NetWorks.simpleSendRequest(
            getService().getExcellentCourseConfig(new BaseRequest().getParams()), netOut);
    }
}
