/*
 * Uploads the files held in uploadB, first through an OSS helper and, if that fails, through a
 * resource-center endpoint that needs a token. upload() starts the run, ossUpload() forwards OSS
 * progress and results to the base presenter, and an OSS failure falls back to getToken(true). The
 * token response goes to epasGetTokenSuccess, and epasUpload() then posts the current file with
 * that token. MyHandler re-requests a token on the main thread without resetting progress. The
 * view is held weakly, so each callback first checks that it still exists.
 */
package com.iflytek.upload.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.http.EasyHttp;
import com.iflytek.base.http.callback.ProgressDialogCallBack;
import com.iflytek.base.http.request.PostRequest;
import com.iflytek.base.http.subsciber.IProgressDialog;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.upload.bean.CyxxEpasRequest;
import com.iflytek.upload.bean.CyxxEpasResponse;
import com.iflytek.upload.iview.ICyxxUploadHelperView;
import com.iflytek.upload.service.CyxxUploadServiceManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class CyxxUploadHelperPresenter extends CyxxBaseUploadPresenter {
    /** The running OSS upload: its token request holds it only weakly, so the presenter keeps it. */
    private OSSUploadHelper mOssUploadHelper;

    /**
     * MyHandler keeps only a weak reference to the presenter, so a queued message does not keep
     * the presenter reachable.
     */
    public CyxxUploadHelperPresenter(ICyxxUploadHelperView mView) {
        super(mView);
        handler = new MyHandler(this);
    }

    public void upload() {
        // The compress-failure flag is reset so a new run does not inherit the result of an
        // earlier one.
        isHasCompressFail = false;
        if (ListUtils.isEmpty(uploadB.getFile())) {
            return;
        }
        // mView is a weak reference, and a cleared view means nobody receives the start and state
        // callbacks, so nothing is uploaded.
        if (mView.get() == null) {
            return;
        }
        CyxxNetworkLogUtils.printNetworkInfo();
        mView.get().start();
        mView.get().onStateChange("开始压缩...");
        // checkPaths runs before ossUpload, so the OSS helper gets the file list only after that
        // check.
        checkPaths();
        ossUpload();
    }

    /**
     * 获取token
     */
    @Override
    protected void getToken(boolean compress) {
        // true means a fresh pass: restart at the first file and drop the URLs collected so far.
        // MyHandler passes false, which keeps the current index and finished URLs and resumes the
        // sequence.
        if (compress) {
            uploadB.setCurrentIndex(0);
            doneUrls.clear();
        }
        // The token is requested for this presenter's url together with the app key and target
        // file path from uploadB.
        CyxxEpasRequest request = new CyxxEpasRequest(uploadB.getAppKey(), url, uploadB.getFilePath());
        NetWorks.getInstance().commonSendRequest(CyxxUploadServiceManager.getEPASToken(request))
                .subscribe(new MvpSafetyObserver<Result<CyxxEpasResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<CyxxEpasResponse> mResultBeanData) {
                        if (CyxxUploadHelperPresenter.this.mView.get() == null) {
                            return;
                        }
                        // The base presenter takes the token response from here and continues the
                        // upload with it.
                        epasGetTokenSuccess(mResultBeanData, uploadB);
                    }

                    @Override
                    public void onError(ApiException e) {
                        MyLogUtil.i("zsh", GsonUtils.toJson(e));
                        if (CyxxUploadHelperPresenter.this.mView.get() == null) {
                            MyLogUtil.i(this.getClass().getName() + "已销毁");
                            return;
                        }
                        // A token failure is reported through removeRunnableList with the server's
                        // display message.
                        removeRunnableList(uploadB, e.getDisplayMessage());
                    }

                    @Override
                    protected void onDone() {

                    }
                });
    }

    /**
     * 资源中心上传
     *
     * @param dialog
     */
    public void epasUpload(IProgressDialog dialog) {
        // An empty file list is reported to the view as a failure, with a non-null check on the
        // reference itself as well as its target.
        if (ListUtils.isEmpty(uploadB.getFile())) {
            if (mView != null && mView.get() != null) {
                mView.get().uploadFail("文件不存在");
            }
            return;
        }
        // A path containing "cyxx_empty_" is not sent. It is reported as 100% progress and as
        // success with an empty URL, so the sequence moves on to the next file.
        if (!TextUtils.isEmpty(uploadB.getCurrentFile()) && uploadB.getCurrentFile().contains("cyxx_empty_")) {
            if (mView.get() == null) {
                return;
            }
            MyLogUtil.i("CyxxUploadHelperPresenter", "资源中心上传遇到一个空文件");
            epasUploadOnProgress(100.0, 100.0);
            epasDefaultUploadSuccess("", uploadB);
            return;
        }
        // With isInvalidFileAsSuccess set, an empty path, a file missing on disk or a zero-byte
        // file is treated like the placeholder above instead of failing the upload.
        if (uploadB.isInvalidFileAsSuccess() && (TextUtils.isEmpty(uploadB.getCurrentFile()) || !FileUtil.isFileExist(uploadB.getCurrentFile()) || FileUtil.getFileSize(uploadB.getCurrentFile()) == 0)) {
            if (mView.get() == null) {
                return;
            }
            MyLogUtil.i("CyxxUploadHelperPresenter", "当前上传文件为无效文件---当成功处理:" + GsonUtils.toJson(uploadB));
            epasUploadOnProgress(100.0, 100.0);
            epasDefaultUploadSuccess("", uploadB);
            return;
        }
        // Multipart POST of the current file plus appKey, token, filePath and expires. The
        // progress listener forwards bytes sent and total size.
        PostRequest post = EasyHttp.post(url)
                .params("file", new File(uploadB.getCurrentFile()), (current, total, done) -> {
                    if (mView.get() == null) {
                        return;
                    }
                    epasUploadOnProgress(current, total);
                })
                .params("appKey", uploadB.getAppKey())
                .params("token", uploadB.getToken())
                .params("filePath", uploadB.getFilePath())
                .params("expires", uploadB.getExpires());
        post.execute(new ProgressDialogCallBack<String>(dialog, false, true) {
                    @Override
                    public void onError(com.iflytek.base.exception.ApiException e) {
                        removeRunnableList(uploadB, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (CyxxUploadHelperPresenter.this.mView.get() == null) {
                            return;
                        }
                        // The raw response body is handed to epasUploadSuccess, which interprets
                        // it.
                        epasUploadSuccess(s, uploadB);
                    }

                    @Override
                    public void finallyDo() {
                    }
                });
    }

    /**
     * oss服务器上传
     */
    @Override
    protected void ossUpload() {
        // A new helper is created for every call and stored in the field, so the running upload
        // stays reachable while it works.
        OSSUploadHelper ossUploadHelper = mOssUploadHelper = new OSSUploadHelper(ApplicationUtils.getApplication());
        // The OSS helper gets the same invalid-file rule as epasUpload, so both paths treat such
        // files alike.
        ossUploadHelper.setInvalidFileAsSuccess(uploadB.isInvalidFileAsSuccess());
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {
                if (mView.get() == null) {
                    return;
                }
                mView.get().onProgress(0);
            }

            @Override
            public void onOSSUploadSuccess(List<String> list) {
                if (mView.get() == null) {
                    return;
                }
                ossUploadSuccess(list);
            }

            @Override
            public void onOSSUploadProcess(int percent) {
                if (mView.get() == null) {
                    return;
                }
                ossUploadOnProgress(percent);
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                MyLogUtil.i("zsh", "阿里云上传失败——————————>" + e.getMessage() + "——————————>转用资源中心");
                if (mView.get() == null) {
                    return;
                }
                // Falling back with true restarts the resource-center upload at the first file,
                // whatever OSS had finished.
                getToken(true);
            }
        });
        // OSS is given the whole file list at once, not one file at a time.
        ossUploadHelper.startUpload(uploadB.getFile());
    }

    //静态代码替换进行防内存泄漏
    protected static class MyHandler extends Handler {
        private WeakReference<CyxxUploadHelperPresenter> presenterWeakReference;

        MyHandler(CyxxUploadHelperPresenter upLoadPresenter) {
            super(Looper.getMainLooper());
            presenterWeakReference = new WeakReference<>(upLoadPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The presenter may already have been collected, and then the message is dropped.
            if (presenterWeakReference.get() == null) {
                return;
            }
            presenterWeakReference.get().getToken(false);

        }
    }
}
