/*
 * Fetches the Chinese workbooks for a study stage and grade and reports them to an
 * IGetChineseWorkBooksView. It builds a GetChineseWorkBooksRequest from the context, stage and
 * grade, then sends it through NetWorks.commonSendRequest. The view gets the start callback first,
 * then either the parsed GetChineseWorkBooksResponse or the ApiException.
 */
package com.iflytek.icola.student.modules.chinese_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.chinese_homework.iview.IGetChineseWorkBooksView;
import com.iflytek.icola.student.modules.chinese_homework.manager.GetChineseWorkBooksManager;
import com.iflytek.icola.student.modules.chinese_homework.model.request.GetChineseWorkBooksRequest;
import com.iflytek.icola.student.modules.chinese_homework.model.response.GetChineseWorkBooksResponse;

import retrofit2.adapter.rxjava2.Result;

public class GetChineseWorkBooksPresenter extends BasePresenter<IGetChineseWorkBooksView> {

    public GetChineseWorkBooksPresenter(IGetChineseWorkBooksView view) {
        super(view);
    }

    /**
     * Each call builds a new request and subscription, so overlapping calls report separately,
     * each in its own completion order.
     */
    public void getWorkBooks(Context context,String studyStage, String studyGrade) {
        mView.get().onGetChineseWorkBooksStart();

        GetChineseWorkBooksRequest request = new GetChineseWorkBooksRequest(context, studyStage, studyGrade);

        NetWorks.getInstance().commonSendRequest(GetChineseWorkBooksManager.getWorkBooks(request)).subscribe(new MvpSafetyObserver<Result<GetChineseWorkBooksResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetChineseWorkBooksResponse> response) {
                // Unwraps the Retrofit Result to its body, which Retrofit leaves null for a
                // non-2xx status. The view is handed that value unchecked.
                mView.get().onGetChineseWorkBooksReturned(response.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetChineseWorkBooksError(e);
            }

            @Override
            protected void onDone() {}
        });
    }
}
