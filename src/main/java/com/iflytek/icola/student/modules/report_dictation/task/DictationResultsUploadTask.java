/*
 * Compresses dictation result pictures with CompressPicPresenter and uploads the results through
 * CyxxUploadHelper while a progress dialog is shown, and reports to
 * IDictationResultsSubmitCallback. The pictures come from the constructor. startUploadPicture
 * rejects an empty list with a toast; otherwise the compress step counts the pictures, records
 * their dimensions and starts compression. onCompressPicReturned hands the compressed paths to
 * uploadPicList, which uploads them for the current user, and onSuccess or onError dismisses the
 * dialog and calls back. Compression and upload progress events advance one shared counter toward
 * the picture total, and since neither the counters nor mPicUrlList are reset, a second run on one
 * instance adds to them.
 */
package com.iflytek.icola.student.modules.report_dictation.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.BasePresenterView;
import com.iflytek.icola.lib_base.views.ProgressDialogFragment;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

/**
 * @description: 上传边听边写结果
 */
public class DictationResultsUploadTask extends BasePresenterView implements ICompressPicView, CyxxUploadHelper.OnUploadCallback {
    private static final String SHOW_PROGRESS_DIALOG_TAG = "show_progress_dialog_tag";
    /**
     * Taken from CyxxUploadHelper.getInstance() the first time an upload starts, then kept.
     */
    private CyxxUploadHelper mUploadHelper;
    /**
     * Reused unless missing or detached, and built with this object as its view.
     */
    private CompressPicPresenter mCompressPicPresenter;
    private Context mContext;
    private List<ImageModel> mDictationResultsPicPaths = new ArrayList<>();//听写结果图片 bitmap 以及地址信息
    private List<ImageModel> mPicUrlList = new ArrayList<>();//上传图片的尺寸以及地址信息
    private IDictationResultsSubmitCallback mCallback;
    private ProgressDialogFragment mUploadProgressDialog;
    /**
     * Created lazily on the main looper by progress events and cleared when compression returns or
     * fails, so the next stage posts through a new handler.
     */
    private Handler mMainHandler;
    private int mCurUploadCount;//当前上传到第几个图片
    private int mSumUploadCount;//需要上传图片的总数

    /**
     * The list is kept as given; a null list makes startUploadPicture throw in its loop.
     */
    public DictationResultsUploadTask(Context context, IDictationResultsSubmitCallback callback, List<ImageModel> dictationResultsPicPaths) {
        this.mContext = context;
        this.mCallback = callback;
        this.mDictationResultsPicPaths = dictationResultsPicPaths;
    }

    public void startUploadPicture() {
        List<String> pathList = new ArrayList<>();
        for (ImageModel model : mDictationResultsPicPaths) {
            pathList.add(model.getPath());
        }
        // The path list mirrors the model list, so this check only catches an empty input.
        if (CollectionUtil.isEmpty(pathList)) {
            ToastHelper.showCommonToast(mContext, R.string.student_report_dictation_upload_results, Toast.LENGTH_LONG);
            return;
        }
        compressPicListByLuBan(mDictationResultsPicPaths);
    }

