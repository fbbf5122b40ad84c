package com.iflytek.icola.ai_paper.manager.service;

import com.iflytek.icola.ai_paper.vo.AIReportResp;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 智能作文相关接口
 */
public interface AIPaperService {

    //针对workId获取作文的接口
    @FormUrlEncoded
    @POST("aicomposition/getCompositionByWorkId")
    Observable<Result<GetaicompositionResp>> getCompositionByWorkId(@FieldMap Map<String, String> params);

    //通过resourceid获取作文详细信息
    @FormUrlEncoded
    @POST("aicomposition/getCompositionDetail")
    Observable<Result<GetaicompositionResp>> getCompositionDetail(@FieldMap Map<String, String> params);

    //获取AI报告相关的数据内容
    @FormUrlEncoded
    @POST("aicomposition/getAICompositionReport")
    Observable<Result<AIReportResp>> getCompositionAIReport(@FieldMap Map<String, String> params);


}
