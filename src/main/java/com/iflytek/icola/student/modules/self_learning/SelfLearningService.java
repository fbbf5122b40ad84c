/*
 * Retrofit interface for the self-study endpoints. Each method POSTs form-encoded fields taken
 * from a string map to a path under selfStudy/. It returns an RxJava Observable wrapping a
 * Retrofit Result, so HTTP and network failures arrive as Result values instead of as stream
 * errors.
 */
package com.iflytek.icola.student.modules.self_learning;

import com.iflytek.icola.student.modules.self_learning.model.response.GetDoWorkQuesResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.SubmitDoWorkResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SelfLearningService {


    @FormUrlEncoded
    @POST("selfStudy/getBasicCondition")
    Observable<Result<GetSelfLearningSubjectListResponse>> getSelfLearningSubjectList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("selfStudy/getUnitsByBookCode")
    Observable<Result<GetUnitListResponse>> getSelfLearningUnitList(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("selfStudy/getSelfStudyQueByCondition")
    Observable<Result<GetDoWorkQuesResponse>> getSelfLearningQuesList(@FieldMap Map<String, String> map);



    @FormUrlEncoded
    @POST("selfStudy/submitWork")
    Observable<Result<SubmitDoWorkResponse>> submitDoWorkInfo(@FieldMap Map<String, String> map);

}
