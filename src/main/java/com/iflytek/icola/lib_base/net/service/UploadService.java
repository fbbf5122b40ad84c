/*
 * Retrofit interface for multipart file uploads; each call returns an RxJava Result wrapping an
 * UploadFileResponse, so network and HTTP failures arrive as results.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadService {

    /**
     * The relative path resolves against the Retrofit base URL; the user id goes in the query
     * string and the file as one part.
     */
    @Multipart
    @POST("material/upload-file")
    Observable<retrofit2.adapter.rxjava2.Result<UploadFileResponse>> uploadMaterial(@Query("userid") int userid,
                                                                                    @Part MultipartBody.Part file);

    /**
     * This absolute URL overrides the base URL, so this upload always targets that fixed host.
     */
    @Multipart
    @POST("http://test.static.upload.example/api?c=file&m=upFile&dataType=json")
    Observable<retrofit2.adapter.rxjava2.Result<UploadFileResponse>> commonUpload(@Part MultipartBody.Part file);

    /**
     * Both the target URL and the query options are supplied by the caller on each request.
     */
    @Multipart
    @POST
    Observable<retrofit2.adapter.rxjava2.Result<UploadFileResponse>> uploadMultiFile(@Part MultipartBody partFile,
                                                                                    @Url String url,
                                                                                    @QueryMap Map<String,String> options);
}
