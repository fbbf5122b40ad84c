/*
 * Deletes one comment through the server and reports progress to the bound view. The view's start
 * callback runs before sending, then either its success callback with the response body or its
 * failure callback with the ApiException. onDone does nothing.
 */
package com.iflytek.icola.colorful_homework.presenter;

import com.iflytek.icola.colorful_homework.ColorfulWorkServiceManager;
import com.iflytek.icola.colorful_homework.iview.IDeleteCommentView;
import com.iflytek.icola.colorful_homework.model.request.DeleteCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.DeleteCommentResponse;
import com.iflytek.icola.grade_homework.OperateRightUtil;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class DeleteCommentPresenter extends BasePresenter<IDeleteCommentView> {

    public DeleteCommentPresenter(IDeleteCommentView baseView) {
        super(baseView);
    }

    /**
     * The score flags and studentId go into the request alongside the comment ID.
     */
    public void deleteComment(String commentId, int scoreCorrect, int score, String studentId) {
        mView.get().onDeleteCommentStart();
        DeleteCommentRequest request = new DeleteCommentRequest(commentId, scoreCorrect, score, studentId);
        // Scope type is 1 when OperateRightUtil reports the grade homework type, otherwise 0.
        request.setScopeWorkType(OperateRightUtil.isGradeHomeworkType() ? 1 : 0);
        NetWorks.getInstance().commonSendRequest(ColorfulWorkServiceManager.deleteComment(request))
                .subscribe(new MvpSafetyObserver<Result<DeleteCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<DeleteCommentResponse> deleteCommentResponseResult) {
                        mView.get().onDeleteCommentSuc(deleteCommentResponseResult.response().body());
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onDeleteCommentFai(e);
                    }

                });
    }
}
