/*
 * Submits an answer-card work, or its revision, for an exam. It reports the result through the
 * speech-homework ISubmitWorkView with a SubmitWorkResponse. submitWork and submitReviseWork
 * differ only in the request class they build and the AnswerCardWorkManager method they use. Both
 * share the start, success and error callbacks, so a view that calls both must track which one it
 * started.
 */
package com.iflytek.icola.student.modules.answer_card.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkManager;
import com.iflytek.icola.student.modules.answer_card.vo.request.SubmitAnswerCardWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.SubmitReviseAnswerCardWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class SubmitAnswerCardWorkPresenter extends BasePresenter<ISubmitWorkView> {
	public SubmitAnswerCardWorkPresenter(ISubmitWorkView iView) {
		super(iView);
	}

	public void submitWork(final Context context, final String bizType, final String examId) {
		// Fires synchronously before the request is built, so the view must be attached when
		// submitWork is called.
		mView.get().onSubmitWorkStart();

		// context, bizType and examId are passed into the request as given.
		SubmitAnswerCardWorkRequest request = new SubmitAnswerCardWorkRequest(context,bizType,examId);

		NetWorks.getInstance()
				.commonSendRequest(AnswerCardWorkManager.submitAnswerCardWork(request))
				.subscribe(new MvpSafetyObserver<Result<SubmitWorkResponse>>(mView) {
					@Override
					protected void onSuccess(Result<SubmitWorkResponse> o) {
						// Only the body is passed on, and it goes to the same callback that the
						// revise path uses.
						SubmitWorkResponse submitWorkResponse = o.response().body();
						mView.get().onSubmitWorkReturned(submitWorkResponse);
					}

					@Override
					public void onError(ApiException e) {
						mView.get().onSubmitWorkError(e);
					}
					// onDone is empty, so there is no separate finished signal after success or
					// error.
					@Override
					protected void onDone() {
					}
				});
	}

	/**
	 * Same flow as submitWork, but it builds a SubmitReviseAnswerCardWorkRequest and sends it
	 * through submitReviseAnswerCardWork.
	 */
	public void submitReviseWork(final Context context, final String bizType, final String examId) {
		mView.get().onSubmitWorkStart();

		SubmitReviseAnswerCardWorkRequest request = new SubmitReviseAnswerCardWorkRequest(context,bizType,examId);

		NetWorks.getInstance()
				.commonSendRequest(AnswerCardWorkManager.submitReviseAnswerCardWork(request))
				.subscribe(new MvpSafetyObserver<Result<SubmitWorkResponse>>(mView) {
					@Override
					protected void onSuccess(Result<SubmitWorkResponse> o) {
						SubmitWorkResponse submitWorkResponse = o.response().body();
						mView.get().onSubmitWorkReturned(submitWorkResponse);
					}

					@Override
					public void onError(ApiException e) {
						mView.get().onSubmitWorkError(e);
					}
					@Override
					protected void onDone() {
					}
				});
	}
}
