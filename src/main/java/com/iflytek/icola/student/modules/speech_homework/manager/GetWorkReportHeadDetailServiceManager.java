/*
 * Posts a request's params to the stuHomework/getStuClassStat endpoint and parses the reply as a
 * SpeechReportHeadInfoResponse; the endpoint path differs from the method and class names. The
 * Retrofit service proxy is created on the first call and then reused.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetWorkReportHeadDetailService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkReportHeadDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkReportHeadDetailServiceManager {
    private static GetWorkReportHeadDetailService mGetWorkReportHeadDetailService;

    private GetWorkReportHeadDetailServiceManager() {
        throw new RuntimeException("you cannot new GetWorkReportHeadDetailServiceManager!");
    }

    private static GetWorkReportHeadDetailService getWorkReportHeadDetailService() {
        if (mGetWorkReportHeadDetailService == null) {
            mGetWorkReportHeadDetailService = RetrofitUtils.getRetrofit().create(GetWorkReportHeadDetailService.class);
        }
        return mGetWorkReportHeadDetailService;
    }

    /**
     * Cold Observable: each subscription sends a new POST, and transport errors come back inside
     * the Result instead of through onError.
     */
    public static Observable<Result<SpeechReportHeadInfoResponse>> getWorkReportHeadDetail(GetWorkReportHeadDetailRequest request) {
        return getWorkReportHeadDetailService().gettWorkReportHeadDetail(request.getParams());
    }
}
