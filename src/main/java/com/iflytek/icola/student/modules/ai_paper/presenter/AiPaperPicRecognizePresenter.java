/*
 * Turns an image file into Base64 text, sends it for recognition and reports the recognised
 * composition text to the view. The encoding runs on the calling thread before
 * onPicRecognizeStart, so the view's start signal comes after it. The request then runs through
 * NetWorks with an MvpSafetyObserver bound to the view, which gets either the text or an
 * ApiException.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import cn.forward.androids.utils.ImageUtils;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperRecognizeView;
import com.iflytek.icola.student.modules.ai_paper.manager.AiPaperCompositionServiceManager;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperOcrRecognizeResponse;

import retrofit2.adapter.rxjava2.Result;

/**
 * Description 图片识别 二次封装
 */

public class AiPaperPicRecognizePresenter extends BasePresenter<IAiPaperRecognizeView> {

    public AiPaperPicRecognizePresenter(IAiPaperRecognizeView view) {
        super(view);
    }


    /**
     * 开始 图片识别请求
     * @param picPath   图片路径
     */
    public void startPicRecognize(String picPath) {
        // Reads picPath using the view's context. The whole encoded string is posted as one form
        // field, and Base64 makes it about 4/3 the size of the encoded image bytes.
        String base64Str = ImageUtils.convertBitmap2Base64Encode(mView.get().getContext(), picPath);
        // Because the encoding comes first, a slow encode delays this start callback as well.
        mView.get().onPicRecognizeStart();
        NetWorks.getInstance().commonSendRequest(AiPaperCompositionServiceManager.ocrRecognize(base64Str))
                .subscribe(new MvpSafetyObserver<retrofit2.adapter.rxjava2.Result<AIPaperOcrRecognizeResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<AIPaperOcrRecognizeResponse> result) {
                        // Only the data field of the body is passed on, and a null response or body
                        // gives no success callback.
                        if (result.response() != null && result.response().body() != null) {
                            mView.get().onPicRecognizeSuccess(result.response().body().getData());
                        }
                    }

                    @Override
                    protected void onDone() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures reach the view as ApiException; a success whose data field is
                        // null or empty still goes to onPicRecognizeSuccess.
                        mView.get().onPicRecognizeFailed(e);
                    }
                });
    }
}
