/*
 * Asks the server whether a class's class circle has new activity and hands the answer to an
 * IClassCircleHasNewInfoView. getClassCircleHasNewInfo wraps the class id in a
 * ClassCircleHasNewInfoRequest, obtains the call from MainHomeServiceManager, sends it through
 * NetWorks' commonSendRequest and subscribes an MvpSafetyObserver built on mView. No start
 * callback is sent; the view hears only success or failure.
 */
package com.iflytek.icola.student.modules.main.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IClassCircleHasNewInfoView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.ClassCircleHasNewInfoRequest;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 班级圈是否有最新动态
 */
public class ClassCircleHasNewInfoPresenter extends BasePresenter<IClassCircleHasNewInfoView> {

    public ClassCircleHasNewInfoPresenter(IClassCircleHasNewInfoView view) {
        super(view);
    }

    public void getClassCircleHasNewInfo(String classId) {
        ClassCircleHasNewInfoRequest request = new ClassCircleHasNewInfoRequest(classId);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getClassCircleHasNewInfo(request))
                .subscribe(new MvpSafetyObserver<Result<ClassCircleHasNewInfoResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<ClassCircleHasNewInfoResponse> result) {
                        // The view receives the Retrofit response body as is; body() is null for a
                        // response whose status is not successful.
                        mView.get().onClassCircleHasNewInfoReturned(result.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // The ApiException is dropped, so the view learns only that the check failed,
                    // not why.
                    @Override
                    public void onError(ApiException e) {
                        mView.get().onClassCircleHasNewInfoFail();
                    }
                });
    }
}
