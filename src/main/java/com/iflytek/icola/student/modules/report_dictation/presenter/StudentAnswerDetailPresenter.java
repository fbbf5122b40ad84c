/*
 * Loads two kinds of class results for a work item: batch answer details for a list of student
 * ids, and class statistics for a work and class. Both methods use the same view callbacks for
 * start and error, so those alone do not tell the view which request they belong to; only the
 * success callbacks differ. Each request goes through NetWorks and an MvpSafetyObserver bound to
 * the view.
 */
package com.iflytek.icola.student.modules.report_dictation.presenter;

import com.iflytek.icola.colorful_homework.model.request.BatchViewStuWorkRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentAnswerDetailView;
import com.iflytek.icola.student.modules.report_dictation.iview.IStudentAnswerDetailViewImpl;
import com.iflytek.icola.student.modules.report_dictation.manager.ReportDictationPrepareServiceManager;
import com.iflytek.icola.student.modules.report_dictation.vo.response.StuGetClassStatModel;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class StudentAnswerDetailPresenter extends BasePresenter<IStudentAnswerDetailView> {

    /**
     * An IStudentAnswerDetailViewImpl argument picks this more specific overload; both
     * constructors hand the view to BasePresenter in the same way.
     */
    public StudentAnswerDetailPresenter(IStudentAnswerDetailViewImpl impl) {
        super(impl);
    }

    public StudentAnswerDetailPresenter(IStudentAnswerDetailView interactor) {
        super(interactor);
    }

    public void getStudentAnswerDetailInfo(String workId, List<String> ids) {
        // The start callback is skipped if the view has detached, but the request is still sent.
        if (!isDetached()) {
            mView.get().onStudentAnswerDetailStart();
        }

        // One request fetches the work of every student listed in ids.
        BatchViewStuWorkRequest answerDetailRequest = new BatchViewStuWorkRequest(workId, ids);
        NetWorks.getInstance()
                .commonSendRequest(ReportDictationPrepareServiceManager.getStudentAnswerDetail(answerDetailRequest))
                .subscribe(new MvpSafetyObserver<Result<BatchViewStuWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<BatchViewStuWorkResponse> response) {
                        BatchViewStuWorkResponse body = response.response().body();
                        // Answer details go to onStudentAnswerDetailReturn, a different success
                        // callback from the class statistics.
                        mView.get().onStudentAnswerDetailReturn(body);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onStudentAnswerDetailError(e);
                    }
                });
    }

    public void getStuGetClassStat(String workid, String classid) {
        if (!isDetached()) {
            // Uses the same start callback as getStudentAnswerDetailInfo.
            mView.get().onStudentAnswerDetailStart();
        }

        // An anonymous BaseRequest subclass carries the two ids as private fields named workId and
        // classId, copied from the parameters when the request is created; it adds no other
        // members.
        BaseRequest request = new BaseRequest() {
            private String workId = workid;
            private String classId = classid;
        };
        NetWorks.getInstance()
                .commonSendRequest(ReportDictationPrepareServiceManager.stuGetClassStat(request))
                .subscribe(new MvpSafetyObserver<Result<StuGetClassStatModel>>(mView) {
                    @Override
                    protected void onSuccess(Result<StuGetClassStatModel> response) {
                        StuGetClassStatModel body = response.response().body();
                        // Class statistics arrive on onStudentDetailReturn, while errors share
                        // onStudentAnswerDetailError with the answer-detail request.
                        mView.get().onStudentDetailReturn(body);
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onStudentAnswerDetailError(e);
                    }
                });
    }
}
