/*
 * Static access point for HitWorkService: the Retrofit proxy is built from RetrofitUtils on first
 * use and kept in a static field, and each method turns a request object into its form map and
 * calls the matching endpoint. The first three methods return the Observable for the caller to
 * subscribe to, while getSingleRecordInfo sends the request itself through
 * NetWorks.simpleSendRequest with the given callback. The private constructor keeps the class from
 * being instantiated.
 */
package com.iflytek.icola.student.modules.clock_homework;

import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkDetailByStuRequest;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkDetailReportMineRequest;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkListRequest;
import com.iflytek.icola.student.modules.clock_homework.model.request.HitWorkRecordRequest;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkDetailByStuResponse;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

public abstract class HitWorkServiceManager {

    private static HitWorkService mHitWorkService;

    /**
     * Created on the first call and reused for every later call.
     */
    private static HitWorkService getHitWorkService() {
        if (mHitWorkService == null) {
            mHitWorkService = RetrofitUtils.getRetrofit().create(HitWorkService.class);
        }
        return mHitWorkService;
    }

    private HitWorkServiceManager() {
    }

    public static Observable<Result<HitWorkDetailByStuResponse>> hitWorkDetailByStu(
            HitWorkDetailByStuRequest request) {
        return getHitWorkService().hitWorkDetailByStu(request.getParams());
    }

    public static Observable<Result<HitWorkListResponse>> hitWorkList(
            HitWorkListRequest request) {
        return getHitWorkService().hitWorkList(request.getParams());
    }

    public static Observable<Result<HitCardDayDetailResponse>> getHitCardMineDayDetail(
            HitWorkDetailReportMineRequest request) {
        return getHitWorkService().getHitCardMineDayDetail(request.getParams());
    }

    /**
     * Builds the form map from recordId and userId, and returns the Disposable so that the caller
     * can cancel the request.
     */
    public static Disposable getSingleRecordInfo(String recordId, int userId, INetOut<SingleClockWorkRecord> callback) {
       return NetWorks.simpleSendRequest(getHitWorkService().getSingleRecordInfo(new HitWorkRecordRequest(recordId, userId).getParams()), callback);
    }
}
