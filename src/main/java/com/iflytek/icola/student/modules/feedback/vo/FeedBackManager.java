/*
 * Static access point for the feedback network calls, built on the FeedBackService Retrofit
 * interface. Each public method turns a request object into a parameter map with the inherited
 * getParams and passes it to the matching service method. The Observable is returned unchanged, so
 * no request is sent until the caller subscribes. The private constructor throws, so the class is
 * only used through its static methods.
 */
package com.iflytek.icola.student.modules.feedback.vo;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.feedback.vo.request.FeedbackRequest;
import com.iflytek.icola.student.modules.feedback.vo.request.GetQueBookInfoRequest;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;
import com.iflytek.icola.student.modules.feedback.vo.response.GetQueBookInfoResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 *
 *  首先作为没有具体功能的功能类  不能new
 *  其次 get函数封装
 */
public class FeedBackManager {

    /**
     * Created on first use by getFeedBackService and then shared by every static call.
     */
    private static FeedBackService mFeedBackService;

    private  FeedBackManager(){

        throw  new RuntimeException("you cannot new FeedBackManager!");
    }

    private static FeedBackService getFeedBackService(){

        // Builds the Retrofit proxy once, then reuses the cached instance.
        if (mFeedBackService == null){

            mFeedBackService = RetrofitUtils.getRetrofit().create(FeedBackService.class);
        }
        return mFeedBackService;
    }

    public static Observable<Result<FeedbackReSponse>> getFeedback(FeedbackRequest request) {

        return getFeedBackService().getFeedback(request.getParams());
    }

    public static Observable<Result<FeedbackReSponse>> getNewFeedback(FeedbackRequest request) {
        return getFeedBackService().getNewFeedback(request.getParams());
    }


    public static Observable<Result<GetQueBookInfoResponse>> getQueBookInfo(GetQueBookInfoRequest request) {

        return getFeedBackService().getQueBookInfo(request.getParams());
    }

    public static Observable<Result<FeedbackReSponse>> getResourceFeedback(FeedbackRequest request) {

        return getFeedBackService().getResourceFeedback(request.getParams());
    }

}
