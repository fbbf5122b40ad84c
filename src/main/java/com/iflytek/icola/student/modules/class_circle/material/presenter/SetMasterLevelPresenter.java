/*
 * Submits the mastery level a student picks for a target in a class and reports the result to an
 * ISetMasterLevelView. setMasterLevel notifies the view of the start and wraps classId, id,
 * targetId and masterLevel in a SetMasterLevelRequest. It sends the request through NetWorks via
 * HomeWorkServiceManager, then forwards the response body or the ApiException to the view.
 */
package com.iflytek.icola.student.modules.class_circle.material.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.api_service.manager.HomeWorkServiceManager;
import com.iflytek.icola.student.modules.class_circle.material.iview.ISetMasterLevelView;
import com.iflytek.icola.student.modules.class_circle.material.model.request.SetMasterLevelRequest;
import com.iflytek.icola.student.modules.class_circle.material.model.response.SetMasterLevelResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 设置掌握情况
 */
public class SetMasterLevelPresenter extends BasePresenter<ISetMasterLevelView> {

    public SetMasterLevelPresenter(ISetMasterLevelView view) {
        super(view);
    }

    public void setMasterLevel(String classId, String id, String targetId, int masterLevel) {
        // If the view is detached, the start callback is skipped, yet the request is still sent.
        if (!isDetached()) {
            mView.get().onSetMasterLevelStart();
        }
        SetMasterLevelRequest request = new SetMasterLevelRequest(classId, id, targetId, masterLevel);
        NetWorks.getInstance().commonSendRequest(HomeWorkServiceManager.setMasterLevel(request))
                .subscribe(new MvpSafetyObserver<Result<SetMasterLevelResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<SetMasterLevelResponse> setMasterLevelResponseResult) {
                        // masterLevel is the method argument captured by the anonymous observer
                        // and echoed back with the body, so the view knows which level this reply
                        // belongs to without reading it from the response.
                        SetMasterLevelPresenter.this.mView.get().onSetMasterLevelReturned(setMasterLevelResponseResult.response().body(), masterLevel);
                    }

                    // Completion needs no extra handling here.
                    @Override
                    protected void onDone() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        SetMasterLevelPresenter.this.mView.get().onSetMasterLevelError(e);
                    }
                });
    }

}
