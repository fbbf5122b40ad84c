/*
 * Requests one student's answer detail for a single question of an exam and passes the
 * SingleStudentAnswerResponse to an IGetSingleStudentAnswerDetailStuView. The start notice is
 * guarded by the presenter's attach state. The result and error callbacks are delivered through
 * MvpSafetyObserver.
 */
package com.iflytek.icola.student.modules.answer_card.presenter;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;
import com.iflytek.icola.student.modules.answer_card.iview.IGetSingleStudentAnswerDetailStuView;
import com.iflytek.icola.student.modules.answer_card.manager.AnswerCardWorkManager;
import com.iflytek.icola.student.modules.answer_card.vo.request.SingleAnswerStuRequest;

import retrofit2.adapter.rxjava2.Result;

public class GetSingleStudentAnswerDetailStuPresenter extends BasePresenter<IGetSingleStudentAnswerDetailStuView> {

	public GetSingleStudentAnswerDetailStuPresenter(IGetSingleStudentAnswerDetailStuView iView) {
		super(iView);
	}

	public void getSingleStudentAnswerDetailStuData(String examId,String queId){
		// The start callback fires only while the presenter is attached. The request below is sent
		// either way.
		if(!isDetached()) {
			mView.get().onSingleAnswerDetailStart();
		}

		// The request is built from examId and queId alone and takes no Context, unlike the other
		// presenters in this package.
		SingleAnswerStuRequest request = new SingleAnswerStuRequest(examId, queId);
		NetWorks.getInstance()
				.commonSendRequest(AnswerCardWorkManager.singleStudentAnswerDetailStuWork(request))
				.subscribe(new MvpSafetyObserver<Result<SingleStudentAnswerResponse>>(mView) {
					@Override
					protected void onSuccess(Result<SingleStudentAnswerResponse> result) {
						// The whole body is passed on unchanged; the HTTP status is not inspected.
						SingleStudentAnswerResponse data = result.response().body();
						mView.get().onSingleAnswerDetailReturn(data);
					}

					@Override
					public void onError(ApiException e) {
						mView.get().onSingleAnswerDetailError(e);
					}

					// No completion step follows the success or error callback.
					@Override
					protected void onDone() {
					}
				});
	}
}
