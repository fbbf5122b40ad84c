/*
 * Submits a speech homework. submitWork returns early when no view is attached. Otherwise it tells
 * the view the submission has started, builds a SubmitWorkRequest from the context, work id,
 * student id and workDetail string, and sends it through NetWorks' common pipeline. The
 * MvpSafetyObserver re-checks the view before each callback, so a result that arrives after the
 * view is gone is dropped.
 */
package com.iflytek.icola.student.modules.speech_homework.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.manager.SubmitWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.SubmitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * 界面名称 : Rxjava + Retrofit
 * 模块名称 : 提交作业
 */

public class SubmitWorkPresenter extends BasePresenter<ISubmitWorkView> {


    /**
     * @param view 语音测评提交作业
     */
    public SubmitWorkPresenter(ISubmitWorkView view) {
        super(view);
    }

    public void submitWork(Context context, String workId, String studentId,String workDetail) {
        // Both the reference and its referent are checked, so nothing runs without a view, not
        // even the start callback.
        if(mView==null||mView.get()==null){
            return;
        }
        mView.get().onSubmitWorkStart();
        SubmitWorkRequest request =
                new SubmitWorkRequest(context,workId, studentId,workDetail);
        NetWorks.getInstance().commonSendRequest(SubmitWorkServiceManager.submitWork(request))
                .subscribe(new MvpSafetyObserver<Result<SubmitWorkResponse>>(mView) {

                    @Override
                    protected void onSuccess(Result<SubmitWorkResponse> response) {
                        // The view can be released while the request is in flight, so the check is
                        // repeated when the response arrives.
                        if(mView.get()==null){
                            return;
                        }
                        // The body is taken from the Retrofit Result's Response, as in the other
                        // presenters.
                        mView.get().onSubmitWorkReturned(response.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // The same late-arrival check applies here, so an error for a departed
                        // view is silently discarded.
                        if(mView.get()==null){
                            return;
                        }
                        mView.get().onSubmitWorkError(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

}
