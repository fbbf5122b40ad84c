/*
 * Static gateway to two wrong-book endpoints, setMaster and stuWrongBook, which share one
 * SetMasterService proxy. The proxy is built from the shared Retrofit instance on first use and
 * cached in a static field. Each public method passes its request's getParams map straight to the
 * proxy and returns the Observable unsubscribed.
 */
package com.iflytek.icola.student.modules.errorbook.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.errorbook.manager.service.SetMasterService;
import com.iflytek.icola.student.modules.errorbook.response.request.GetStuErrorBookRequest;
import com.iflytek.icola.student.modules.errorbook.response.request.SetMasterRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SetMasterManager {
    private static SetMasterService mSetMasterService;

    /**
     * Throwing keeps the class static-only, even against a reflective call to the private
     * constructor.
     */
    private SetMasterManager() {
        throw new RuntimeException("you cannot new SetMasterManager!");
    }

    private static SetMasterService geSetMasterService() {
        if (mSetMasterService == null) {
            mSetMasterService = RetrofitUtils.getRetrofit().create(SetMasterService.class);
        }
        return mSetMasterService;
    }

    public static Observable<Result<SetMasterResponse>> getSetMasterService(SetMasterRequest request) {
        return geSetMasterService().getSetMaster(request.getParams());
    }

    /**
     * Reuses the same proxy as getSetMasterService but posts to wrongBook/stuWrongBook; a null
     * request fails at getParams.
     */
    public static Observable<Result<GetStuErrorBookResponse>> getStuErrorBook(GetStuErrorBookRequest request) {
        return geSetMasterService().getStuErrorBook(request.getParams());
    }

}
