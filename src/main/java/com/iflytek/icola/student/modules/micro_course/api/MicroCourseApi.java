/*
 * Static entry points that send micro-course requests through a MicroCourseService built from the
 * shared Retrofit instance. Each method turns a request's getParams into a service call and hands
 * it, with its callback, to NetWorks.simpleSendRequest. The Disposable is returned so the caller
 * can cancel the request.
 */
package com.iflytek.icola.student.modules.micro_course.api;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.model.request.GetMicroCourseListRequest;
import com.iflytek.icola.student.modules.micro_course.service.MicroCourseService;

import io.reactivex.disposables.Disposable;

public class MicroCourseApi {
    private static MicroCourseService mService;

    private static MicroCourseService getService() {
        // The service is created on the first call and reused after that.
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(MicroCourseService.class);
        }
        return mService;
    }

    public static Disposable getMicroCourseList(BaseRequest request, INetOut<IPagedResult<MicroCourse>> netOut) {
        return NetWorks.simpleSendRequest(getService().getMicroCourseList(request.getParams()), netOut);
    }

    /**
     * Uses the request defaults, page 1 and page size 10.
     */
    public static Disposable checkMicroCourseExist(String workId, String resIds, INetOut<IPagedResult<MicroCourse>> out) {
        GetMicroCourseListRequest request = new GetMicroCourseListRequest(workId, resIds);
        return NetWorks.simpleSendRequest(getService().getMicroCourseList(request.getParams()), out);
    }

    public static Disposable getResPreviewUrl(String videoResId, INetOut<String> netOut) {
        // The resource id is carried in a field of an anonymous BaseRequest and sent through that
        // request's getParams.
        BaseRequest request = new BaseRequest() {
            private String resId = videoResId;
        };
        return NetWorks.simpleSendRequest(getService().getResPreviewUrl(request.getParams()), netOut);
    }
}
