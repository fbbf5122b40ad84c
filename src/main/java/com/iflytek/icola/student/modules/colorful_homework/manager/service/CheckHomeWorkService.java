/*
 * Retrofit interface for three form-encoded POST calls. Each takes its fields as a
 * String-to-String map and emits a Result-wrapped response. The relative paths resolve against the
 * base URL of whichever Retrofit instance creates the proxy.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager.service;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.LookWorkResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CheckHomeWorkService {
    @FormUrlEncoded
    @POST("TeaHomeWork/lookWork")
    Observable<Result<LookWorkResponse>> lookWork(@FieldMap Map<String, String> data);

    /**
     * Used by WorkBackServiceManager, which builds its own proxy of this interface.
     */
    @FormUrlEncoded
    @POST("stuHomework/workBack")
    Observable<Result<WorkBackResponse>> workBack(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("stuHomeWork/batchViewStuWork")
    Observable<Result<BatchViewStuWorkResponse>> batchViewStuWork(@FieldMap Map<String, String> data);

}