    //使用 Lu_Ban 压缩
    private void compressPicListByLuBan(List<ImageModel> url) {
        createProgressDialog();
        if (mCompressPicPresenter == null || mCompressPicPresenter.isDetached()) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        List<String> originalPaths = new ArrayList<>();
        for (ImageModel model : url) {
            mSumUploadCount++;
            originalPaths.add(model.getPath());
            mPicUrlList.add(new ImageModel(model.getWidth(), model.getHeight(), model.getPath(), false));
        }
        //开启压缩图片流程
        mCompressPicPresenter.compressPicture((Activity) mContext, originalPaths);
        // Attached after compressPicture has been called; its events are posted to the main looper
        // because they update the dialog.
        mCompressPicPresenter.setCompressPictureProgress(new CompressPicPresenter.CompressPictureProgress() {
            @Override
            public void onCompressPicProgress(float progress) {
                if (null == mMainHandler) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is read before the increment. As in onProgress, the counter
                        // stops at the picture count.
                        mUploadProgressDialog.setProgress(getProgress(), 1);
                        if (mCurUploadCount < mSumUploadCount) {
                            mCurUploadCount++;
                        }
                    }
                });

            }
        });
    }

    //使用 NativeUtil 压缩到临时目录
    private void compressPicList(List<ImageModel> url) {
        // Compresses into the app's temp folder instead: each source path is paired with a new
        // destination path and passed to compressPic, and onStartPicture advances the counter
        // without a cap.
        createProgressDialog();
        if (mCompressPicPresenter == null || mCompressPicPresenter.isDetached()) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        List<String> mCompressPaths = new ArrayList<>();
        List<String> originalPaths = new ArrayList<>();
        // Destination folder named temp under the app's external files directory, as returned by
        // FileUtil.getExternalFilesDir.
        File externalFilesDir = FileUtil.getExternalFilesDir(mContext, "temp");
        for (ImageModel model : url) {
            mSumUploadCount++;
            String path = model.getPath();
            originalPaths.add(path);
            mCompressPaths.add(getCompressDesPaths(externalFilesDir, path));
            mPicUrlList.add(new ImageModel(model.getWidth(), model.getHeight(), model.getPath(), false));
        }
        mCompressPicPresenter.compressPic(originalPaths, mCompressPaths, new NativeUtil.onCompressPictureProgressListener() {
            @Override
            public void onStartPicture(int position) {
                if (null == mMainHandler) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadProgressDialog.setProgress(getProgress(), 1);
                        mCurUploadCount++;
                    }
                });

            }
        });
    }

    /**
     * Same percentage arithmetic as in the other task: 1 of 4 gives 100 / 4.0f = 25; with a total
     * of 0 and a count of 0, the NaN casts to 0.
     */
    private int getProgress() {
        return (int) (mCurUploadCount * 100 / (mSumUploadCount * 1.0f));
    }

    /**
     * Builds a unique name from a random UUID, an underscore, the current time in milliseconds, a
     * dot and the source file's extension; for example, photo.jpg becomes <uuid>_<millis>.jpg
     * inside externalFilesDir.
     */
    private String getCompressDesPaths(File externalFilesDir, String rawPath) {
        StringBuilder desPathName = new StringBuilder();
        desPathName.append(UUID.randomUUID())
                .append("_")
                .append(System.currentTimeMillis())
                .append(".")
                .append(FileUtil.getExtension(rawPath));
        File desPath = new File(externalFilesDir, desPathName.toString());
        return desPath.getAbsolutePath();
    }

    @Override
    public void onCompressPicStart() {
        if (mCurUploadCount != 0){
            mUploadProgressDialog.setProgress(getProgress(), 1);
        }
    }

    /**
     * Compression is finished at this point, so the dialog is refreshed and the returned paths go
     * straight to upload.
     */
    @Override
    public void onCompressPicReturned(List<String> needUploadPathList) {
        if (mCurUploadCount != 0){
            mUploadProgressDialog.setProgress(getProgress(), 1);
        }
        uploadPicList(needUploadPathList);
    }

    @Override
    public void onCompressPicError(Throwable e) {
        // Clears the handler, hides the dialog and reports failure without the error detail.
        mMainHandler = null;
        dismissProgressDialog();
        if (mCallback != null) {
            mCallback.compressOrUploadFailed();
        }
    }

    private void uploadPicList(List<String> needUploadPathList) {
        // Dropping the compression-stage handler makes the first upload progress event create a
        // new one.
        mMainHandler = null;
        createOssUploadHelper();
        List<String> picList = new ArrayList<>();
        // A null or empty result still leads to an upload call, with an empty list.
        if (!CollectionUtil.isEmpty(needUploadPathList)) {
            picList.addAll(needUploadPathList);
        }
        // The upload bean carries StudentModuleManager's current user id along with the paths.
        CyxxUploadB uploadBean = new CyxxUploadB(picList, StudentModuleManager.getInstance().getCurrentUserId());
        mUploadHelper.uploadCommon(uploadBean, this);
    }

    private void createOssUploadHelper() {
        if (mUploadHelper != null) {
            return;
        }
        mUploadHelper = CyxxUploadHelper.getInstance();
    }

    private void createProgressDialog() {
        if (null == mUploadProgressDialog) {
            mUploadProgressDialog = ProgressDialogFragment.newInstance();
            mUploadProgressDialog.showDialog(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
        } else if (!mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.showDialog(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
        }
    }

    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    private void dismissProgressDialog() {
        if (mUploadProgressDialog != null && !mUploadProgressDialog.isStop()) {
            mUploadProgressDialog.dismissDialog();
        }
    }

    /**
     * Left empty; nothing happens on this notification.
     */
    @Override
    public void startCompress() {
    }

    @Override
    public void onSuccess(List<String> urlList) {
        // Hides the dialog, then passes the recorded picture models and the list delivered by the
        // helper to the callback.
        dismissProgressDialog();
        if (mCallback != null) {
            mCallback.compressOrUploadSuc(mPicUrlList, urlList);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // The error message is dropped; the callback only learns that the upload failed.
        dismissProgressDialog();
        if (mCallback != null) {
            mCallback.compressOrUploadFailed();
        }
    }

    /**
     * The progress argument is not used. Each event advances the counter that compression progress
     * also uses, up to the picture count.
     */
    @Override
    public void onProgress(int progress) {
        if (null == mMainHandler) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // Example with two pictures and two compression events: they show 0% and then 50% and
        // leave the count at 2, so later upload events show 100% without incrementing.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mUploadProgressDialog.setProgress(getProgress(), 1);
                if (mCurUploadCount < mSumUploadCount) {
                    mCurUploadCount++;
                }
            }
        });
    }

    /**
     * Left empty; state changes are not shown.
     */
    @Override
    public void onStateChange(String state) {
    }

    public interface IDictationResultsSubmitCallback {
        /**
         * Receives mPicUrlList with each picture's width, height and original path, plus the list
         * passed to onSuccess.
         */
        void compressOrUploadSuc(List<ImageModel> mCompressPaths, List<String> mOriginalPaths);

        void compressOrUploadFailed();
    }
}
