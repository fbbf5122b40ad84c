/*
 * Exposes the micro-course list call as a raw Observable. Subscribing and unwrapping the Result,
 * AppNetResult and PagedResult layers are left to the caller.
 */
package com.iflytek.icola.student.modules.micro_course.manager;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.service.MicroCourseService;
import com.iflytek.messagecenter.model.response.PagedResult;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class MicroCourseManager {
    private static MicroCourseService mService;

    private static MicroCourseService getService() {
        // This class keeps its own service instance, separate from MicroCourseApi's, created on
        // first use.
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(MicroCourseService.class);
        }
        return mService;
    }

    public static Observable<Result<AppNetResult<PagedResult<MicroCourse>>>> checkMicroCourseExist(BaseRequest request) {
        return getService().getMicroCourseList(request.getParams());
    }
}
