/*
 * Static gateway to the three composition endpoints of AIPaperService: each public method takes a
 * BaseRequest, passes its getParams() map to the matching Retrofit call and returns the
 * unsubscribed Observable for a presenter to send.
 */
package com.iflytek.icola.ai_paper.manager;

import com.iflytek.icola.ai_paper.manager.service.AIPaperService;
import com.iflytek.icola.ai_paper.vo.AIReportResp;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class AIPaperServiceManager {

    /**
     * Fully qualified class name, passed with the service interface to RetrofitUtils.getServices
     * on every call.
     */
    private static final String TAG = AIPaperServiceManager.class.getName();

    private static AIPaperService getCommonService() {
        return RetrofitUtils.getServices(TAG, AIPaperService.class);
    }

    /**
     * 通过workid获取作文的内容
     */
    public static Observable<Result<GetaicompositionResp>> getCompositionByWorkId(BaseRequest request) {
        return getCommonService().getCompositionByWorkId(request.getParams());
    }

    /**
     * 通过resourceId获取作文相关内容
     */
    public static Observable<Result<GetaicompositionResp>> getCompositionDetail(BaseRequest request) {
        return getCommonService().getCompositionDetail(request.getParams());
    }

    /**
     * 获取AI报告内容
     */
    public static Observable<Result<AIReportResp>> getCompositionAIReport(BaseRequest request) {
        return getCommonService().getCompositionAIReport(request.getParams());
    }


    /**
     * Throws even when the constructor is reached by reflection, so the class can only be used
     * through its static methods.
     */
    private AIPaperServiceManager() {
        throw new RuntimeException("you cannot new CommonServiceManager!");
    }


}
