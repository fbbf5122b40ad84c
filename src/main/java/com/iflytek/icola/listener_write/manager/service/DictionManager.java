/*
 * Static entry points that turn a BaseRequest into a call on DicitionService. The request's
 * getParams() map becomes the form fields. The Observable is returned unsubscribed, so nothing is
 * sent until the caller subscribes.
 */
package com.iflytek.icola.listener_write.manager.service;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.listener_write.model.responce.DicitionWordInfoResp;
import com.iflytek.icola.listener_write.model.responce.DictationWorkDetailResp;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class DictionManager {
    private static final String TAG = DictionManager.class.getName();

    /**
     * The service is fetched from RetrofitUtils on every call, tagged with this class name.
     */
    private static DicitionService getDicitionService() {
        return RetrofitUtils.getServices(TAG, DicitionService.class);
    }

    public static Observable<Result<DictationWorkDetailResp>> getOLDictationWorkDetail(BaseRequest basePostRequest) {
        return getDicitionService().getOLDictationWorkDetail(basePostRequest.getParams());
    }

    public static Observable<Result<DicitionWordInfoResp>> getWordInfoByContent(BaseRequest basePostRequest) {
        return getDicitionService().getWordInfoByContent(basePostRequest.getParams());
    }
}
