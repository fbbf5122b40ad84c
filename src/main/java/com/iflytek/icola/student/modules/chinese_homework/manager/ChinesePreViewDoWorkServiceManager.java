/*
 * Static gateway that turns a DoWorkRequest into the stuHomework/doWork POST and hands back the
 * Retrofit Observable. The service proxy is built lazily on first use from
 * RetrofitUtils.getRetrofit() and kept in a static field, so later calls reuse it.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.chinese_homework.manager.service.ChinesePreViewDoWorkService;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ChinesePreViewDoWorkServiceManager {

    /**
     * Throwing stops creation even through reflection; every member is static.
     */
    private ChinesePreViewDoWorkServiceManager() {
        throw new RuntimeException("you cannot new ChinesePreViewDoWorkServiceManager!");
    }

    private static ChinesePreViewDoWorkService mChinesePreViewDoWorkService;

    private static ChinesePreViewDoWorkService getChinesePreViewDoWorkService() {
        if (mChinesePreViewDoWorkService == null) {
            mChinesePreViewDoWorkService = RetrofitUtils.getRetrofit().create(ChinesePreViewDoWorkService.class);
        }

        return mChinesePreViewDoWorkService;
    }

    public static Observable<Result<ChineseSpeechCardInfoResponse>> getDoWork(DoWorkRequest request) {
        // The request's getParams map is sent as form fields, and nothing goes over the network
        // until the Observable is subscribed.
        return getChinesePreViewDoWorkService().getDoWork(request.getParams());
    }

}
