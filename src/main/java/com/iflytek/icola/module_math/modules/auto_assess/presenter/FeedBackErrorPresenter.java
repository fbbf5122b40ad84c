/*
 * Uploads a bitmap as error feedback. The image is written to a uniquely named JPEG under the
 * app's external "temp" files directory, posted as multipart form field "file" through
 * FeedBackService, and the outcome is reported to IFeedBackErrorView. The view gets
 * onFeedBackErrorStart first, then onFeedBackErrorFailed if saving fails, otherwise the observer's
 * success or error callback. The temporary file is deleted on save failure and in both network
 * callbacks.
 */
package com.iflytek.icola.module_math.modules.auto_assess.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.module_math.FeedBackService;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IFeedBackErrorView;
import com.iflytek.icola.module_math.modules.auto_assess.vo.response.FeedBackErrorResponse;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;

public class FeedBackErrorPresenter extends BasePresenter<IFeedBackErrorView> {

    public FeedBackErrorPresenter(IFeedBackErrorView iView) {
        super(iView);
    }

    public void feedBackError(Context context, Bitmap bitmap) {
        mView.get().onFeedBackErrorStart();
        File storage = FileUtil.getExternalFilesDir(context, "temp");
        // The random UUID prefix keeps concurrent uploads from overwriting each other's file.
        final File imgFile = new File(storage, UUID.randomUUID() + "_feedBackError.jpg");
        boolean isSave = BitmapUtil.saveBitmap(bitmap, imgFile.getAbsolutePath());
        // A failed save is reported locally with code -9999 and no request is sent. Any partly
        // written file is deleted first.
        if (!isSave) {
            FileUtil.delete(imgFile);
            ApiException apiException = new ApiException(new RuntimeException("saveBitmap failed"), -9999);
            mView.get().onFeedBackErrorFailed(apiException);
            return;
        }
        // The body is a multipart form with one part, named "file", carrying the generated file
        // name and an image/jpg type.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBodyBuilder.addFormDataPart("file", imgFile.getName(), imageBody);
        MultipartBody requestBody = requestBodyBuilder.build();

        FeedBackService service = NetWorks.getRetrofit().create(FeedBackService.class);
        NetWorks.getInstance().commonSendRequest(service.feedBackError(requestBody))
                .subscribe(new MvpSafetyObserver<Result<FeedBackErrorResponse>>(mView) {

            @Override
            protected void onSuccess(Result<FeedBackErrorResponse> feedBackErrorResponseResult) {
                // The file is deleted before the view is notified, so cleanup has already happened
                // even if the view callback throws.
                FileUtil.delete(imgFile);
                FeedBackErrorPresenter.this.mView.get().onFeedBackErrorReturn(feedBackErrorResponseResult.response().body());
            }

            @Override
            public void onError(ApiException exception) {
                FileUtil.delete(imgFile);
                FeedBackErrorPresenter.this.mView.get().onFeedBackErrorFailed(exception);
            }

            @Override
            protected void onDone() {

            }
        });
    }
}
