/*
 * Static gateway that sends a GetChineseUnitWorkRequest to stuHomework/getUnitWorks and returns
 * the Retrofit Observable of the reply. The service proxy is created on first call from the shared
 * Retrofit instance and reused after that.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.chinese_homework.manager.service.GetChineseUnitWorksService;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseUnitWorkRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseUnitWorksResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetChineseUnitWorksManager {

    /**
     * Throwing blocks reflective creation as well as normal construction.
     */
    private GetChineseUnitWorksManager() {
        throw new RuntimeException("you cannot new GetChineseUnitWorksManager!");
    }

    private static GetChineseUnitWorksService mGetChineseUnitWorksService;

    private static GetChineseUnitWorksService getUnitWorksService() {
        if (mGetChineseUnitWorksService == null) {
            mGetChineseUnitWorksService = RetrofitUtils.getRetrofit().create(GetChineseUnitWorksService.class);
        }

        return mGetChineseUnitWorksService;
    }

    public static Observable<Result<ChineseUnitWorksResponse>> getUnitWorks(GetChineseUnitWorkRequest request) {
        // Params go out as form fields; the call runs only on subscribe, and HTTP or network
        // errors come wrapped in the Result instead of being thrown.
        return getUnitWorksService().getUnitWorks(request.getParams());
    }
}
