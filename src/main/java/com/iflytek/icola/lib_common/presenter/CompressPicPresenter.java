/*
 * Compresses images in two ways and reports start, results and errors to an ICompressPicView. The
 * two compressPic overloads call NativeUtil on an io thread, pause half a second, then hand the
 * target path list to the view on the main thread. compressPicture instead runs Luban over the
 * chosen files into a target folder, counting each success in shared fields and handing the
 * collected paths to the view once the count reaches the list size. The size threshold, target
 * folder and progress listener are kept on the presenter and reused by later calls.
 */
package com.iflytek.icola.lib_common.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bither.util.NativeUtil;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressPicPresenter extends BasePresenter<ICompressPicView> {
    /**
     * Activity from the latest compressPicture call, used for Luban and for building the default
     * folder.
     */
    private Activity mActivity;

    /**
     * Successes counted in the current Luban batch; reset to 0 when the batch finishes or fails.
     * It is shared by all calls, so overlapping batches share one count.
     */
    private int mCurrentCount = 0;
    /**
     * Taken from the list size at the start of each compressPicture call.
     */
    private int mNeedCompressPictureSize = 0;
    /**
     * Once an error is reported, later successes in the same batch are ignored; cleared by the
     * next compressPicture call.
     */
    private boolean mHasCompressPictureError;
    private static final int DEFAULT_IGNORE_PICTURE_SIZE = 10;
    /**
     * -1 means unset; the first compressPicture call replaces it with 10 before passing it to
     * Luban's ignoreBy.
     */
    private int mDefaultIgnorePictureSize = -1;
    /**
     * Empty means unset; compressPicture then fills it with the app's external temp folder.
     */
    private String mTargetDirName = "";

    private CompressPictureProgress mCompressPictureProgress;

    public CompressPicPresenter(ICompressPicView view) {
        super(view);
    }

    /**
     * Receives batch progress from compressPicture as a fraction of the files done.
     */
    public interface CompressPictureProgress
    {
        void onCompressPicProgress(float progress);
    }

    /**
     * Compresses each original path into the matching target path via NativeUtil, then emits the
     * target list unchanged. onCompressPicStart is called here without the detached check used by
     * the later callbacks.
     */
    public void compressPic(final List<String> oriFilePaths,final List<String> targetFilePaths){
        mView.get().onCompressPicStart();
        // The work runs on an io thread and results are delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                NativeUtil.compressBitmapList(oriFilePaths, targetFilePaths);
                //记得处理压缩失败的情况，告诉界面上一层哪些成功，哪些失败
                Thread.sleep(500);
                // Emits the same target list that was passed in, whatever happened per file; only
                // an exception thrown inside subscribe reaches onError.
                e.onNext(targetFilePaths);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<String> targetFilePaths) {
                // Skips delivery if the view detached while compression ran.
                if (!isDetached()) {
                    mView.get().onCompressPicReturned(targetFilePaths);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDetached()) {
                    mView.get().onCompressPicError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same flow as the overload above, but also passes the listener to NativeUtil so it can
     * receive progress.
     */
    public void compressPic(final List<String> oriFilePaths, final List<String> targetFilePaths, final NativeUtil.onCompressPictureProgressListener listener){
        mView.get().onCompressPicStart();
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                NativeUtil.compressBitmapList(oriFilePaths, targetFilePaths, listener);
                //记得处理压缩失败的情况，告诉界面上一层哪些成功，哪些失败
                Thread.sleep(500);
                e.onNext(targetFilePaths);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<String> targetFilePaths) {
                if (!isDetached()) {
                    mView.get().onCompressPicReturned(targetFilePaths);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDetached()) {
                    mView.get().onCompressPicError(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Compresses with Luban into mTargetDirName and reports the batch to the view only after every
     * file has succeeded; an empty list returns at once, before any view callback.
     */
    public void compressPicture(Activity activity, List<String> selectPictureList){
        // Created per call and captured by the listener, so each batch collects its own paths.
        List<String> compressImgPaths = new ArrayList<>();
        if(CollectionUtil.isEmpty(selectPictureList)){
            return;
        }
        mActivity = activity;
        // Only asks for the permission; the request is asynchronous, so compression starts without
        // waiting for the user's answer.
        verifyStoragePermissions(mActivity);
        if(mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
        }

        if(TextUtils.isEmpty(mTargetDirName)){
            mTargetDirName = createdDefaultSaveFile();
        }

        // Batch size that mCurrentCount must reach before the view gets the result.
        mNeedCompressPictureSize = selectPictureList.size();
        mHasCompressPictureError = false;

        if(!isDetached()) {
            mView.get().onCompressPicStart();
        }

        // Luban calls the listener once per file; the count only reaches the batch size if every
        // input produces an onSuccess.
        Luban.with(mActivity)
                .load(selectPictureList)
                .ignoreBy(mDefaultIgnorePictureSize) //过滤掉不需要压缩的图片
                .setTargetDir(mTargetDirName) //压缩后保存的图片地址
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if(mCompressPictureProgress != null) {
                            mCompressPictureProgress.onCompressPicProgress(0.0f);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Computed before mCurrentCount is incremented, so for 4 files the reports
                        // are 0, 0.25, 0.5 and 0.75, and 1.0 is never sent. The float cast avoids
                        // integer division, which would give 0 each time.
                        float progress = (float) mCurrentCount / mNeedCompressPictureSize;
                        if(mCompressPictureProgress != null) {
                            mCompressPictureProgress.onCompressPicProgress(progress);
                        }
                        // After an error, further successes are neither counted nor collected, so
                        // this batch's result is not sent.
                        if(!mHasCompressPictureError) {
                            compressImgPaths.add(file.getAbsolutePath());
                            mCurrentCount++;

                            if (mCurrentCount == mNeedCompressPictureSize) {
                                if (!isDetached()) {
                                    mView.get().onCompressPicReturned(compressImgPaths);
                                }
                                // Counter and list are reset so the presenter can run another
                                // batch.
                                mCurrentCount = 0;
                                compressImgPaths.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mHasCompressPictureError = true;
                        // Resets the count so a later batch starts at 0; mHasCompressPictureError
                        // stays true until the next compressPicture call clears it.
                        mCurrentCount = 0;
                        if (!isDetached()) {
                            mView.get().onCompressPicError(e);
                        }
                    }
                }).launch();
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, while only write access is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Requests storage permissions from the activity when write access is missing; any exception
     * is printed and swallowed, so compression goes on.
     */
    private static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives in the activity's onRequestPermissionsResult with
                // request code 1.
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mActivity, so it runs only after compressPicture has stored the activity.
     */
    private String createdDefaultSaveFile(){
        File defaultTargetDir = FileUtil.getExternalFilesDir(mActivity, "temp");
        return  defaultTargetDir.getAbsolutePath();
    }

    /**
     * Deletes each listed file that exists; missing paths are skipped and an empty list does
     * nothing.
     */
    public void deleteCompressedPictures(List<String> picturePaths){
        if(CollectionUtil.notEmpty(picturePaths)){
            for(int i = 0; i < picturePaths.size(); i++){
                String picturePath = picturePaths.get(i);
                if(FileUtil.isFileExist(picturePath)){
                    FileUtil.delete(picturePath);
                }
            }
        }
    }

    /**
     * Takes effect on the next compressPicture call; setting -1 makes that call use the default of
     * 10 again.
     */
    public void setDefaultIgnorePictureSize(int defaultIgnorePictureSize) {
        mDefaultIgnorePictureSize = defaultIgnorePictureSize;
    }

    /**
     * Ignored unless the folder already exists, so the earlier or default folder stays in use.
     */
    public void setTargetDirName(String targetDirName) {
        if(FileUtil.isFileDirExist(targetDirName)){
            mTargetDirName = targetDirName;
        }
    }

    /**
     * Only compressPicture reports to this listener; passing null stops the reports.
     */
    public void setCompressPictureProgress(CompressPictureProgress compressPictureProgress) {
        mCompressPictureProgress = compressPictureProgress;
    }
}
