/*
 * Static entry point for the student main module's network calls: each public method takes a
 * request object, asks it for its form parameters through getParams(), and hands them to the
 * matching method of one lazily created MainHomeService proxy. The returned
 * Observable<Result<...>> comes straight from Retrofit, so the HTTP call starts only when a caller
 * subscribes, and a transport failure arrives as an error Result rather than through onError.
 * Callers need no setup beyond RetrofitUtils being able to supply a Retrofit instance.
 */
package com.iflytek.icola.student.modules.main.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.main.manager.service.MainHomeService;
import com.iflytek.icola.student.modules.main.model.request.ClassCircleHasNewInfoRequest;
import com.iflytek.icola.student.modules.main.model.request.CompositionSmartCorrectingRequest;
import com.iflytek.icola.student.modules.main.model.request.GetNewBeansRequest;
import com.iflytek.icola.student.modules.main.model.request.GetSelfLearningOpenTimeRequest;
import com.iflytek.icola.student.modules.main.model.request.HitCardTitleRequest;
import com.iflytek.icola.student.modules.main.model.request.HomeworkListRequest;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;
import com.iflytek.icola.student.modules.main.model.response.CompositionSmartCorrectingResponse;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;
import com.iflytek.icola.student.modules.main.model.response.GetSelfLearningOpenTimeResponse;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.main.vo.request.GetMySmartBeanRequest;
import com.iflytek.icola.student.modules.main.vo.request.GetSelfLearningPermitRequest;
import com.iflytek.icola.student.modules.main.vo.request.SmartBeanRequest;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;
import com.iflytek.icola.student.modules.main.vo.response.GetSelfLearningPermitResponse;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class MainHomeServiceManager {
    /**
     * Shared proxy for every method below; stays null until the first call to getMainHomeService
     * and is then reused for the life of the class.
     */
    private static MainHomeService mathListService;

    /**
     * Throwing instead of leaving the body empty means even reflective construction fails, so the
     * class works only through its static methods.
     */
    private MainHomeServiceManager() {
        throw new RuntimeException("you cannot new MainHomeServiceManager!");
    }

    /**
     * Builds the proxy from RetrofitUtils' Retrofit on first use; later calls skip create() and
     * return the cached field, so the base URL and converters stay those of the Retrofit returned
     * at that first call.
     */
    private static MainHomeService getMainHomeService() {
        if (mathListService == null) {
            mathListService = RetrofitUtils.getRetrofit().create(MainHomeService.class);
        }
        return mathListService;
    }

    /**
     * 获取作业的列表
     */
    public static Observable<Result<HomeworkListResponse>> getHomeWorkListInfo(HomeworkListRequest homeworkListRequest) {
        // A null request fails here with a NullPointerException before any network work; otherwise
        // nothing is sent until the returned Observable is subscribed.
        return getMainHomeService().getHomeWorkListInfo(homeworkListRequest.getParams());
    }

    /**
     * 获取我的智慧豆
     */
    public static Observable<Result<SmartBeanResponse>> getSmartBeans(SmartBeanRequest smartBeanRequest) {
        return getMainHomeService().getSmartBeanByUser(smartBeanRequest.getParams());
    }


    /**
     * 获取班级圈新消息
     */
    public static Observable<Result<ClassCircleHasNewInfoResponse>> getClassCircleHasNewInfo(ClassCircleHasNewInfoRequest classCircleHasNewRequest) {
        // The service posts these parameters to homeWork/classCircleUnReadNum.
        return getMainHomeService().getClassCircleHasNewInfo(classCircleHasNewRequest.getParams());
    }

    /**
     * 获取打卡的标题
     */
    public static Observable<Result<HitCardTitleResponse>> getMainHitCardTitle(HitCardTitleRequest hitCardTitleRequest) {
        return getMainHomeService().getMainHitCardTitle(hitCardTitleRequest.getParams());
    }

    /**
     * 获取作文AI的URL
     */
    public static Observable<Result<CompositionSmartCorrectingResponse>> getCompositionSmartCorrectingUrl(CompositionSmartCorrectingRequest compositionSmartCorrectingRequest) {
        return getMainHomeService().getCompositionSmartCorrectingUrl(compositionSmartCorrectingRequest.getParams());
    }

    /**
     * 权限
     */
    public static Observable<Result<GetSelfLearningPermitResponse>> getGetSelfLearningPermitByUser(GetSelfLearningPermitRequest getSelfLearningPermitRequest) {
        // Forwards to the service method of the same name, which posts to selfStudy/getPermit.
        return getMainHomeService().getGetSelfLearningPermitByUser(getSelfLearningPermitRequest.getParams());
    }

    /**
     * 开放时间
     */
    public static Observable<Result<GetSelfLearningOpenTimeResponse>> getSelfLearningOpenTime(GetSelfLearningOpenTimeRequest getSelfLearningOpenTimeRequest) {
        // The public name has a single Get while the service method is getGetSelfLearningOpenTime;
        // both lead to selfStudy/getBasicCondition.
        return getMainHomeService().getGetSelfLearningOpenTime(getSelfLearningOpenTimeRequest.getParams());
    }

    /**
     * 排行榜
     */
    public static Observable<Result<GetMySmartBeanResponse>> getMySmartBean(GetMySmartBeanRequest request) {
        // Despite the method name, the request goes to stuHomework/getBeansRank, the endpoint the
        // Javadoc labels as the ranking list.
        return getMainHomeService().getMySmartBean(request.getParams());
    }

    /**
     * 新的班班豆
     */
    public static Observable<Result<GetNewBeansResponse>> getNewBeans(GetNewBeansRequest request) {
        // Posts to stuHomework/getNewBeansInfo.
        return getMainHomeService().getNewBeans(request.getParams());
    }
}
