/*
 * Declares the Retrofit endpoints for banners: three form-encoded POST calls that fetch the
 * banners to show, fetch a banner's jump content and add a view count. Each one sends its
 * parameter map as form fields and emits the reply wrapped in an RxJava adapter Result, which
 * carries either the response or the error.
 */
package com.iflytek.icola.banner.service;

import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.banner.model.BannerContentResponse;
import com.iflytek.icola.banner.model.BannerResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BannerService {

    //获取banner图片
    @FormUrlEncoded
    @POST("Banner/getShowBanners")
    Observable<Result<BannerResponse>> getBannerPics(@FieldMap Map<String, String> params);

    //获取banner跳转内容
    @FormUrlEncoded
    @POST("Banner/bannerContent")
    Observable<Result<BannerContentResponse>> getBannerContent(@FieldMap Map<String, String> params);

    //添加浏览量
    @FormUrlEncoded
    @POST("Banner/addViewCount")
    Observable<Result<AddViewCountResponse>> addViewCount(@FieldMap Map<String, String> params);
}
