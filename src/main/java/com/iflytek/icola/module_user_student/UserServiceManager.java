/*
 * Static wrapper over UserService: each public method turns a request object into its parameter
 * map with getParams and forwards it to the matching endpoint. The Retrofit implementation is
 * created once and shared. The returned Observables start no request until a subscriber attaches.
 */
package com.iflytek.icola.module_user_student;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.module_user_student.avatar.vo.request.SetUserAvatorRequest;
import com.iflytek.icola.module_user_student.avatar.vo.response.SetUserAvatarResponse;
import com.iflytek.icola.module_user_student.login.vo.request.GetUserDetailInfoRequest;
import com.iflytek.icola.module_user_student.login.vo.request.LoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.AuthStateResponse;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;
import com.iflytek.icola.module_user_student.logout.vo.request.LogoutRequest;
import com.iflytek.icola.module_user_student.logout.vo.response.LogoutResponse;
import com.iflytek.icola.module_user_student.modify_pwd.vo.request.UpdatePasswordRequest;
import com.iflytek.icola.module_user_student.modify_pwd.vo.response.UpdatePasswordResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;

/**
 * 用户相关 Retrofit service manager
 */

public class UserServiceManager {

    /**
     * Throwing here keeps the class static-only, even against a reflective call to the
     * constructor.
     */
    private UserServiceManager() {
        throw new RuntimeException("you cannot new UserServiceManager!");
    }

    private static UserService mUserService;

    /**
     * Built on first use from the shared Retrofit instance and then reused by every method below.
     */
    private static UserService getUserService() {
        if (mUserService == null) {
            mUserService = RetrofitUtils.getRetrofit().create(UserService.class);
        }
        return mUserService;
    }

    public static Observable<Result<LoginResponse>> login(LoginRequest loginRequest) {
        return getUserService().login(loginRequest.getParams());
    }

    /**
     * Despite its name, params is sent as HTTP headers. Null picks the header-less overload, while
     * any map, even an empty one, picks the overload that adds headers.
     */
    public static Observable<Result<GetUserDetailInfoResponse>> getUserDetailInfo(GetUserDetailInfoRequest request,
                                                                                  Map<String, String> params) {
        if (null == params) {
            return getUserService().getUserDetailInfo(request.getParams());
        }
        return getUserService().getUserDetailInfo(request.getParams(), params);
    }

    /**
     * Needs no request object because the endpoint takes no fields.
     */
    public static Observable<Result<AuthStateResponse>> getAuthState() {
        return getUserService().getAuthState();
    }

    public static Observable<Result<LogoutResponse>> logout(LogoutRequest request) {
        return getUserService().logout(request.getParams());
    }

    public static Observable<Result<UpdatePasswordResponse>>
    updatePassword(UpdatePasswordRequest request) {
        return getUserService().updatePassword(request.getParams());
    }

    public static Observable<Result<SetUserAvatarResponse>>
    setUserAvatorUrl(SetUserAvatorRequest request) {
        return getUserService().setUserAvatorUrl(request.getParams());
    }
}
