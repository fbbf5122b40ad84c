/*
 * A static entry point for the banner calls. Each public method turns its request object into a
 * parameter map with getParams and forwards it to the matching BannerService endpoint. That
 * endpoint is obtained through RetrofitUtils.getServices on every call, keyed by this class's
 * name.
 */
package com.iflytek.icola.banner.service;

import com.iflytek.icola.banner.model.AddViewCountRequest;
import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.banner.model.BannerContentRequest;
import com.iflytek.icola.banner.model.BannerContentResponse;
import com.iflytek.icola.banner.model.BannerRequest;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class BannerServiceManager {

    private static final String TAG = BannerServiceManager.class.getName();

    /**
     * The constructor throws even when called from inside the class, so this type is only a holder
     * for static methods.
     */
    private BannerServiceManager(){
        throw new RuntimeException("you cannot new BannerServiceManager!");
    }

    /**
     * Called by every public method, so each request uses whatever BannerService instance
     * RetrofitUtils returns for TAG at that moment.
     */
    private static BannerService getBannerService(){
        return RetrofitUtils.getServices(TAG, BannerService.class);
    }

    /**
     * 获取banner图片
     */
    public static Observable<Result<BannerResponse>> getBannerPics(BannerRequest bannerRequest) {
        // The request must not be null; its getParams map becomes the form fields of the POST.
        return getBannerService().getBannerPics(bannerRequest.getParams());
    }

    /**
     * 获取banner跳转内容
     */
    public static Observable<Result<BannerContentResponse>> getBannerContent(BannerContentRequest bannerRequest) {
        return getBannerService().getBannerContent(bannerRequest.getParams());
    }

    /**
     * 添加浏览量
     */
    public static Observable<Result<AddViewCountResponse>> addViewCount(AddViewCountRequest addViewCountRequest) {
        return getBannerService().addViewCount(addViewCountRequest.getParams());
    }
}
