/*
 * Retrofit interface issuing a GET for the horizontal-screen device list, wrapped in Result.
 */
package com.iflytek.icola.horizontal_dev_List;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;

public interface DevListService {
    @GET("configure/getHorizontalScreenDeviceList")
    Observable<Result<DevList>> getDevList();
}
