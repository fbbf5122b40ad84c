/*
 * Static entry point for the complaint request: looks up the Retrofit service under this class's
 * name and turns a request object into an Observable of wrapped responses. The class cannot be
 * instantiated.
 */
package com.iflytek.icola.application_complaints.manager;

import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;
import com.iflytek.icola.application_complaints.manager.service.ApplicationComplaintsService;
import com.iflytek.icola.application_complaints.request.ApplicationComplaintsRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ApplicationComplaintsManager {
    private static final String TAG = ApplicationComplaintsManager.class.getName();
    private ApplicationComplaintsManager() {
        // Throwing here, not just hiding the constructor, also stops creation through reflection.
        throw new RuntimeException("you cannot new ApplicationComplaintsManager!");
    }

    private static ApplicationComplaintsService getApplicationComplaintsService() {
        return RetrofitUtils.getServices(TAG, ApplicationComplaintsService.class);
    }

    public static Observable<Result<ApplicationComplaintsResponse>> ApplicationComplaints(final ApplicationComplaintsRequest applicationComplaintsRequest) {
        // The Retrofit Observable sends nothing until subscribed; the form fields come from the
        // request's getParams map.
        return getApplicationComplaintsService().getApplicationComplaints(applicationComplaintsRequest.getParams());
    }

}
