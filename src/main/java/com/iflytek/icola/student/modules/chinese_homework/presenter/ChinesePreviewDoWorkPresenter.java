/*
 * Fetches the speech card data for a preview assignment and hands it to an IChineseDoWorkView. It
 * builds a DoWorkRequest from the context, work id and resource code, then sends it through
 * NetWorks.commonSendRequest. The view hears onDoWorkStart first, then either the parsed body or
 * the ApiException.
 */
package com.iflytek.icola.student.modules.chinese_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.chinese_homework.iview.IChineseDoWorkView;
import com.iflytek.icola.student.modules.chinese_homework.manager.ChinesePreViewDoWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import retrofit2.adapter.rxjava2.Result;

public class
ChinesePreviewDoWorkPresenter extends BasePresenter<IChineseDoWorkView>
{

    public ChinesePreviewDoWorkPresenter(IChineseDoWorkView view)
    {
        super(view);
    }

    /**
     * The start callback fires before the request is sent, so the view is notified even if sending
     * fails at once.
     */
    public void getDoWorkData(Context context,String workId, String resourceCode)
    {
        mView.get().onDoWorkStart();

        DoWorkRequest request = new DoWorkRequest(context, workId, resourceCode);

        NetWorks.getInstance().commonSendRequest(ChinesePreViewDoWorkServiceManager.getDoWork(request)).subscribe(new MvpSafetyObserver<Result<ChineseSpeechCardInfoResponse>>(mView)
        {
            @Override
            protected void onSuccess(Result<ChineseSpeechCardInfoResponse> response)
            {
                // Unwraps the Retrofit Result to its HTTP body. Retrofit's body() is null for a
                // non-2xx status, so onDoWorkReturned can receive null.
                mView.get().onDoWorkReturned(response.response().body());
            }

            @Override
            public void onError(ApiException e)
            {
                mView.get().onDoWorkError(e);
            }

            @Override
            protected void onDone()
            {}
        });

    }

}
