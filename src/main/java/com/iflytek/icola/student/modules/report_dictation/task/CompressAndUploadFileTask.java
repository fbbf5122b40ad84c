/*
 * Compresses and uploads dictation result pictures, or uploads pictures or one file unchanged,
 * through CompressAndUploadFilePresenter while a progress dialog is shown, and reports to
 * IDictationResultsSubmitCallback. The list form of upload rejects an empty list with a toast,
 * resets the picture list and counters, then picks the compress-and-upload or the upload-only
 * path; the path form goes straight to the file upload. Each path shows the dialog, reuses the
 * presenter unless it is missing or detached, starts the work and then registers a listener.
 * Progress events move mCurUploadCount toward mSumUploadCount for getProgress, and success or
 * failure dismisses the dialog before calling back.
 */
package com.iflytek.icola.student.modules.report_dictation.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.BasePresenterView;
import com.iflytek.icola.lib_base.views.ProgressDialogFragment;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.report_dictation.presenter.CompressAndUploadFilePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 压缩和上传文件
 */
public class CompressAndUploadFileTask extends BasePresenterView implements ICompressPicView{
    /**
     * Fragment tag under which createProgressDialog shows the progress dialog each time.
     */
    private static final String SHOW_PROGRESS_DIALOG_TAG = "show_progress_dialog_tag";
    /**
     * Kept across calls and replaced only when null or detached; it is built with the application
     * context and this object as its view.
     */
    private CompressAndUploadFilePresenter compressAndUploadPicPresenter;
    /**
     * Cast to Activity when compression starts and to FragmentActivity for the dialog, so those
     * paths need a FragmentActivity here.
     */
    private Context mContext;
    private List<ImageModel> mDictationResultsPicPaths = new ArrayList<>();//听写结果图片 bitmap 以及地址信息
    private List<ImageModel> mPicUrlList = new ArrayList<>();//上传图片的尺寸以及地址信息
    /**
     * May be null; every callback site checks it first.
     */
    private IDictationResultsSubmitCallback mCallback;
    private ProgressDialogFragment mUploadProgressDialog;
    /**
     * Created lazily on the main looper by the first compress progress event and cleared after a
     * compression error, so dialog updates from those events run on the UI thread.
     */
    private Handler mMainHandler;
    private int mCurUploadCount;//当前上传到第几个图片
    /**
     * Both counters are reset when a picture upload starts.
     */
    private int mSumUploadCount;//需要上传图片的总数

    /**
     * Stores the context and callback only; nothing is shown or created until an upload method
     * runs.
     */
    public CompressAndUploadFileTask(Context context, IDictationResultsSubmitCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public interface IDictationResultsSubmitCallback {
        /**
         * Receives mPicUrlList, which keeps each picture's width, height and original path,
         * together with the list the presenter delivers on success.
         */
        void compressOrUploadSuc(List<ImageModel> mCompressPaths, List<String> mOriginalPaths);

        void compressOrUploadFailed();
    }

    /**
     * Example: three models with needCompress true give a path list of three, so the model list
     * and both counters are reset and compressPicListAndUpload counts the total back up to 3. A
     * null list throws in the loop before the emptiness check.
     */
    public void upload(List<ImageModel> mDictationResultsPicPaths, boolean needCompress) {
        this.mDictationResultsPicPaths = mDictationResultsPicPaths;
        List<String> pathList = new ArrayList<>();
        for (ImageModel model : mDictationResultsPicPaths) {
            pathList.add(model.getPath());
        }
        if (CollectionUtil.isEmpty(pathList)) {
            ToastHelper.showCommonToast(mContext, R.string.student_report_dictation_upload_results, Toast.LENGTH_LONG);
            return;
        }
        // Reset here so a repeated call does not append to the previous run's models or inflate
        // its counts.
        mPicUrlList = new ArrayList<>();
        mSumUploadCount = 0;
        mCurUploadCount = 0;
        if (needCompress) {
            compressPicListAndUpload(mDictationResultsPicPaths);
        } else {
            uploadPic(mDictationResultsPicPaths);
        }
    }

    /**
     * Uploads one file without touching mPicUrlList or the counters, so the success callback gets
     * whatever picture models the last list upload left, which is an empty list on a fresh
     * instance.
     */
    public void upload(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showCommonToast(mContext, R.string.student_report_dictation_upload_results, Toast.LENGTH_LONG);
            return;
        }
        uploadFile(path);
    }


