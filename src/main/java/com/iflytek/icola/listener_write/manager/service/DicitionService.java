/*
 * Retrofit endpoints for dictation, each sending the given map as form-encoded POST fields.
 * Wrapping the body in Result makes the Observable deliver a network failure as a Result carrying
 * the error, rather than through onError.
 */
package com.iflytek.icola.listener_write.manager.service;

import com.iflytek.icola.listener_write.model.responce.DicitionWordInfoResp;
import com.iflytek.icola.listener_write.model.responce.DictationWorkDetailResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DicitionService {

    @FormUrlEncoded
    @POST("dictation/getOLDictationWorkDetail")
    Observable<Result<DictationWorkDetailResp>> getOLDictationWorkDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("dictation/getWordInfoByContent")
    Observable<Result<DicitionWordInfoResp>> getWordInfoByContent(@FieldMap Map<String, String> params);
}
