/*
 * Static entry point for the update request: getUpdateInfo turns a GetUpdateInfoRequest into its
 * parameter map and sends it through the UpdateApiService that RetrofitUtils returns under this
 * class's name.
 */
package com.iflytek.icola.update;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.update.vo.request.GetUpdateInfoRequest;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class UpdateApiServiceManager {
    
    private static final String TAG = UpdateApiServiceManager.class.getName();
    
    private UpdateApiServiceManager() {
        // Throwing here keeps the class to static use only.
        throw new RuntimeException("you cannot new UpdateApiServiceManager!");
    }
    
    private static UpdateApiService getUpdateApiService(){
        // The service is looked up on each call rather than held in a field.
        return RetrofitUtils.getServices(TAG, UpdateApiService.class);
    }
    
    public static Observable<Result<GetUpdateInfoResponse>> getUpdateInfo(GetUpdateInfoRequest getUpdateInfoRequest){
        return getUpdateApiService().getUpdateInfo(getUpdateInfoRequest.getParams());
    }
    
}