    //压缩并上传图片
    private void compressPicListAndUpload(List<ImageModel> url) {
        // Shows the dialog before any work starts, so the progress events have a dialog to update.
        createProgressDialog();
        if (compressAndUploadPicPresenter == null || compressAndUploadPicPresenter.isDetached()) {
            compressAndUploadPicPresenter = new CompressAndUploadFilePresenter(StudentModuleManager.getInstance().getApplication(), this);
        }
        List<String> sourcePaths = new ArrayList<>();
        for (ImageModel model : url) {
            // Adds one per model; this total is the divisor in getProgress and the cap on
            // mCurUploadCount.
            mSumUploadCount++;
            sourcePaths.add(model.getPath());
            mPicUrlList.add(new ImageModel(model.getWidth(), model.getHeight(), model.getPath(), false));
        }
        //开启压缩图片流程
        compressAndUploadPicPresenter.compressAndUploadPicture((Activity) mContext, sourcePaths);
        // Registered after compressAndUploadPicture has been called; the progress, success and
        // failure events of this run arrive here.
        compressAndUploadPicPresenter.setCompressAndUploadFileListener(new CompressAndUploadFilePresenter.CompressAndUploadFileListener() {
            @Override
            public void onCompressPicProgress(float progress) {
                if (null == mMainHandler) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is read before the increment, so it lags one step. The counter
                        // stops at the picture count.
                        mUploadProgressDialog.setProgress(getProgress(), 1);
                        if (mCurUploadCount < mSumUploadCount) {
                            mCurUploadCount++;
                        }
                    }
                });
            }

