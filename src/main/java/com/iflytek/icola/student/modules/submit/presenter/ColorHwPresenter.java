/*
 * Compresses a batch of image paths with Luban into a target directory and reports the start, the
 * compressed paths or an error to the attached ICompressPictureByLuBanView. Both compressPicture
 * variants share the batch counters: each counted onSuccess increments mCurrentCount, and when it
 * reaches mNeedCompressPictureSize the collected paths are delivered and the counter is reset.
 * Once onError sets mHasCompressPictureError, later onSuccess calls return early. The ignore size
 * and target directory fall back to 10 and a temp directory on first use, unless the setters
 * supplied values.
 */
package com.iflytek.icola.student.modules.submit.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.iview.ICompressPictureByLuBanView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ColorHwPresenter extends BasePresenter<ICompressPictureByLuBanView> {

    /**
     * 默认最大的忽略压缩的文件大小
     */
    private static final int DEFAULT_IGNORE_PICTURE_SIZE = 10;
    /**
     * 当前已压缩的个数
     */
    private int mCurrentCount = 0;
    /**
     * 需要压缩的总个数
     */
    private int mNeedCompressPictureSize = 0;
    /**
     * 忽略的压缩的图片大小
     */
    private int mDefaultIgnorePictureSize = -1;
    /**
     * luban 生产的压缩路径
     */
    private String mTargetDirName = "";
    /**
     * 是否压缩异常
     */
    private boolean mHasCompressPictureError;
    /**
     * 读写外部存储的权限
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request code given to requestPermissions, so the result returned to the Activity carries 1.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    public ColorHwPresenter(ICompressPictureByLuBanView requestIView) {
        super(requestIView);
    }

    /**
     * Returns with no view callback when the list is empty. The permission request does not block,
     * so compression starts whether or not the user has answered it.
     */
    public void compressPicture(Activity activity, List<String> imgPaths) {
        // Collects this batch's output paths; it is created on each call and captured by the
        // listener.
        final List<String> imgCachPath = new ArrayList<>();
        if (CollectionUtil.isEmpty(imgPaths)) {
            return;
        }
        verifyStoragePermissions(activity);
        if (mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
        }
        if (TextUtils.isEmpty(mTargetDirName)) {
            mTargetDirName = createdDefaultSaveFile(activity);
        }
        // Expected number of onSuccess calls; for example, 3 paths deliver the list after the
        // third.
        mNeedCompressPictureSize = imgPaths.size();
        if (!isDetached()) {
            mView.get().onCompressPictureStart();
        }
        Luban.with(activity)
                .load(imgPaths)
                .ignoreBy(mDefaultIgnorePictureSize).setTargetDir(mTargetDirName)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A result that arrives after the view is gone is neither recorded nor
                        // counted.
                        if (mView != null && mView.get() != null) {
                            if (mHasCompressPictureError) {
                                return;
                            }
                            // Outputs that are not existing regular files still count toward the
                            // total but are left out, so 3 inputs with one missing output deliver
                            // 2 paths.
                            if (file.isFile() && file.exists()) {
                                /**
                                 * 地址转换成功
                                 */
                                String absolutePath = file.getAbsolutePath();
                                imgCachPath.add(absolutePath);
                            }
                            mCurrentCount++;
                            if (mCurrentCount == mNeedCompressPictureSize) {
                                // The same list instance is cleared right after this call, so the
                                // view must copy it if it keeps the paths.
                                mView.get().onCompressPictureSuccess(imgCachPath);
                                mCurrentCount = 0;
                                imgCachPath.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports how many files succeeded before the failure and resets the
                        // count; the flag stays set, so onSuccess ignores results from then on.
                        mHasCompressPictureError = true;
                        if (!isDetached()) {
                            mView.get().onCompressPictureError(mCurrentCount, e);
                        }
                        mCurrentCount = 0;
                    }
                }).launch();

    }

    /**
     * Unlike the Activity variant, this one requests no permission. A view that has been detached
     * by the time the batch finishes or fails gets no callback.
     */
    public void compressPicture(Context context, final List<String> imgPaths) {
        {
            final List<String> imgCachPath = new ArrayList<>();
            if (CollectionUtil.isEmpty(imgPaths)) {
                return;
            }
            if (mDefaultIgnorePictureSize == -1) {
                mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
            }
            if (TextUtils.isEmpty(mTargetDirName)) {
                mTargetDirName = createdDefaultSaveFile(context);
            }
            mNeedCompressPictureSize = imgPaths.size();
            if (!isDetached()) {
                mView.get().onCompressPictureStart();
            }
            Luban.with(context)
                    .load(imgPaths)
                    .ignoreBy(mDefaultIgnorePictureSize).setTargetDir(mTargetDirName)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (mHasCompressPictureError) {
                                return;
                            }
                            if (file.isFile() && file.exists()) {
                                /**
                                 * 地址转换成功
                                 */
                                String absolutePath = file.getAbsolutePath();
                                imgCachPath.add(absolutePath);
                            }
                            mCurrentCount++;
                            // Results are counted even while the view is detached; only the
                            // callback is skipped.
                            if (mCurrentCount == mNeedCompressPictureSize) {
                                if (!isDetached()) {
                                    mView.get().onCompressPictureSuccess(imgCachPath);
                                }
                                mCurrentCount = 0;
                                imgCachPath.clear();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mHasCompressPictureError = true;
                            if (!isDetached()) {
                                mView.get().onCompressPictureError(mCurrentCount, e);
                            }
                            mCurrentCount = 0;
                        }
                    }).launch();
        }
    }

    /**
     * Checks only the write permission but requests both read and write; any exception is printed
     * and otherwise ignored.
     */
    private static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default target: the "temp" directory that FileUtil.getExternalFilesDir returns for this
     * context.
     */
    private String createdDefaultSaveFile(Context context) {
        File saveFile = FileUtil.getExternalFilesDir(context, "temp");
        return saveFile.getAbsolutePath();
    }

    /**
     * Takes effect on the next compressPicture; -1 falls back to the default of 10.
     */
    public void setDefaultIgnorePictureSize(int defaultIgnorePictureSize) {
        mDefaultIgnorePictureSize = defaultIgnorePictureSize;
    }

    /**
     * Takes effect on the next compressPicture; a null or empty name falls back to the temp
     * directory.
     */
    public void setTargetDirName(String targetDirName) {
        this.mTargetDirName = targetDirName;
    }
}
