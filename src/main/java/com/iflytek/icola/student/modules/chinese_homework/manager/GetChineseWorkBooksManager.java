/*
 * Static gateway that posts a GetChineseWorkBooksRequest to stuHomework/getWorkBooks and returns
 * an Observable of the wrapped response. The Retrofit proxy is made once, on the first call, and
 * the static field holds it for every call after.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.chinese_homework.manager.service.GetChineseWorkBooksService;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseWorkBooksRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.GetChineseWorkBooksResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetChineseWorkBooksManager {

    /**
     * The throw keeps any instance from being made, reflection included.
     */
    private GetChineseWorkBooksManager() {
        throw new RuntimeException("you cannot new GetChineseWorkBooksManager!");
    }

    private static GetChineseWorkBooksService mGetChineseWorkBooksService;

    private static GetChineseWorkBooksService getWorkBooksService() {
        if (mGetChineseWorkBooksService == null) {
            mGetChineseWorkBooksService = RetrofitUtils.getRetrofit().create(GetChineseWorkBooksService.class);
        }

        return mGetChineseWorkBooksService;
    }

    public static Observable<Result<GetChineseWorkBooksResponse>> getWorkBooks(GetChineseWorkBooksRequest request) {
        // Each entry of getParams becomes one form field; subscribing starts the request, and
        // failures reach the subscriber inside the Result.
        return getWorkBooksService().getWorkBooks(request.getParams());
    }

}
