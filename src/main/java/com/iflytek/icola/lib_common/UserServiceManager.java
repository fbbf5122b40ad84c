/*
 * Static entry points for the phone-binding endpoints. Each method converts a typed request into
 * form fields with `getParams()` and forwards it to `UserService`, returning the unsubscribed
 * Observable.
 */
package com.iflytek.icola.lib_common;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_common.model.request.BindPhoneRequest;
import com.iflytek.icola.lib_common.model.request.GetValidateCodeRequest;
import com.iflytek.icola.lib_common.model.request.UnBindPhoneRequest;
import com.iflytek.icola.lib_common.model.response.BindPhoneResponse;
import com.iflytek.icola.lib_common.model.response.GetValidateCodeResponse;
import com.iflytek.icola.lib_common.model.response.UnBindPhoneResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * Passed with `UserService.class` to `RetrofitUtils.getServices` as the lookup key.
 */
public class UserServiceManager {

    private static final String TAG = UserServiceManager.class.getName();

    /**
     * Throwing here also blocks creation through reflection, not just direct construction.
     */
    private UserServiceManager() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Fetched on every call; no reference is kept in this class.
     */
    private static UserService getUserService() {
        return RetrofitUtils.getServices(TAG, UserService.class);
    }

    /**
     * The request is sent only when the returned Observable is subscribed; `request` must be
     * non-null.
     */
    public static Observable<Result<GetValidateCodeResponse>> getValidateCode(GetValidateCodeRequest request) {
        return getUserService().getValidateCode(request.getParams());
    }

    public static Observable<Result<BindPhoneResponse>> bindPhone(BindPhoneRequest request) {
        return getUserService().bindPhone(request.getParams());
    }

    /**
     * Mirrors `bindPhone`, posting to `user/unbindPhone`.
     */
    public static Observable<Result<UnBindPhoneResponse>> unBindPhone(UnBindPhoneRequest request) {
        return getUserService().unBindPhone(request.getParams());
    }
}
