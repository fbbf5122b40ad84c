/*
 * A static entry point that obtains the FeedBackService through RetrofitUtils and forwards a
 * wrong-answer feedback request to it as form fields.
 */
package com.iflytek.icola.module_math;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_math.modules.auto_assess.vo.request.FeedBackWrongRequest;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackWrongResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class FeedBackServiceManager {
    private static final String TAG = FeedBackServiceManager.class.getName();

    /**
     * Throwing here blocks instances even through reflection, so the class is used only through
     * its static methods.
     */
    private FeedBackServiceManager() {
        throw new RuntimeException("you cannot new FeedBackServiceManager!");
    }

    private static FeedBackService getFeedBackService() {
        return RetrofitUtils.getServices(TAG, FeedBackService.class);
    }

    /**
     * request.getParams supplies the field map that the form-encoded call sends.
     */
    public static Observable<Result<FeedBackWrongResponse>> feedbackWrong(FeedBackWrongRequest request) {
        return getFeedBackService().feedbackWrong(request.getParams());
    }
}
