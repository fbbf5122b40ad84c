package com.iflytek.icola.student.modules.micro_course.service;

import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.messagecenter.model.response.PagedResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Micro-lessons linked to a homework (workId) or to questions (resIds, comma separated), one page
 * at a time, and the playable address of one lesson's video.
 */
public interface MicroCourseService {

    @FormUrlEncoded
    @POST("microCourse/getMicroCourseList")
    Observable<Result<AppNetResult<PagedResult<MicroCourse>>>> getMicroCourseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("microCourse/getResPreviewUrl")
    Observable<Result<AppNetResult<String>>> getResPreviewUrl(@FieldMap Map<String, String> params);
}
