/*
 * Retrofit interface that downloads a file from a full URL; @Streaming leaves the body unbuffered,
 * so the caller must read and close it.
 */
package com.iflytek.icola.lib_base.net.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    /**
     * 只能通过完整的地址去下载
     * */
    @Streaming
    @GET
    Observable<retrofit2.adapter.rxjava2.Result<ResponseBody>> downloadWithUrl(@Url String url);
}
