/*
 * Loads one page of a student's homework list, filtered by subject and completion status, and
 * hands the result to the view. The request method signals start to the view, then turns the
 * status label into the numeric code the request takes. It builds the request with the paging
 * values and sends it through the shared network sender. The observer forwards the body on success
 * and the ApiException on error.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.IHomeworkListView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.HomeworkListRequest;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * description 作业列表
 */
public class HomeworkListPresenter extends BasePresenter<IHomeworkListView> {

    public HomeworkListPresenter(IHomeworkListView view) {
        super(view);
    }

    /**
     * pageNumber and pageSize pass into the request unchanged. The request constructor takes
     * subject, status, page number and page size in an order that differs from this method's
     * parameters.
     */
    public void getHomeWorkList(Context context, String studentId, int pageNumber, int pageSize, String subId, String work_status) {
        mView.get().onGetHomeListDetailStart();

        // -1 is the fallback for every label other than the two recognised ones, null included.
        // "已完成" gives 1, "未完成" gives 0, and any other text or null stays -1.
        int status = -1;
        if(TextUtils.equals(work_status, "已完成")){
            status = 1;
        }else if(TextUtils.equals(work_status, "未完成")){
            status = 0;
        }

        HomeworkListRequest request = new HomeworkListRequest(context, studentId, subId, status,pageNumber, pageSize);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getHomeWorkListInfo(request)).subscribe(new MvpSafetyObserver<Result<HomeworkListResponse>>(mView) {
            @Override
            protected void onSuccess(Result<HomeworkListResponse> value) {
                mView.get().onGetHomeWorkListReturn(value.response().body());
            }

            @Override
            public void onError(ApiException e) {
                // Unlike the other presenters' fail callbacks, this passes the error itself, so
                // the view can show the cause.
                mView.get().onGetHomeWorkListError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
