/*
 * Loads the rapid-calculation report for the current student by firing the header statistics call
 * and the detail call together and handling both results in one place. getStuHomeworkDetail shows
 * a loading dialog, builds one shared request and passes both observables to
 * NetWorks.zipSendRequest. The shared mResultObserver receives a list of BaseResponse and
 * dispatches each item to the view by its runtime type. The dialog is dismissed on both success
 * and error.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview.IRapidCalcDetailView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.manager.RapidCalcServiceManager;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.request.RapidCalcDetailRequest;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcReportHeadResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class RapidCalcDetailPresenter extends BasePresenter<IRapidCalcDetailView> {
    /**
     * Field initializers run after super(view), so mView is already set when this observer
     * captures it; the same observer is reused by every call to getStuHomeworkDetail.
     */
    private MvpSafetyObserver mResultObserver = new MvpSafetyObserver<List<BaseResponse>>(mView) {
        @Override
        public void onError(ApiException e) {
            // Closes the loading dialog before reporting the error, so the dialog does not stay
            // open on failure.
            mView.get().dismissLoadingDialog();
            mView.get().onGetReportError(e);
        }

        @Override
        protected void onSuccess(List<BaseResponse> baseResponses) {
            // The order of the list is not relied on: each item is matched with instanceof, so the
            // header and detail callbacks fire for whichever of those types are present.
            for (BaseResponse baseResponse : baseResponses) {
                if (baseResponse instanceof RapidCalcReportHeadResponse) {
                    mView.get().onGetReportHeadReturned((RapidCalcReportHeadResponse)baseResponse);
                }

                // This is a separate if rather than else-if, so each item is checked against both
                // types.
                if (baseResponse instanceof RapidCalcDetailResponse) {
                    mView.get().onGetReportDetailReturned((RapidCalcDetailResponse)baseResponse);
                }
            }
            // The dialog is dismissed only after every item has been dispatched.
            mView.get().dismissLoadingDialog();
        }

        @Override
        protected void onDone() {

        }
    };

    public RapidCalcDetailPresenter(IRapidCalcDetailView view) {
        super(view);
    }

    public void getStuHomeworkDetail(String mWorkId) {
        mView.get().showLoadingDialog("正在加载...");
        // The first argument is null, and this one request feeds both calls, so both send
        // identical params.
        RapidCalcDetailRequest request = new RapidCalcDetailRequest(null, mWorkId, currentUserId());
        Observable<Result<RapidCalcReportHeadResponse>> headObservable =
                RapidCalcServiceManager.getHomeworkReportHead(request);
        Observable<Result<RapidCalcDetailResponse>> detailObservable =
                RapidCalcServiceManager.getStuHomeWorkDetail(request);
        // Both observables are handed over together, and mResultObserver is the only subscriber
        // for the combined result.
        NetWorks.getInstance().zipSendRequest(headObservable, detailObservable).subscribe(mResultObserver);
    }

    /**
     * Returns null when there is no current user, and that null is then passed into the request as
     * the user id.
     */
    private String currentUserId() {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        return userInfoStudent != null ? userInfoStudent.getUserId() : null;
    }
}
