/*
 * Presenter that loads one page of bean records for a student or a teacher. Each method first
 * tells the view that loading started and builds the request. It then sends the manager's
 * Observable through NetWorks.commonSendRequest and subscribes with an MvpSafetyObserver that
 * holds the view. Success hands the response body to the view, and failure hands over the
 * ApiException. The two methods differ only in which manager endpoint they call.
 */
package com.iflytek.icola.smart_beans.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.smart_beans.iview.ISmartBeanAccessRecordView;
import com.iflytek.icola.smart_beans.manager.SmartBeanManager;
import com.iflytek.icola.smart_beans.request.SmartBeanAccessRecordRequest;
import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;

import retrofit2.adapter.rxjava2.Result;

public class SmartBeanAccessRecordPresenter extends BasePresenter<ISmartBeanAccessRecordView> {

    public SmartBeanAccessRecordPresenter(ISmartBeanAccessRecordView view) {
        super(view);
    }

    /**
     * 学生查看智能豆交易记录
     */
    public void getStuMySmartBean(Context context, int page, int pageSize, String studentId) {
        // Called before the request is built, so the view can show its loading state before any
        // result arrives.
        mView.get().onSmartBeanAccessRecordStart();
        SmartBeanAccessRecordRequest request = new SmartBeanAccessRecordRequest(context, page, pageSize, studentId);
        NetWorks.getInstance().commonSendRequest(SmartBeanManager.smartStuBeanAccessRecord(request)).subscribe(new MvpSafetyObserver<Result<SmartBeanAccessRecordResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SmartBeanAccessRecordResponse> result) {
                // Only the body is forwarded; the status and headers carried in the Result are
                // dropped.
                mView.get().onSmartBeanAccessRecordReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                // Failures reach the view as an ApiException through the same error callback for
                // both roles.
                mView.get().onSmartBeanAccessRecordError(e);
            }

            @Override
            protected void onDone() {
            }
        });
    }

    /**
     * 老师查看智能豆交易记录
     */
    public void getTeaMySmartBean(Context context, int page, int pageSize, String studentId) {
        // Teacher variant: same request shape and callbacks, with only the endpoint changed.
        mView.get().onSmartBeanAccessRecordStart();
        SmartBeanAccessRecordRequest request = new SmartBeanAccessRecordRequest(context, page, pageSize, studentId);
        NetWorks.getInstance().commonSendRequest(SmartBeanManager.smartTeaBeanAccessRecord(request)).subscribe(new MvpSafetyObserver<Result<SmartBeanAccessRecordResponse>>(mView) {
            @Override
            protected void onSuccess(Result<SmartBeanAccessRecordResponse> result) {
                mView.get().onSmartBeanAccessRecordReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSmartBeanAccessRecordError(e);
            }

            @Override
            protected void onDone() {
            }
        });
    }
}
