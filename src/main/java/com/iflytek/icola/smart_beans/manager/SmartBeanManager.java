/*
 * Static helpers that start bean record queries. Each turns the request into its parameter map
 * with getParams and calls the matching SmartBeanService endpoint. It returns the Observable
 * unsubscribed, so nothing is sent until the caller subscribes. The student and teacher variants
 * differ only in the endpoint they call.
 */
package com.iflytek.icola.smart_beans.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.smart_beans.request.SmartBeanAccessRecordRequest;
import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;
import com.iflytek.icola.smart_beans.service.SmartBeanService;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SmartBeanManager {
    private static final String TAG = SmartBeanManager.class.getCanonicalName();

    private SmartBeanManager() {
        // Throwing here blocks instances even when the private constructor is reached by
        // reflection.
        throw new RuntimeException("you cannot new SmartBaenManager!");
    }

    private static SmartBeanService getMainHomeService() {
        // Asks RetrofitUtils for the service on every call, keyed by this class's canonical name.
        return RetrofitUtils.getServices(TAG, SmartBeanService.class);
    }

    /**
     * 学生接口
     */
    public static Observable<Result<SmartBeanAccessRecordResponse>> smartStuBeanAccessRecord(SmartBeanAccessRecordRequest smartBeanAccessRecordRequest) {
        return getMainHomeService().smartStuBeanAccessRecord(smartBeanAccessRecordRequest.getParams());
    }
    /**
     * 老师接口
     */
    public static Observable<Result<SmartBeanAccessRecordResponse>> smartTeaBeanAccessRecord(SmartBeanAccessRecordRequest smartBeanAccessRecordRequest) {
        return getMainHomeService().smartTeaBeanAccessRecord(smartBeanAccessRecordRequest.getParams());
    }

}
