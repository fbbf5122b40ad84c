/*
 * Static entry points that turn request objects into RxJava observables for the real-name
 * endpoints. Each method fetches the Retrofit service from RetrofitUtils, keyed by this class's
 * name, and hands the request's parameter map to the matching service call. Retrofit observables
 * are cold, so nothing is sent until they are subscribed; the presenters do that through NetWorks.
 */
package com.iflytek.icola.real_name_auth.mananger;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;
import com.iflytek.icola.real_name_auth.RealNameAuthResponse;
import com.iflytek.icola.real_name_auth.RealNameCheckResponse;
import com.iflytek.icola.real_name_auth.request.QueryUserCertificationRequest;
import com.iflytek.icola.real_name_auth.request.QueryUserSetCertificationRequest;
import com.iflytek.icola.real_name_auth.request.RealNameAuthRequest;
import com.iflytek.icola.real_name_auth.request.RealNameCheckRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * 接口网络请求总管理类
 * 所有的网络请求接口，均在对应service声明，并在此处统一控制颁发。
 */
public class RealNameAuthManager {

    /**
     * Key handed to RetrofitUtils when obtaining the service.
     */
    private static final String TAG = RealNameAuthManager.class.getName();

    /**
     * Throwing also blocks reflective instantiation; every member is static.
     */
    private RealNameAuthManager() {
        // cannot be instantiated
        throw new RuntimeException("you cannot new RealNameAuthManager!");
    }

    /**
     * 获取RealNameAuthService请求对象，与API对应的接口在这里定义并返回
     */
    private static RealNameAuthService getRealNameAuthService() {
        // Fetched anew on each request call; any caching is up to RetrofitUtils.
        return RetrofitUtils.getServices(RealNameAuthManager.TAG, RealNameAuthService.class);
    }

    /**
     * 获取实名认证信息
     */
    public static Observable<Result<RealNameAuthResponse>> getRealNameAuth(RealNameAuthRequest request) {
        // Parameters come only from request.getParams(), so a null request fails here with
        // NullPointerException.
        return getRealNameAuthService().getRealNameAuth(request.getParams());
    }

    /**
     * 检查实名认证状态
     */
    public static Observable<Result<RealNameCheckResponse>> getRealNameCheck(RealNameCheckRequest request) {
        return getRealNameAuthService().getRealNameCheck(request.getParams());
    }

    /**
     * 查询用户认证接口
     */
    public static Observable<Result<QueryUserCertificationResponse>> queryUserCertification(QueryUserCertificationRequest request){
        return getRealNameAuthService().queryUserCertification(request.getParams());
    }

    /**
     * 查询用户认证接口
     */
    public static Observable<Result<QueryUserCertificationResponse>> queryUserCertificationForSet(QueryUserSetCertificationRequest request){
        // Reaches the same queryUserCertification endpoint as above; only the request object, and
        // so its parameter map, differs.
        return getRealNameAuthService().queryUserCertification(request.getParams());
    }
}
