package com.iflytek.icola.student.modules.colorful_homework.manager.service;

import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @Description 多彩课堂加载作业详情service
 */
public interface ColorfulWorkDetailService {

    //查询详情
    @FormUrlEncoded
    @POST("stuHomework/getWorkDetail")
    Observable<Result<ColorfulWorkDetailResponse>> getWorkDetail(@FieldMap Map<String, String> data);


}
