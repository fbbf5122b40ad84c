/*
 * Static entry points for the work package requests: each method builds a WorkPackageService call,
 * most from the params of a BaseRequest, and hands the resulting Observable with the caller's
 * INetOut callback to NetWorks.simpleSendRequest. Results reach the caller only through that
 * callback, and the returned Disposable is the handle for cancelling the request.
 */
package com.iflytek.icola.lib_common.work_package.model.api;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_common.work_package.model.bean.PackageSign;
import com.iflytek.icola.lib_common.work_package.model.bean.WorkPackage;
import com.iflytek.icola.lib_common.work_package.model.service.WorkPackageService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WorkPackageApi {
    /**
     * The class name, passed as the tag each time the Retrofit service is obtained.
     */
    private static final String TAG = WorkPackageApi.class.getName();

    private static WorkPackageService getService(){
        return RetrofitUtils.getServices(TAG,WorkPackageService.class);
    }

    public static Disposable getPackageSign(BaseRequest request, INetOut<PackageSign> out) {
        // The service's typed Observable is held as a raw type, so the callback's type parameter
        // is not checked against the response type here.
        Observable observable = getService().getPackageSign(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    public static Disposable getStuPackageList(BaseRequest request, INetOut<List<WorkPackage>> out) {
        Observable observable = getService().getStuWorkPackageList(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    /**
     * Takes no request because the teacher list endpoint sends no form fields.
     */
    public static Disposable getTeaPackageList(INetOut<List<WorkPackage>> out) {
        Observable observable = getService().getTeaWorkPackageList();
        return NetWorks.simpleSendRequest(observable, out);
    }

    public static Disposable deleteWorkPackage(BaseRequest request, INetOut<Object> out) {
        Observable observable = getService().deleteWorkPackage(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }

    public static Disposable sendWorkPackage(BaseRequest request, INetOut<Object> out) {
        Observable observable = getService().sendWorkPackage(request.getParams());
        return NetWorks.simpleSendRequest(observable, out);
    }
}
