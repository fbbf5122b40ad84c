/*
 * Static gateway for two report calls, head (stuHomework/getStuClassStat) and detail
 * (stuHomework/getWorkDetail), which take the same GetChineseReportRequest params. Both go through
 * one lazily created ChineseReportService proxy cached in a static field, so the head and detail
 * calls share a single instance.
 */
package com.iflytek.icola.student.modules.chinese_homework.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.chinese_homework.manager.service.ChineseReportService;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseReportRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportHeadResponse;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public final class ChineseReportManager {

    public static Observable<Result<ChineseReportHeadResponse>> getReportHead(GetChineseReportRequest request) {
        return chineseReportService().getChineseReportHead(request.getParams());
    }

    public static Observable<Result<ChineseReportResponse>> getReport(GetChineseReportRequest request) {
        // The same request object can be passed here and to getReportHead, since both read only
        // its getParams map.
        return chineseReportService().getChineseReport(request.getParams());
    }

    private static ChineseReportService sReportService;

    private static ChineseReportService chineseReportService() {
        if (sReportService == null) {
            sReportService = RetrofitUtils.getRetrofit().create(ChineseReportService.class);
        }

        return sReportService;
    }

    /**
     * Private and empty, so the class is used only through its static methods.
     */
    private ChineseReportManager() {}

}
