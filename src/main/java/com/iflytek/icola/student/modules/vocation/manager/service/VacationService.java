/*
 * Retrofit interface for a form-encoded POST to workPackage/getStuWorkListByPackage. Each map
 * entry becomes a form field, and the reply is wrapped in an RxJava Result.
 */
package com.iflytek.icola.student.modules.vocation.manager.service;

import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VacationService {
    @POST("workPackage/getStuWorkListByPackage")
    @FormUrlEncoded
    Observable<Result<HomeworkListResponse>> getStuWorkListByPackage(@FieldMap Map<String, String> map);
}
