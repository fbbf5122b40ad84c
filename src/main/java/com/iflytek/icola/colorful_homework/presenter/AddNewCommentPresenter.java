/*
 * Sends requests to add a comment for a student on a work and reports back to the bound view. Each
 * overload first calls onAddNewCommentStart, sets the request's scope work type from
 * OperateRightUtil and sends it through NetWorks. The view's success callback gets the response
 * body together with the comment text the caller passed in. Its failure callback gets the
 * ApiException.
 */
package com.iflytek.icola.colorful_homework.presenter;

import com.iflytek.icola.colorful_homework.ColorfulWorkServiceManager;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.grade_homework.OperateRightUtil;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

public class AddNewCommentPresenter extends BasePresenter<IAddNewCommentView> {
    public AddNewCommentPresenter(IAddNewCommentView baseView) {
        super(baseView);
    }

    /**
     * Builds the request from the arguments. Note the constructor takes scoreCorrect and content
     * before score and studentId, unlike this method's own parameter order.
     */
    public void addNewComment(String workId, String studentId, int scoreCorrect, int score, String content) {
        mView.get().onAddNewCommentStart();
        AddNewCommentRequest request = new AddNewCommentRequest(workId, scoreCorrect, content, score, studentId);
        // Scope type 1 marks the grade homework type as reported by OperateRightUtil; otherwise it
        // is 0.
        request.setScopeWorkType(OperateRightUtil.isGradeHomeworkType() ? 1 : 0);
        NetWorks.getInstance().commonSendRequest(ColorfulWorkServiceManager.addNewComment(request))
                .subscribe(new MvpSafetyObserver<Result<AddNewCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AddNewCommentResponse> addNewCommentResponseResult) {
                        // Passes back the submitted content along with the body, so the view can
                        // show the new comment without parsing it from the response.
                        mView.get().onAddNewCommentSuc(addNewCommentResponseResult.response().body(),content);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAddNewCommentFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * Same flow as the overload above, but start and end are also carried in the request.
     */
    public void addNewComment(String workId, String studentId, int scoreCorrect, int score, String content, int start, int end) {
        mView.get().onAddNewCommentStart();
        AddNewCommentRequest request = new AddNewCommentRequest(workId,scoreCorrect,content,score,studentId,start,end);
        request.setScopeWorkType(OperateRightUtil.isGradeHomeworkType() ? 1 : 0);
        NetWorks.getInstance().commonSendRequest(ColorfulWorkServiceManager.addNewComment(request))
                .subscribe(new MvpSafetyObserver<Result<AddNewCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AddNewCommentResponse> addNewCommentResponseResult) {
                        mView.get().onAddNewCommentSuc(addNewCommentResponseResult.response().body(),content);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAddNewCommentFai(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });

    }

    /**
     * Sends a request the caller has already built. Its scope work type is overwritten here, so
     * any value the caller set is replaced.
     */
    public void addNewComment(AddNewCommentRequest addNewCommentRequest,String content){
        mView.get().onAddNewCommentStart();
        addNewCommentRequest.setScopeWorkType(OperateRightUtil.isGradeHomeworkType() ? 1 : 0);
        NetWorks.getInstance().commonSendRequest(ColorfulWorkServiceManager.addNewComment(addNewCommentRequest))
                .subscribe(new MvpSafetyObserver<Result<AddNewCommentResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AddNewCommentResponse> addNewCommentResponseResult) {
                        mView.get().onAddNewCommentSuc(addNewCommentResponseResult.response().body(),content);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onAddNewCommentFai(e);
                    }
                });
    }
}
