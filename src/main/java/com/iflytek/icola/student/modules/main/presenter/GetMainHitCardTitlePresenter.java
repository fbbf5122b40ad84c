/*
 * Requests the achievement title for the student home page and hands it to an
 * IGetHitCardTitleView. getHitCardTitle builds an empty HitCardTitleRequest, gets the call from
 * MainHomeServiceManager, sends it through NetWorks' commonSendRequest and subscribes an
 * MvpSafetyObserver built on mView.
 */
package com.iflytek.icola.student.modules.main.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IGetHitCardTitleView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.HitCardTitleRequest;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * @desc 学生首页达成标题
 */
public class GetMainHitCardTitlePresenter extends BasePresenter<IGetHitCardTitleView> {
    public GetMainHitCardTitlePresenter(IGetHitCardTitleView view) {
        super(view);
    }

    /**
     * Takes no arguments and sends no start callback, since the request carries no fields of its
     * own.
     */
    public void getHitCardTitle() {
        HitCardTitleRequest totalSpeedAndGradeRequest = new HitCardTitleRequest();
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getMainHitCardTitle(totalSpeedAndGradeRequest)).
                subscribe(new MvpSafetyObserver<Result<HitCardTitleResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HitCardTitleResponse> result) {
                        // The view receives the Retrofit body as is, which is null for a response
                        // that was not successful.
                        mView.get().getHitCardTitleSuccess(result.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    // Errors reach no view callback, so a failed request leaves the view as it
                    // was.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }
}
