/*
 * Fetches the report detail of one personalized exercise work and hands it to the work-detail
 * view. The flow matches the other presenters: the view's start callback fires, a request is built
 * from the context and work id, and it goes out through NetWorks. An MvpSafetyObserver then sends
 * the body or the ApiException back to the view.
 */
package com.iflytek.icola.student.modules.personalized_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseWorkDetailView;
import com.iflytek.icola.student.modules.personalized_exercise.manager.PersonalizedExerciseServiceManager;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseWorkReportDetailRequest;

import retrofit2.adapter.rxjava2.Result;

public class PersonalizedExerciseReportDetailPresenter extends BasePresenter<IPersonalizedExerciseWorkDetailView> {

    public PersonalizedExerciseReportDetailPresenter(IPersonalizedExerciseWorkDetailView view) {
        super(view);
    }

    /**
     * 获取个性化练习报告详情
     */
    public void getPersonalizedExerciseWorkReportDetail(Context context, String workId) {
        // The start callback runs before the request exists, so the view can enter its loading
        // state even if building or sending the request later fails.
        mView.get().onGetPersonalizedExerciseWorkDetailStart();
        PersonalizedExerciseWorkReportDetailRequest request =
                new PersonalizedExerciseWorkReportDetailRequest(context, workId);
        NetWorks.getInstance()
                .commonSendRequest(PersonalizedExerciseServiceManager
                        .getPersonalizedExerciseWorkReportDetail(request))
                .subscribe(new MvpSafetyObserver<Result<PersonalizedExerciseWorkReportDetailResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<PersonalizedExerciseWorkReportDetailResponse> result) {
                        // The view is fetched again at response time, and when mView.get() returns
                        // null the detail body is dropped with no callback; otherwise the body
                        // unwrapped from the Retrofit Result is delivered.
                        if (PersonalizedExerciseReportDetailPresenter.this.mView.get() != null)
                            PersonalizedExerciseReportDetailPresenter.this.mView.get().onGetPersonalizedExerciseDetailReturned(result
                                    .response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The ApiException is passed straight to the view's error callback; the
                        // observer's onDone does nothing here.
                        PersonalizedExerciseReportDetailPresenter.this.mView.get().onGePersonalizedExerciseDetailError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }
}
