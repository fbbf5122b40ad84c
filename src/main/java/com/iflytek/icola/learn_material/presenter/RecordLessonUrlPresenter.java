/*
 * Fetches a record-lesson URL for a context id and passes the outcome to the attached view. The
 * view hears of the start only while it is still attached. The request is then built and sent
 * through NetWorks. The observer's callbacks pass the parsed response or the ApiException on to
 * the matching view method, and onDone does nothing.
 */
package com.iflytek.icola.learn_material.presenter;

import com.iflytek.icola.colorful_homework.ColorfulWorkServiceManager;
import com.iflytek.icola.learn_material.iview.IRecordLessonUrlView;
import com.iflytek.icola.learn_material.model.request.RecordLessonUrlRequest;
import com.iflytek.icola.learn_material.model.response.RecordLessonUrlResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import retrofit2.adapter.rxjava2.Result;

/**
 * 获取视频网络URL P
 */
public class RecordLessonUrlPresenter extends BasePresenter<IRecordLessonUrlView> {

    public RecordLessonUrlPresenter(IRecordLessonUrlView view) {
        super(view);
    }

    /**
     * 获取视频网络URL请求
     * @param contextId 视频contextId
     */
    public void requestAiRecordLessonUrl(String contextId) {
        // Only the start callback depends on the view being attached; the request below is still
        // built and sent after the view detaches.
        if (!isDetached()) {
            mView.get().onRecordLessonUrlStart();
        }
        RecordLessonUrlRequest request = new RecordLessonUrlRequest(contextId);
        NetWorks.getInstance().commonSendRequest(
                ColorfulWorkServiceManager.getAiRecordLessonUrl(request))
                .subscribe(new MvpSafetyObserver<Result<RecordLessonUrlResponse>>(mView){
                    @Override
                    protected void onSuccess(Result<RecordLessonUrlResponse> fileResult) {
                        // Result wraps the Retrofit response, and its body is the parsed
                        // RecordLessonUrlResponse, which is passed to the view unchanged.
                        RecordLessonUrlResponse response = fileResult.response().body();
                        mView.get().onRecordLessonUrlReturn(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onRecordLessonUrlError(e);
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }
}
