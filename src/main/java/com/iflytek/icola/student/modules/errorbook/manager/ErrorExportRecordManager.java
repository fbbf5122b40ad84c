/*
 * Static gateway to the four wrong-book export-record endpoints. Each public method turns its
 * request into a parameter map with getParams and passes it to one shared ErrorExportRecordService
 * proxy. It returns the Observable without subscribing to it. The proxy is built from the shared
 * Retrofit instance on first use and kept in a static field for every later call.
 */
package com.iflytek.icola.student.modules.errorbook.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.errorbook.manager.service.ErrorExportRecordService;
import com.iflytek.icola.student.modules.errorbook.response.request.AddPrintRecordRequest;
import com.iflytek.icola.student.modules.errorbook.response.request.DelRecordRequest;
import com.iflytek.icola.student.modules.errorbook.response.request.PrintRecordListRequest;
import com.iflytek.icola.student.modules.errorbook.response.request.ReCreatedRequest;
import com.iflytek.icola.student.modules.errorbook.response.response.AddPrintRecordResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.DeleteRecordResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.ReCreatedResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class ErrorExportRecordManager {
    /**
     * Null until the first call through geErrorExportRecordService; after that it holds the one
     * proxy that all four methods use.
     */
    private static ErrorExportRecordService mErrorExportRecordService;

    /**
     * Throwing keeps the class static-only, so even a reflective call to the private constructor
     * fails.
     */
    private ErrorExportRecordManager() {
        throw new RuntimeException("you cannot new ErrorExportRecordManager!");
    }

    private static ErrorExportRecordService geErrorExportRecordService() {
        if (mErrorExportRecordService == null) {
            mErrorExportRecordService = RetrofitUtils.getRetrofit().create(ErrorExportRecordService.class);
        }
        return mErrorExportRecordService;
    }

    /**
     * A null request throws NullPointerException at getParams before the service is touched; the
     * same holds for the three methods below.
     */
    public static Observable<Result<PrintRecordListResponse>> getPrintRecordList(PrintRecordListRequest request) {
        return geErrorExportRecordService().getPrintRecordList(request.getParams());
    }

    public static Observable<Result<DeleteRecordResponse>> delRecord(DelRecordRequest request) {
        return geErrorExportRecordService().delRecord(request.getParams());
    }

    public static Observable<Result<ReCreatedResponse>> reCreated(ReCreatedRequest request) {
        return geErrorExportRecordService().reCreated(request.getParams());
    }

    public static Observable<Result<AddPrintRecordResponse>> addPrintRecord(AddPrintRecordRequest request) {
        return geErrorExportRecordService().addPrintRecord(request.getParams());
    }
}
