/*
 * Retrofit declaration of the student clock-homework endpoints: each method is a form-encoded POST
 * whose fields come from a map built by a request object, and each response arrives on an RxJava
 * Observable wrapped in Retrofit's Result.
 */
package com.iflytek.icola.student.modules.clock_homework;

import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkDetailByStuResponse;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HitWorkService {

    /**
     * 打卡作业详情
     */
    @POST("hitWork/hitWorkDetailByStu")
    @FormUrlEncoded
    Observable<Result<HitWorkDetailByStuResponse>> hitWorkDetailByStu(@FieldMap Map<String, String> params);

    /**
     * 打卡作业列表
     */
    @POST("hitWork/getHitWorkList")
    @FormUrlEncoded
    Observable<Result<HitWorkListResponse>> hitWorkList(@FieldMap Map<String, String> params);

    @POST("hitWork/hitWorkDayRecordWithUserId")
    @FormUrlEncoded
    Observable<Result<HitCardDayDetailResponse>> getHitCardMineDayDetail(@FieldMap Map<String, String> params);

    /**
     * Unlike the other endpoints, this body is wrapped in AppNetResult, and HitWorkServiceManager
     * passes the call to NetWorks.simpleSendRequest.
     */
    @POST("hitWork/getSingleRecordInfo")
    @FormUrlEncoded
    Observable<Result<AppNetResult<SingleClockWorkRecord>>> getSingleRecordInfo(@FieldMap Map<String, String> params);

}
