/*
 * Front end for uploading a batch of local files. uploadCommon checks that every path exists,
 * hands the request to CyxxUploadHelperPresenter and stores the caller's OnUploadCallback. The
 * presenter then drives the flow back through the ICyxxUploadHelperView methods here, most of
 * which forward straight to that callback: start becomes startCompress, and getTokenSuccess
 * triggers presenter.epasUpload. The process-wide singleton sets up EasyHttp in its constructor
 * and owns a LoadingDialog that showProgress and hideProgress show and hide.
 */
package com.iflytek.upload;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.iflytek.base.http.EasyHttp;
import com.iflytek.base.http.cache.converter.SerializableDiskConverter;
import com.iflytek.base.http.subsciber.IProgressDialog;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.upload.bean.CyxxUploadB;
import com.iflytek.upload.iview.ICyxxUploadHelperView;
import com.iflytek.upload.presenter.CyxxUploadHelperPresenter;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class CyxxUploadHelper implements ICyxxUploadHelperView, IProgressDialog {
    /**
     * Only the latest callback is kept, so a second uploadCommon call before the first finishes
     * sends all later events to the new callback.
     */
    private OnUploadCallback callback;
    private CyxxUploadHelperPresenter presenter;
    /**
     * Built inside the class lock in getInstance, so the constructor and its EasyHttp setup run
     * when the first caller arrives.
     */
    private static CyxxUploadHelper INSTANCE = null;
    private LoadingDialog loadingDialog;

    /**
     * Refers to the application rather than an Activity, so the loading dialog is built on the
     * application context.
     */
    private WeakReference<Context> weakContext = new WeakReference<>(ApplicationUtils.getApplication());

    public static CyxxUploadHelper getInstance(){
        if (INSTANCE ==null) {
            synchronized (CyxxUploadHelper.class) {
                if (INSTANCE ==null) {
                    INSTANCE = new CyxxUploadHelper();
                }
            }
        }
        return INSTANCE;
    }

    private CyxxUploadHelper(){
        EasyHttp.init(ApplicationUtils.getApplication());
        // Sets read, write and connect timeouts of 60 000 ms each. With a retry delay of 500 and
        // an increase of 500, the waits before the three retries run 500, 1000 and 1500 ms.
        EasyHttp.getInstance()
                .debug("NEW_XX_TAG", false)
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(60 * 1000)
                .setConnectTimeout(60 * 1000)
                .setRetryCount(3)                      //网络不好自动重试3次
                .setRetryDelay(500)                    //每次延时500ms重试
                .setRetryIncreaseDelay(500)            //每次延时叠加500ms
                .setCacheDiskConverter(new SerializableDiskConverter())//缓存使用序列化转化
                .setCacheMaxSize(50 * 1024 * 1024)     //缓存最大大小为50M
                .setCacheVersion(1)                    //缓存版本为1
                .setCertificates();
        // The presenter reports back to this object as its view.
        presenter = new CyxxUploadHelperPresenter(this);
        loadingDialog = new LoadingDialog.Builder(weakContext.get())
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .build();
        loadingDialog.setTitle("下载中");
    }

    public void uploadCommon(CyxxUploadB cyxxUploadB,OnUploadCallback callback){
        //预处理所有的文件是否存在
        boolean aAllPathRight = isAllPathRight(cyxxUploadB.getFile());
        // Fails through the passed callback before this.callback is replaced, so an upload already
        // in flight keeps its own callback.
        if (!aAllPathRight){
            callback.onError("本地文件不存在");
            return;
        }
        // The request has to be set before upload() starts, because the presenter reads uploadB
        // throughout the flow.
        presenter.setUploadB(cyxxUploadB);
        this.callback = callback;
        presenter.upload();
    }

    /**
     * 空列表视为不通过
     */
    private boolean isAllPathRight(List<String> stringList){
        // Starts false so that a null or empty list fails. It becomes true only for a non-empty
        // list and is cleared by the first entry that is empty, equals the text "null", or is not
        // an existing file; for example [a.jpg, "null"] gives false.
        boolean isAllPathRight = false;
        if (!ListUtils.isEmpty(stringList)){
            isAllPathRight = true;
            for (String s : stringList) {
                if(StringUtils.isEmpty(s) || StringUtils.isEqual(s,"null") || !FileUtil.isFileExist(s)){
                    //本地文件不存在，走失败回掉
                    isAllPathRight = false;
                    break;
                }
            }
            // Paths are logged only for a non-empty list, while the result is logged either way.
            MyLogUtil.i("upload————>上传之前所有路径打印",GsonUtils.toJson(stringList));
        }
        MyLogUtil.i("upload————>上传之前所有路径检测结果打印",String.valueOf(isAllPathRight));
        return isAllPathRight;
    }

    /**
     * Once the token step succeeds, the presenter moves on to the actual upload and is given this
     * object as its progress dialog.
     */
    @Override
    public void getTokenSuccess() {
        //获取token成功之后调用
        presenter.epasUpload(this);
    }

    @Override
    public void uploadSuccess(List<String> urls) {
        // These forwards rely on uploadCommon having stored a callback first.
        callback.onSuccess(urls);
    }

    @Override
    public void uploadFail(String message) {
        callback.onError(message);
    }

    @Override
    public void onStateChange(String content) {
        callback.onStateChange(content);
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {
    }

    @Override
    public void close() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showLongToast(String text) {

    }

    /**
     * Does nothing if the application reference is gone or the dialog is already showing. A
     * BadTokenException from show is logged instead of being thrown.
     */
    @Override
    public void showProgress() {
        if (weakContext.get() == null) {
            return;
        }
        if (!loadingDialog.isShowing()){
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException e) {
                MyLogUtil.i("upload————>loadingDialog", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress(boolean needShowCancelBtn) {

    }


    @Override
    public void showProgress(boolean needShowCancelBtn, String cancelContent) {

    }

    @Override
    public void hideProgress() {
        // Like showProgress, this is skipped when the weak reference has been cleared.
        if (weakContext.get() == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(int stringResourcesId) {

    }

    @Override
    public void showToast(String contnet) {

    }

    @Override
    public Dialog getDialog() {
        // Hands out the same LoadingDialog that showProgress and hideProgress manage.
        return loadingDialog;
    }

    @Override
    public void start() {
        // The presenter's start signal reaches the caller as startCompress.
        callback.startCompress();
    }

    /**
     * Receives the upload's events. onError also fires directly from uploadCommon when a path
     * check fails.
     */
    public interface OnUploadCallback{
        void startCompress();

        void onError(String msg);

        void onStateChange(String stateChange);

        void onProgress(int progress);

        void onSuccess(List<String> urlList);
    }
}
