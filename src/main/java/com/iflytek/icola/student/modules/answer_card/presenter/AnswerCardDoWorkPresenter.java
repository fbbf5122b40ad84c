/*
 * Sends either an answer-card work request or a revise-work request for a uri and reports the
 * outcome to an IAnswerCardDoWorkView. Both methods follow the same sequence. They tell the view
 * the request has started, build the request from the context and uri, and send it through the
 * shared NetWorks instance. Then they pass the response body or the ApiException to the view. Both
 * report success to the same onAnswerCardDoWorkReturned callback, so the view cannot tell from the
 * callback alone which request finished.
 */
package com.iflytek.icola.student.modules.answer_card.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardDoWorkView;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkManager;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardDoWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.request.AnswerCardReviseWorkRequest;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;

import retrofit2.adapter.rxjava2.Result;

public class AnswerCardDoWorkPresenter extends BasePresenter<IAnswerCardDoWorkView> {
	public AnswerCardDoWorkPresenter(IAnswerCardDoWorkView iView) {
		super(iView);
	}

	public void doAnswerCardWork(Context context, String uri){
		// Runs synchronously before the request exists, while the result callbacks come later from
		// the subscription. The view must still be attached when this method is called.
		mView.get().onAnswerCardDoWorkStart();

		AnswerCardDoWorkRequest request = new AnswerCardDoWorkRequest(context,uri);

		NetWorks.getInstance()
				.commonSendRequest(AnswerCardWorkManager.doAnswerCardWork(request))
				.subscribe(new MvpSafetyObserver<Result<AnswerCardDoWorkResponse>>(mView) {
					@Override
					protected void onSuccess(Result<AnswerCardDoWorkResponse> o) {
						// Only the body is passed on; the HTTP status and headers in the Result
						// are dropped.
						AnswerCardDoWorkResponse response = o.response().body();
						mView.get().onAnswerCardDoWorkReturned(response);
					}

					@Override
					public void onError(ApiException e) {
						mView.get().onAnswerCardDoWorkError(e);
					}
					// onDone is left empty, so the view gets no separate end-of-request signal
					// after success or error.
					@Override
					protected void onDone() {
					}
				});
	}

	/**
	 * Matches doAnswerCardWork except that it builds an AnswerCardReviseWorkRequest and sends it
	 * through doReviseAnswerCardWork. It shares the start, result and error callbacks.
	 */
	public void doReviseAnswerCardWork(Context context, String uri){
		mView.get().onAnswerCardDoWorkStart();

		AnswerCardReviseWorkRequest request = new AnswerCardReviseWorkRequest(context,uri);

		NetWorks.getInstance()
				.commonSendRequest(AnswerCardWorkManager.doReviseAnswerCardWork(request))
				.subscribe(new MvpSafetyObserver<Result<AnswerCardDoWorkResponse>>(mView) {
					@Override
					protected void onSuccess(Result<AnswerCardDoWorkResponse> o) {
						AnswerCardDoWorkResponse response = o.response().body();
						mView.get().onAnswerCardDoWorkReturned(response);
					}

					@Override
					public void onError(ApiException e) {
						mView.get().onAnswerCardDoWorkError(e);
					}
					@Override
					protected void onDone() {
					}
				});
	}
}
