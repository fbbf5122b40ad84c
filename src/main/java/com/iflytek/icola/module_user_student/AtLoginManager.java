/*
 * Static entry point for the automatic-login call: it lazily builds one Retrofit implementation of
 * AtLoginService from the shared Retrofit instance and reuses it for every request.
 */
package com.iflytek.icola.module_user_student;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.login.vo.request.AtLoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * 自动登录Manager
 */

public class AtLoginManager {
    private AtLoginManager(){
        throw new RuntimeException("you cannot new AtLoginManager!");
    }

    private static AtLoginService mAtLoginService;
    private static AtLoginService getAtloginService(){
        if (mAtLoginService == null){
            mAtLoginService = RetrofitUtils.getRetrofit().create(AtLoginService.class);
        }
        return mAtLoginService;
    }

    /**
     * Sends the request's parameter map as form fields; nothing goes out until the returned
     * Observable is subscribed.
     */
    public static Observable<Result<LoginResponse>> getAtLogin(AtLoginRequest atLoginRequest){
        return getAtloginService().getAtLogin(atLoginRequest.getParams());
    }

}
