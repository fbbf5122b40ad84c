/*
 * Loads a homework report by building the report-head request and the work-detail request for the
 * same work and the current user. NetWorks zips the two, so one observer receives both responses
 * together as a list. getDetail shows a loading dialog first. The shared mResultObserver field
 * then routes each list item to the matching view callback by its runtime type, and it closes the
 * dialog on both success and error. The user id is read from the student module at call time.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.speech_homework.iview.IHomeworkReportView;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkDetailServiceManager;
import com.iflytek.icola.student.modules.speech_homework.manager.GetWorkReportHeadDetailServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.request.GetWorkReportHeadDetailRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.adapter.rxjava2.Result;

/**
 * 模块名称 : 报告单
 */

public class HomeworkReportPresenter extends BasePresenter<IHomeworkReportView> {

    public HomeworkReportPresenter(IHomeworkReportView view) {
        super(view);
    }

    /**
     * 获取作业报告
     */
    public void getDetail(@NotNull String workId) {
        // The dialog opened here is dismissed in both the success and the error paths of
        // mResultObserver, so each getDetail call is balanced by one dismiss.
        mView.get().showLoadingDialog("正在加载...");
        //---- 请求“报告单”头部的详情
        Observable<Result<SpeechReportHeadInfoResponse>> reportHead =
                GetWorkReportHeadDetailServiceManager.getWorkReportHeadDetail(
                        new GetWorkReportHeadDetailRequest(null,workId, currentUserId()));
        //---- 请求“报告单”作业详情
        Observable<Result<WorkDetailResponse>> reportDetail =
                GetWorkDetailServiceManager.gettWorkDetail(
                        new GetWorkDetailRequest(null,workId, currentUserId()));

        // Both requests are given a null context and the same workId and user id, so the two
        // zipped responses describe the same report. The one observer instance is reused by every
        // getDetail call.
        NetWorks.getInstance().zipSendRequest(reportHead, reportDetail)
                .subscribe(mResultObserver);
    }

    /**
     * Field initialisers run after super(view) returns, so the mView captured here is whatever
     * BasePresenter's constructor has already set.
     */
    private MvpSafetyObserver<List<BaseResponse>> mResultObserver = new MvpSafetyObserver<List<BaseResponse>>(mView) {

        @Override
        public void onError(ApiException e) {
            mView.get().dismissLoadingDialog();
            mView.get().onGetReportError(e);
        }

        @Override
        protected void onSuccess(List<BaseResponse> responses) {
            // The two instanceof tests are independent. An item of any other type is ignored, and
            // if one type is missing from the list, its view callback is simply not called.
            for (BaseResponse response : responses) {
                if (response instanceof SpeechReportHeadInfoResponse) {
                    mView.get().onGetReportHeadReturned((SpeechReportHeadInfoResponse)response);
                }
                if (response instanceof WorkDetailResponse) {
                    mView.get().onGetReportDetailReturned((WorkDetailResponse)response);
                }
            }
            // The dialog is closed only after every head and detail callback has run.
            mView.get().dismissLoadingDialog();
        }

        @Override
        protected void onDone() {

        }
    };

    /**
     * 当前用户ID
     */
    private String currentUserId() {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        // This returns null when there is no current user, and that null is then passed into both
        // requests.
        return null != userInfoStudent ? userInfoStudent.getUserId() : null;
    }
}
