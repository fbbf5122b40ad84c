/*
 * Static entry points that turn a request object into its parameter map and call the matching
 * OssService endpoint; nothing is sent until the caller subscribes to the returned observable. The
 * service is fetched from RetrofitUtils under this class's tag on every call, and the abstract
 * class has only static members.
 */
package com.iflytek.icola.lib_oss;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_oss.model.request.BatchGetUploadTokenRequest;
import com.iflytek.icola.lib_oss.model.request.GetUploadTokenRequest;
import com.iflytek.icola.lib_oss.model.response.BatchGetUploadTokenResponse;
import com.iflytek.icola.lib_oss.model.response.GetUploadTokenResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public abstract class OssServiceManager {
    private static final String TAG = OssServiceManager.class.getName();
    private static OssService getOssService() {
        return RetrofitUtils.getServices(TAG, OssService.class);
    }

    public static Observable<Result<GetUploadTokenResponse>> getUploadToken(GetUploadTokenRequest request){
        return getOssService().getUploadToken(request.getParams());
    }
    public static Observable<Result<BatchGetUploadTokenResponse>> batchGetUploadToken(BatchGetUploadTokenRequest request){
        return getOssService().batchGetUploadToken(request.getParams());
    }

}
