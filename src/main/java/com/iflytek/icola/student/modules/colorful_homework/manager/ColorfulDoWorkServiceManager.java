/*
 * Static holder that sends the colorful doWork request. The first call builds a
 * ColorfulDoWorkService from RetrofitUtils' Retrofit and caches it in a static field, and later
 * calls reuse it. getDoWork takes the DoWorkRequest from the speech homework module and posts its
 * getParams map as form fields.
 */
package com.iflytek.icola.student.modules.colorful_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.colorful_homework.manager.service.ColorfulDoWorkService;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ColorfulDoWorkServiceManager {

    private ColorfulDoWorkServiceManager() {
        throw new RuntimeException("you cannot new ColorfulDoWorkServiceManager!");
    }

    private static ColorfulDoWorkService mColorfulDoWorkService;

    private static ColorfulDoWorkService getColorfulDoWorkService() {
        if (mColorfulDoWorkService == null) {
            mColorfulDoWorkService = RetrofitUtils.getRetrofit().create(ColorfulDoWorkService.class);
        }
        return mColorfulDoWorkService;
    }

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    public static Observable<Result<ColorfulDoWorkResponse>> getDoWork(DoWorkRequest request) {
        return getColorfulDoWorkService().getDoWork(request.getParams());
    }
}
