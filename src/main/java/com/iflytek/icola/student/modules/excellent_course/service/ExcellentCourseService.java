/*
 * Declares a form-encoded POST to configure/getXueTangDynamicConfigs whose form fields come from
 * the given map; the reply arrives as an RxJava Observable of Retrofit's Result wrapping an
 * AppNetResult that holds a list of ExcellentCourseConfig.
 */
package com.iflytek.icola.student.modules.excellent_course.service;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.excellent_course.model.bean.ExcellentCourseConfig;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ExcellentCourseService {
    @POST("configure/getXueTangDynamicConfigs")
    @FormUrlEncoded
    Observable<Result<AppNetResult<List<ExcellentCourseConfig>>>> getExcellentCourseConfig(
        @FieldMap Map<String, String> map);
}