            @Override
            public void onOSSUploadSuccess(List<String> adjustUrlList) {
                // Dismisses before calling back, so the dialog is gone whatever the callback does
                // next.
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadSuc(mPicUrlList, adjustUrlList);
                }
            }

            @Override
            public void onOSSUploadProcess(int oprogress) {
                // Runs without posting to the main looper and ignores its argument. It advances
                // the same counter as the compress progress events, up to the picture count.
                mUploadProgressDialog.setProgress(getProgress(), 1);
                if (mCurUploadCount < mSumUploadCount) {
                    mCurUploadCount++;
                }
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                // The exception is not passed on; the callback only learns that the run failed.
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadFailed();
                }
            }
        });
    }

    //上传图片
    private void uploadPic(List<ImageModel> url) {
        // Same setup as compressPicListAndUpload, but the work is started with UploadPictureList
        // instead of compressAndUploadPicture.
        createProgressDialog();
        if (compressAndUploadPicPresenter == null || compressAndUploadPicPresenter.isDetached()) {
            compressAndUploadPicPresenter = new CompressAndUploadFilePresenter(StudentModuleManager.getInstance().getApplication(), this);
        }
        List<String> sourcePaths = new ArrayList<>();
        for (ImageModel model : url) {
            mSumUploadCount++;
            sourcePaths.add(model.getPath());
            mPicUrlList.add(new ImageModel(model.getWidth(), model.getHeight(), model.getPath(), false));
        }
        //开启上传图片流程
        compressAndUploadPicPresenter.UploadPictureList(sourcePaths);
        compressAndUploadPicPresenter.setCompressAndUploadFileListener(new CompressAndUploadFilePresenter.CompressAndUploadFileListener() {
            @Override
            public void onCompressPicProgress(float progress) {
                if (null == mMainHandler) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadProgressDialog.setProgress(getProgress(), 1);
                        // Unlike the capped increments elsewhere, this one has no limit at
                        // mSumUploadCount.
                        mCurUploadCount++;
                    }
                });
            }

            @Override
            public void onOSSUploadSuccess(List<String> adjustUrlList) {
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadSuc(mPicUrlList, adjustUrlList);
                }
            }

            @Override
            public void onOSSUploadProcess(int oprogress) {
                mUploadProgressDialog.setProgress(getProgress(), 1);
                if (mCurUploadCount < mSumUploadCount) {
                    mCurUploadCount++;
                }
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadFailed();
                }
            }
        });
    }

    //上传文件
    private void uploadFile(String path) {
        // Uses the shared presenter and dialog but leaves the counters as they are; with
        // mSumUploadCount at 0 on a fresh instance, getProgress divides by zero in float
        // arithmetic.
        createProgressDialog();
        if (compressAndUploadPicPresenter == null || compressAndUploadPicPresenter.isDetached()) {
            compressAndUploadPicPresenter = new CompressAndUploadFilePresenter(StudentModuleManager.getInstance().getApplication(), this);
        }
        compressAndUploadPicPresenter.uploadFile(path);
        compressAndUploadPicPresenter.setCompressAndUploadFileListener(new CompressAndUploadFilePresenter.CompressAndUploadFileListener() {
            @Override
            public void onCompressPicProgress(float progress) {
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

            @Override
            public void onOSSUploadSuccess(List<String> adjustUrlList) {
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadSuc(mPicUrlList, adjustUrlList);
                }
            }

            @Override
            public void onOSSUploadProcess(int oprogress) {
                mUploadProgressDialog.setProgress(getProgress(), 1);
                // Increments without the cap used in the picture paths.
                mCurUploadCount++;
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.compressOrUploadFailed();
                }
            }
        });
    }

    /**
     * Refreshes the dialog only once at least one progress step has been counted; until then the
     * dialog is left as shown.
     */
    @Override
    public void onCompressPicStart() {
        if (mCurUploadCount != 0) {
            mUploadProgressDialog.setProgress(getProgress(), 1);
        }
    }

    /**
     * Only refreshes the dialog. The paths are not used here, and completion is reported through
     * the listener's success or failure callbacks.
     */
    @Override
    public void onCompressPicReturned(List<String> needUploadPathList) {
        if (mCurUploadCount != 0) {
            mUploadProgressDialog.setProgress(getProgress(), 1);
        }
    }

    @Override
    public void onCompressPicError(Throwable e) {
        // Cleared so the next progress event builds a fresh main-looper handler.
        mMainHandler = null;
        dismissProgressDialog();
        if (mCallback != null) {
            mCallback.compressOrUploadFailed();
        }
    }

    /**
     * Multiplies in int first, then divides as float and truncates: 2 of 3 gives 200 / 3.0f =
     * 66.67, returned as 66. With a total of 0, a count of 0 gives NaN cast to 0 and a positive
     * count gives infinity cast to Integer.MAX_VALUE.
     */
    private int getProgress() {
        return (int) (mCurUploadCount * 100 / (mSumUploadCount * 1.0f));
    }

    /**
     * Creates the dialog once and reuses it; a dialog that exists but is not showing is shown
     * again under the same tag.
     */
    private void createProgressDialog() {
        if (null == mUploadProgressDialog) {
            mUploadProgressDialog = ProgressDialogFragment.newInstance();
            mUploadProgressDialog.showDialog(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
        } else if (!mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.showDialog(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
        }
    }

    private FragmentManager getFragmentManager() {
        // Throws ClassCastException if the context passed to the constructor is not a
        // FragmentActivity.
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    private void dismissProgressDialog() {
        // Skips dismissal when the dialog reports isStop, and does nothing if no dialog was ever
        // created.
        if (mUploadProgressDialog != null && !mUploadProgressDialog.isStop()) {
            mUploadProgressDialog.dismissDialog();
        }
    }

}
