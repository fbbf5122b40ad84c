/*
 * Loads workbooks by posting a GetWorkBooksRequest's params as form fields to getWorkBooks. The
 * reply is parsed into a WorkBookResponse through a lazily created Retrofit proxy.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.speech_homework.manager.service.GetWorkBooksService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkBooksRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkBookResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetWorkBooksManager {
    private static GetWorkBooksService mGetWorkBooksService;

    /**
     * Throws so that no instance exists and only the static methods are used.
     */
    private GetWorkBooksManager() {
        throw new RuntimeException("you cannot new GetWorkBooksManager!");
    }

    /**
     * Created on the first call and reused afterwards, so the first Retrofit instance's settings
     * stay in effect.
     */
    private static GetWorkBooksService getWorkBooksService() {
        if (mGetWorkBooksService == null) {
            mGetWorkBooksService = RetrofitUtils.getRetrofit().create(GetWorkBooksService.class);
        }
        return mGetWorkBooksService;
    }

    public static Observable<Result<WorkBookResponse>> getWorkBooks(GetWorkBooksRequest request) {
        return getWorkBooksService().getWorkBooks(request.getParams());
    }
}
