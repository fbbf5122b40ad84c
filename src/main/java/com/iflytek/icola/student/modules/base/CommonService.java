/*
 * Retrofit interface for student homework calls, all sent as form-encoded POSTs with fields from a
 * map. It covers claiming today's work beans, in two response shapes, and fetching homework base
 * info.
 */
package com.iflytek.icola.student.modules.base;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonService {

    /**
     * 领取今日作业豆子
     */
    @FormUrlEncoded
    @POST("stuHomework/recieveWorkBeans")
    Observable<Result<ReceiveWorkBeansRepsonse>> receiveWorkBeans(@FieldMap Map<String, String> map);

    /**
     * Posts to the same path as receiveWorkBeans but parses the reply as AppNetResult<Integer>;
     * CommonApi uses this form.
     */
    @FormUrlEncoded
    @POST("stuHomework/recieveWorkBeans")
    Observable<Result<AppNetResult<Integer>>> getWorkBeans(@FieldMap Map<String, String> map);


    /**
     * Backs CommonServiceManager.getWorkBaseInfo.
     */
    @FormUrlEncoded
    @POST("stuHomework/getWorkBaseInfo")
    Observable<Result<GetWorkBaseInfoResponse>> getWorkBaseInfo(@FieldMap Map<String, String> map);
}
