/*
 * Loads one Chinese homework report by building a single request from the report id and the
 * current user's id, then firing a header request and a detail request from it.
 * NetWorks.zipSendRequest combines the two, so the observer receives one List of BaseResponse. The
 * view first hears onGetReportStart. It then gets either onGetReportError or one callback for each
 * response in the list, chosen by its runtime type.
 */
package com.iflytek.icola.student.modules.chinese_homework.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.chinese_homework.iview.IChineseHomeworkReportView;
import com.iflytek.icola.student.modules.chinese_homework.manager.ChineseReportManager;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseReportRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportHeadResponse;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.adapter.rxjava2.Result;

public class ChineseHomeworkReportPresenter extends BasePresenter<IChineseHomeworkReportView>
{

    public ChineseHomeworkReportPresenter(IChineseHomeworkReportView view)
    {
        super(view);
    }

    /**
     * Tells the view loading has begun before any network work starts, then subscribes to the
     * zipped pair.
     */
    public void getDetail(@NotNull String reportId) {

        mView.get().onGetReportStart();

        // The same request object feeds both calls, so header and detail are asked for with an
        // identical report id and user id. The user id may be null.
        final GetChineseReportRequest request = new GetChineseReportRequest(reportId, currentUserId());

        Observable<Result<ChineseReportHeadResponse>>
                headRequest = ChineseReportManager.getReportHead(request);

        Observable<Result<ChineseReportResponse>>
                report = ChineseReportManager.getReport(request);

        NetWorks.getInstance().zipSendRequest(headRequest, report).subscribe(new MvpSafetyObserver<List<BaseResponse>>(mView)
        {
            @Override
            public void onError(ApiException e)
            {
                mView.get().onGetReportError(e);
            }

            @Override
            protected void onSuccess(List<BaseResponse> responses)
            {
                // Dispatches by instanceof rather than by position in the list, so the order of
                // the responses does not matter. An element of any other type is skipped, and each
                // matching element triggers its own callback.
                for (BaseResponse response : responses)
                {
                    if (response instanceof ChineseReportHeadResponse)
                    {
                        mView.get().onGetReportHeadReturned((ChineseReportHeadResponse) response);
                    }
                    if (response instanceof ChineseReportResponse)
                    {
                        mView.get().onGetReportDetailReturned((ChineseReportResponse) response);
                    }
                }
            }

            @Override
            protected void onDone()
            {

            }
        });
    }
    /**
     * Returns null when StudentModuleManager has no current user, otherwise that user's id.
     */
    private String currentUserId()
    {
        String userId = null;
        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        if (currentUserInfo != null)
        {
            userId = currentUserInfo.getUserId();
        }

        return userId;
    }
}
