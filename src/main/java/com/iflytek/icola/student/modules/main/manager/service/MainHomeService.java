/*
 * Retrofit interface describing the student main module's server endpoints; Retrofit generates its
 * implementation, and MainHomeServiceManager creates and calls it. Every method is a form-encoded
 * POST whose fields come from the given map, sent to a path resolved against the base URL of the
 * Retrofit instance that built the proxy. Each returns Observable<Result<T>>, so the body is
 * parsed into the response type by that Retrofit's converter, a non-2xx reply reaches subscribers
 * as a Result holding an unsuccessful Response, and a transport failure as an error Result instead
 * of a stream error.
 */
package com.iflytek.icola.student.modules.main.manager.service;

import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;
import com.iflytek.icola.student.modules.main.model.response.CompositionSmartCorrectingResponse;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;
import com.iflytek.icola.student.modules.main.model.response.GetSelfLearningOpenTimeResponse;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;
import com.iflytek.icola.student.modules.main.vo.response.GetSelfLearningPermitResponse;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit rejects a null params map, or one holding a null key or value, with an
 * IllegalArgumentException when the request is built, so every entry that a request's getParams()
 * returns needs a non-null key and value; an empty map sends an empty form body.
 */
public interface MainHomeService {
    /**
     * 作业列表
     */
    @POST("stuHomework/getStuWorkList")
    @FormUrlEncoded
    Observable<Result<HomeworkListResponse>> getHomeWorkListInfo(@FieldMap Map<String, String> params);

    /**
     * 智慧豆
     */
    @POST("User/getSmartBeanByUser")
    @FormUrlEncoded
    Observable<Result<SmartBeanResponse>> getSmartBeanByUser(@FieldMap Map<String, String> params);

    /**
     * 班级圈新消息
     */
    @POST("homeWork/classCircleUnReadNum")
    @FormUrlEncoded
    Observable<Result<ClassCircleHasNewInfoResponse>> getClassCircleHasNewInfo(@FieldMap Map<String, String> params);

    //打卡的标题
    @POST("hitWork/hitWorkSign")
    @FormUrlEncoded
    Observable<Result<HitCardTitleResponse>> getMainHitCardTitle(@FieldMap Map<String, String> params);


    /**
     * 获取作文AI的URL
     */
    @POST("thirdApp/compositionAICorrect")
    @FormUrlEncoded
    Observable<Result<CompositionSmartCorrectingResponse>> getCompositionSmartCorrectingUrl(@FieldMap Map<String, String> params);

    /**
     * 权限
     */
    @POST("selfStudy/getPermit")
    @FormUrlEncoded
    Observable<Result<GetSelfLearningPermitResponse>> getGetSelfLearningPermitByUser(@FieldMap Map<String, String> params);

    /**
     * 自主学习开放时间
     */
    @POST("selfStudy/getBasicCondition")
    @FormUrlEncoded
    Observable<Result<GetSelfLearningOpenTimeResponse>> getGetSelfLearningOpenTime(@FieldMap Map<String, String> params);

    /**
     * 排行榜
     */
    @POST("stuHomework/getBeansRank")
    @FormUrlEncoded
    Observable<Result<GetMySmartBeanResponse>> getMySmartBean(@FieldMap Map<String, String> params);

    /**
     * 新版班班豆
     */
    @POST("stuHomework/getNewBeansInfo")
    @FormUrlEncoded
    Observable<Result<GetNewBeansResponse>> getNewBeans(@FieldMap Map<String, String> params);
}
