/*
 * Gives the speech homework code a static way to load the English speech card. A request's params
 * are sent as form fields to the doWork endpoint through a Retrofit proxy that is built on first
 * use.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.service.DoWorkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class DoWorkServiceManager {
    private static DoWorkService mDoWorkService;

    private DoWorkServiceManager() {
        throw new RuntimeException("you cannot new DoWorkServiceManager!");
    }

    /**
     * The proxy is cached, so later changes to the shared Retrofit instance never reach it.
     */
    private static DoWorkService getDoWorkService() {
        if (mDoWorkService == null) {
            mDoWorkService = RetrofitUtils.getRetrofit().create(DoWorkService.class);
        }
        return mDoWorkService;
    }

    public static Observable<Result<EnglishSpeechCardInfoResponse>> getDoWork(DoWorkRequest doWorkRequest) {
        return getDoWorkService().getDoWork(doWorkRequest.getParams());
    }
}
