/*
 * Static entry point that turns each journal request object into a Retrofit call. Each method
 * fetches the service, passes the request's getParams() map, and returns the Observable without
 * subscribing, so presenters decide how it is sent and observed.
 */
package com.iflytek.icola.magazine.mannager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.magazine.mannager.service.GetJournalDetailService;
import com.iflytek.icola.magazine.model.request.GetAllJournalDetailRequest;
import com.iflytek.icola.magazine.model.request.GetJournalArticleDetailRequest;
import com.iflytek.icola.magazine.model.request.GetJournalDetailRequest;
import com.iflytek.icola.magazine.model.response.GetAllJournalDetailResponse;
import com.iflytek.icola.magazine.model.response.GetJournalArticleDetailResponse;
import com.iflytek.icola.magazine.model.response.GetJournalDetailResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class GetJournalDetailManager {

    /**
     * Passed together with the service class to RetrofitUtils.getServices when the service is
     * looked up.
     */
    private final static String TAG = GetJournalDetailManager.class.getName();

    /**
     * Throws even when called from inside the class, so it is never instantiated; every member is
     * static.
     */
    private GetJournalDetailManager() {
        throw new UnsupportedOperationException("you cannot new GetJournalDetailManager!");
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private static GetJournalDetailService getJournalDetailService() {
        return RetrofitUtils.getServices(TAG, GetJournalDetailService.class);
    }

    public static Observable<Result<GetJournalDetailResponse>> getJournalDetail(GetJournalDetailRequest request) {
        // The HTTP call does not run until the returned Observable is subscribed.
        return getJournalDetailService().getJournalDetail(request.getParams());
    }

    public static Observable<Result<GetAllJournalDetailResponse>> getAllJournal(GetAllJournalDetailRequest request) {
        return getJournalDetailService().getAllJournal(request.getParams());
    }

    public static Observable<Result<GetJournalArticleDetailResponse>> getJournalArticleDetail(GetJournalArticleDetailRequest request) {
        return getJournalDetailService().getJournalArticleDetail(request.getParams());
    }
}
