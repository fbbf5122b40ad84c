/*
 * Static entry point for the new rapid-calculation homework requests. Each method turns a request
 * object into its parameter map with getParams() and passes it to the matching method of one
 * shared Retrofit service, which is built on first use and reused by all later calls. Each call
 * returns an Observable of Result, so HTTP and network failures arrive inside the emitted Result
 * rather than as a stream error. Nothing is sent until the Observable is subscribed.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcReportDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewGetRapidCalcReviseDoWorkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request.NewSubmitDoRapidCalcHomeworkRequest;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcReportDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class NewRapidCalcCompetitionManager {

    /**
     * Lazily created Retrofit proxy shared by every static method; it stays null until
     * getService() first runs.
     */
    private static NewRapidCalcCompetitionService mService = null;

    public NewRapidCalcCompetitionManager() {
        // Always throws, so the class is only used through its static methods.
        throw new RuntimeException("you cannot new NewRapidCalcCompetitionManager!");
    }

    private static NewRapidCalcCompetitionService getService() {
        if (null == mService) {
            // Built once from the Retrofit instance RetrofitUtils returns; later calls get the
            // same proxy back.
            mService = RetrofitUtils.getRetrofit().create(NewRapidCalcCompetitionService.class);
        }
        return mService;
    }

    /**
     * 获取速算做题题目
     */
    public static Observable<Result<NewGetRapidCalcDoWorkResponse>> getDoWorkData(NewGetRapidCalcDoWorkRequest request) {
        // The request object only supplies its parameter map; the same pattern holds for every
        // method below.
        return getService().getDoWorkData(request.getParams());
    }

    /**
     * 获取订证做题题目
     */
    public static Observable<Result<NewGetRapidCalcDoWorkResponse>> getReviseDoWorkData(NewGetRapidCalcReviseDoWorkRequest request) {
        return getService().getReviseDoWorkData(request.getParams());
    }


    /**
     * 提交速算做题
     */
    public static Observable<Result<NewSubmitDoRapidCalcHomeworkResponse>> submitDoWorkData(NewSubmitDoRapidCalcHomeworkRequest request) {
        return getService().submitDoWorkData(request.getParams());
    }

    /**
     * 提交订正做题数据
     */
    public static Observable<Result<NewSubmitDoRapidCalcHomeworkResponse>> submitReviseDoWorkData(NewSubmitDoRapidCalcHomeworkRequest request) {
        return getService().submitReviseDoWorkData(request.getParams());
    }

    /**
     * 获取速算报告
     */
    public static Observable<Result<NewGetRapidCalcReportDetailResponse>> getReportDetail(NewGetRapidCalcReportDetailRequest request) {
        return getService().getReportDetail(request.getParams());
    }

}
