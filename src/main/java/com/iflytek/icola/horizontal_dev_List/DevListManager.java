/*
 * Static access to the device-list request: each call fetches the Retrofit service keyed by this
 * class name and returns its Observable.
 */
package com.iflytek.icola.horizontal_dev_List;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class DevListManager {

    private static final String TAG = DevListManager.class.getName();

    /**
     * Throwing blocks instantiation; use only the static methods.
     */
    private DevListManager() {
        throw new RuntimeException("you cannot new DevListManager!");
    }

    private static DevListService getDevListService() {
        return RetrofitUtils.getServices(TAG, DevListService.class);
    }
    public static Observable<Result<DevList>> getDevList() {
        return getDevListService().getDevList();
    }
}
