/*
 * Loads one personalized exercise work by its work id and passes it to the do-work view.
 * getDoWorkData first calls the view's start callback, then builds a request from the context and
 * work id and sends it through the shared NetWorks pipeline. An MvpSafetyObserver bound to the
 * same view reports the outcome: the parsed response body on success, or the ApiException on
 * failure.
 */
package com.iflytek.icola.student.modules.personalized_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseDoWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.manager.PersonalizedExerciseServiceManager;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseRequest;

import retrofit2.adapter.rxjava2.Result;

public class PersonalizedExercisePresenter extends BasePresenter<IPersonalizedExerciseDoWorkView> {
    public PersonalizedExercisePresenter(IPersonalizedExerciseDoWorkView view) {
        super(view);
    }

    /**
     * 获取个性化练习作业
     */
    public void getDoWorkData(Context context, String workId) {
        // This runs synchronously before the request is built or sent, so the view is told a load
        // has begun before any result or error can reach it.
        mView.get().onPersonalizedExerciseDoWorkStart();
        PersonalizedExerciseRequest request = new PersonalizedExerciseRequest(context, workId);
        NetWorks.getInstance()
                .commonSendRequest(PersonalizedExerciseServiceManager.getPersonalizedExerciseWork(request))
                .subscribe(new MvpSafetyObserver<Result<PersonalizedExerciseWorkResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<PersonalizedExerciseWorkResponse> result) {
                        // The view is looked up again when the response arrives, and it receives
                        // the body unwrapped from the Retrofit Result and its HTTP response.
                        PersonalizedExercisePresenter.this.mView.get().onPersonalizedExerciseWorkReturned(result.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures arrive already wrapped as ApiException and go to the view
                        // unchanged.
                        PersonalizedExercisePresenter.this.mView.get().onPersonalizedExerciseDoWorkError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }
}
