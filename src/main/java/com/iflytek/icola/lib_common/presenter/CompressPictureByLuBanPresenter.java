/*
 * Compresses a batch of images with Luban into a target folder and tells an
 * ICompressPictureByLuBanView when the batch starts, when every file has succeeded, and when a
 * file fails, along with how many had succeeded before it. Both compressPicture overloads share
 * the counting fields; the Activity one also asks for storage permission, the Context one does
 * not. The size threshold and target folder are kept across calls once set.
 */
package com.iflytek.icola.lib_common.presenter;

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

/**
 * 描述:结合luban压缩
 */
public class CompressPictureByLuBanPresenter extends BasePresenter<ICompressPictureByLuBanView> {
    /**
     * Success callbacks seen in the current batch, including ones whose output file was missing;
     * reset after the batch ends or fails.
     */
    private int mCurrentCount = 0;
    private int mNeedCompressPictureSize = 0;
    /**
     * Set on the first error so later successes in the batch are ignored; cleared at the start of
     * each compressPicture call.
     */
    private boolean mHasCompressPictureError;
    private static final int DEFAULT_IGNORE_PICTURE_SIZE = 10;
    /**
     * -1 means unset and becomes 10 on the next compressPicture call.
     */
    private int mDefaultIgnorePictureSize = -1;
    private String mTargetDirName = "";


    public CompressPictureByLuBanPresenter(ICompressPictureByLuBanView view) {
        super(view);
    }
    /**
     * Activity variant: requests storage permission without waiting for the answer, then runs
     * Luban; nothing is reported for an empty list.
     */
    public void compressPicture(Activity activity, List<String> selectPictureList){
        List<String> compressImgPaths = new ArrayList<>();
        if(CollectionUtil.isEmpty(selectPictureList)){
            return;
        }
        verifyStoragePermissions(activity);
        if(mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
        }

        if(TextUtils.isEmpty(mTargetDirName)){
            mTargetDirName = createdDefaultSaveFile(activity);
        }

        mNeedCompressPictureSize = selectPictureList.size();
        mHasCompressPictureError = false;

        if(!isDetached()) {
            mView.get().onCompressPictureStart();
        }

        Luban.with(activity)
                .load(selectPictureList)
                .ignoreBy(mDefaultIgnorePictureSize) //过滤掉不需要压缩的图片
                .setTargetDir(mTargetDirName) //压缩后保存的图片地址
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // While no view is attached, a success is neither counted nor collected.
                        if(mView != null && mView.get() != null) {
                            if (!mHasCompressPictureError) {
                                // A missing output file still counts toward the total but is left
                                // out of the list, so the list can be shorter than the input; for
                                // example, 3 inputs with one missing output give a list of 2.
                                if (file.isFile() && file.exists()) {
                                    compressImgPaths.add(file.getAbsolutePath());
                                }
                                mCurrentCount++;

                                if (mCurrentCount == mNeedCompressPictureSize) {
                                    // The same list is cleared right after this call, so the view
                                    // has to copy it if it keeps it.
                                    mView.get().onCompressPictureSuccess(compressImgPaths);
                                    mCurrentCount = 0;
                                    compressImgPaths.clear();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mHasCompressPictureError = true;
                        if(mView != null && mView.get() != null) {
                            // Passes the number of success callbacks counted before the failure;
                            // for example, failing on the third of five files passes 2.
                            mView.get().onCompressPictureError(mCurrentCount, e);
                        }
                        // Reset only after reporting, so the view receives the count first.
                        mCurrentCount = 0;
                    }
                }).launch();
    }

    /**
     * Context variant: same flow without a permission request, and it counts successes even with
     * no view attached, skipping only the final callback.
     */
    public void compressPicture(Context context, List<String> selectPictureList){
        List<String> compressImgPaths = new ArrayList<>();
        if(CollectionUtil.isEmpty(selectPictureList)){
            return;
        }
        if(mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
        }

        if(TextUtils.isEmpty(mTargetDirName)){
            mTargetDirName = createdDefaultSaveFile(context);
        }

        mNeedCompressPictureSize = selectPictureList.size();
        mHasCompressPictureError = false;

        if(!isDetached()) {
            mView.get().onCompressPictureStart();
        }

        Luban.with(context)
                .load(selectPictureList)
                .ignoreBy(mDefaultIgnorePictureSize) //过滤掉不需要压缩的图片
                .setTargetDir(mTargetDirName) //压缩后保存的图片地址
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if(!mHasCompressPictureError) {
                            if (file.isFile() && file.exists()) {
                                compressImgPaths.add(file.getAbsolutePath());
                            }
                            mCurrentCount++;

                            if (mCurrentCount == mNeedCompressPictureSize) {
                                if (mView != null && mView.get() != null) {
                                    mView.get().onCompressPictureSuccess(compressImgPaths);
                                }
                                // Counter and list are reset whether or not a view received them.
                                mCurrentCount = 0;
                                compressImgPaths.clear();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mHasCompressPictureError = true;
                        if(mView != null && mView.get() != null) {
                            mView.get().onCompressPictureError(mCurrentCount, e);
                        }
                        mCurrentCount = 0;
                    }
                }).launch();
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Asks for both storage permissions when write access is missing; any exception is printed and
     * swallowed.
     */
    private static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default output folder is the external files folder named temp, obtained through FileUtil.
     */
    private String createdDefaultSaveFile(Context context){
        File defaultTargetDir = FileUtil.getExternalFilesDir(context, "temp");
        return  defaultTargetDir.getAbsolutePath();
    }

    public void setDefaultIgnorePictureSize(int defaultIgnorePictureSize) {
        mDefaultIgnorePictureSize = defaultIgnorePictureSize;
    }

    /**
     * Stores any value without checking that the folder exists; an empty string makes the next
     * call fall back to the default folder.
     */
    public void setTargetDirName(String targetDirName) {
        mTargetDirName = targetDirName;
    }
}
