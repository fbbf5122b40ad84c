/*
 * Declares the Retrofit endpoints that fetch upload credentials, one for a single file and one for
 * a batch, each a form-encoded POST whose fields come from a map. Responses are wrapped in Result,
 * so transport errors reach subscribers as data rather than as stream errors.
 */
package com.iflytek.icola.lib_oss;

import com.iflytek.icola.lib_oss.model.response.BatchGetUploadTokenResponse;
import com.iflytek.icola.lib_oss.model.response.GetUploadTokenResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OssService {

    /** 单个文件上传凭证 */
    @FormUrlEncoded
    @POST("oss/getUploadToken")
    Observable<Result<GetUploadTokenResponse>> getUploadToken(@FieldMap Map<String, String> fields);

    /** 批量文件上传凭证 */
    @FormUrlEncoded
    @POST("oss/batchGetUploadToken")
    Observable<Result<BatchGetUploadTokenResponse>> batchGetUploadToken(@FieldMap Map<String, String> fields);

}
