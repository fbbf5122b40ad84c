/*
 * Posts a DoWorkRequest's params to the same doWork endpoint as DoWorkServiceManager, but has
 * Retrofit parse the reply as an intensive training work response instead of a speech card. The
 * service proxy is created from the shared Retrofit instance on the first call and kept in a
 * static field for every later call.
 */
package com.iflytek.icola.student.modules.speech_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.modules.speech_homework.manager.service.EnIntensiveTrainingDoWorkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class EnIntensiveTrainingDoWorkServiceManager {
    private static EnIntensiveTrainingDoWorkService mEnIntensiveTrainingDoWorkService;

    private EnIntensiveTrainingDoWorkServiceManager() {
        throw new RuntimeException("you cannot new EnIntensiveTrainingDoWorkServiceManager!");
    }

    private static EnIntensiveTrainingDoWorkService getEnIntensiveTrainingDoWorkServiceManager() {
        if (mEnIntensiveTrainingDoWorkService == null) {
            mEnIntensiveTrainingDoWorkService = RetrofitUtils.getRetrofit().create(EnIntensiveTrainingDoWorkService.class);
        }
        return mEnIntensiveTrainingDoWorkService;
    }

    /**
     * Returns a cold Observable, so nothing is sent until it is subscribed.
     */
    public static Observable<Result<EnglishIntensiveTrainingWorkResponse>> getEnglishIntensiveTrainingDoWork(DoWorkRequest request) {
        return getEnIntensiveTrainingDoWorkServiceManager().getEnglishIntensiveTrainingWork(request.getParams());
    }
}
