/*
 * Static entry points for the self-learning network calls. Each method takes the request's
 * parameter map, turns it into the matching SelfLearnService observable and passes it, with the
 * caller's INetOut callback, to NetWorks.simpleSendRequest. The returned Disposable lets the
 * caller cancel the call. All four methods share one service instance, built lazily from the
 * RetrofitUtils Retrofit.
 */
package com.iflytek.icola.student.modules.self_learning.data;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.student.modules.self_learning.data.bean.SelfLearn;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class SelfLearnApi {
    private static SelfLearnService mService;

    /**
     * Built on the first call and reused for every later one.
     */
    private static SelfLearnService getService(){
        if (mService == null) {
            mService = RetrofitUtils.getRetrofit().create(SelfLearnService.class);
        }
        return mService;
    }

    public static Disposable getSelfLearnQues(@NonNull BaseRequest request, @NonNull INetOut<List<String>> out) {
        Observable<Result<AppNetResult<List<String>>>> observable = getService().getSelfLearnQues(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    public static Disposable saveWrongQues(@NonNull BaseRequest request, @NonNull INetOut<Object> out) {
        Observable<Result<AppNetResult<Object>>> observable = getService().saveWrongQues(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    /**
     * The Integer payload of the submit response is delivered to out as is.
     */
    public static Disposable submitSelfLearnWork(@NonNull BaseRequest request, @NonNull INetOut<Integer> out) {
        Observable<Result<AppNetResult<Integer>>> observable = getService().submitSelfLearnWork(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    public static Disposable getSelfLearn(@NonNull BaseRequest request, @NonNull INetOut<SelfLearn> out) {
        Observable<Result<AppNetResult<SelfLearn>>> observable = getService().getSelfLearn(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }
}
