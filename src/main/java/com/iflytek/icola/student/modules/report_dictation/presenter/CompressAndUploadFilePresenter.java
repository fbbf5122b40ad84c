/*
 * Compresses a list of local images with Luban into a target folder, then uploads the compressed
 * paths to OSS through CyxxUploadHelper, reporting each stage to the attached view and to an
 * optional CompressAndUploadFileListener. compressAndUploadPicture sets the batch state (expected
 * count, error flag, target folder), and Luban then calls back once per image. The success
 * callback that brings the count up to the batch size hands the collected paths to
 * UploadPictureList. The presenter is itself the upload callback, so upload success, failure and
 * progress come back through its onSuccess, onError and onProgress and are forwarded to the
 * listener. uploadFile skips compression and uploads one path.
 */
package com.iflytek.icola.student.modules.report_dictation.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 压缩上传图片，使用方式：
 * 1.传入一个图片集合
 * 2.可以设置压缩完成之后的监听
 * 3.上传之后，使用CompressAndUploadFileListener，获取上传成功、失败、进度信息
 */
public class CompressAndUploadFilePresenter extends BasePresenter<ICompressPicView> implements CyxxUploadHelper.OnUploadCallback {

    /**
     * Luban skips compression for images smaller than this many kilobytes; this constant is what
     * gets passed to ignoreBy.
     */
    private static final int DEFAULT_IGNORE_PICTURE_SIZE = 10;
    /**
     * Request code passed to requestPermissions; the activity receives the user's answer in its
     * permission result callback under this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context mContext;
    /**
     * Set by Luban's onError and checked in onSuccess, so once any image in a batch fails, later
     * successes still report progress but are neither collected nor uploaded; cleared at the start
     * of each batch.
     */
    private boolean mHasCompressPictureError;
    private Activity mActivity;
    /**
     * Counts successful compressions in the running batch and is compared with
     * mNeedCompressPictureSize; it goes back to 0 after an upload or an error.
     */
    private int mCurrentCount = 0;
    private int mNeedCompressPictureSize = 0;
    /**
     * -1 means not yet set; the first compressAndUploadPicture call replaces it with
     * DEFAULT_IGNORE_PICTURE_SIZE.
     */
    private int mDefaultIgnorePictureSize = -1;
    /**
     * Empty until the first compression fills it with the "temp" folder from FileUtil; later calls
     * reuse that folder.
     */
    private String mTargetDirName = "";
    private CyxxUploadHelper mUploadHelper;
    private CompressAndUploadFileListener compressAndUploadFileListener;

    public CompressAndUploadFilePresenter(Context context, ICompressPicView view) {
        super(view);
        mContext = context;
    }


    /**
     * 压缩图片
     *
     * @param picList 需要压缩的图片列表
     */
    public void compressAndUploadPicture(final Activity activity, List<String> picList) {
        // Created per call and captured by the Luban listener, so each batch collects its own
        // compressed paths.
        final List<String> compressImgPaths = new ArrayList<>();
        // An empty list returns before any state changes, so the view gets no onCompressPicStart.
        if (CollectionUtil.isEmpty(picList)) {
            return;
        }
        mActivity = activity;
        // Only asks for permission; requestPermissions does not wait for the user, so compression
        // starts right away whether or not it is granted.
        verifyStoragePermissions(mActivity);
        if (mDefaultIgnorePictureSize == -1) {
            mDefaultIgnorePictureSize = DEFAULT_IGNORE_PICTURE_SIZE;
        }
        if (TextUtils.isEmpty(mTargetDirName)) {
            mTargetDirName = createdDefaultSaveFile();
        }

        // Reset before launching so the progress fraction and the completion check in the
        // callbacks use this batch's size.
        mNeedCompressPictureSize = picList.size();
        mHasCompressPictureError = false;
        if (!isDetached()) {
            mView.get().onCompressPicStart();
        }
        Luban.with(mActivity)
                .load(picList)
                //忽略多少kb一下的图片
                .ignoreBy(DEFAULT_IGNORE_PICTURE_SIZE)
                .setTargetDir(mTargetDirName)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        if (null != compressAndUploadFileListener) {
                            compressAndUploadFileListener.onCompressPicProgress(0);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        float progress = (float) (mCurrentCount + 1) / mNeedCompressPictureSize;
                        // Progress includes this file. The third success of four reports
                        // 3/4 = 0.75, and the last success reports 1.0.
                        if (null != compressAndUploadFileListener) {
                            compressAndUploadFileListener.onCompressPicProgress(progress);
                        }
                        // Progress is reported before this check, so after a failure the listener
                        // still sees progress rise while nothing more is collected.
                        if (mHasCompressPictureError) {
                            return;
                        }

                        compressImgPaths.add(file.getAbsolutePath());
                        mCurrentCount = mCurrentCount + 1;
                        // Completion is detected by count, and paths are stored in the order the
                        // success callbacks arrive.
                        if (mCurrentCount == mNeedCompressPictureSize) {
                            //全部压缩完毕之后，开始上传OSS
                            if (!isDetached()) {
                                mView.get().onCompressPicReturned(compressImgPaths);
                            }
                            // The upload starts even if the view has detached. UploadPictureList
                            // copies the paths into a new list, so clearing compressImgPaths right
                            // after does not empty the upload request.
                            UploadPictureList(compressImgPaths);
                            mCurrentCount = 0;
                            compressImgPaths.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        mHasCompressPictureError = true;
                        // With the error flag set, later successes return before counting, so this
                        // batch is never uploaded; only a new call clears the flag.
                        mCurrentCount = 0;
                        if (!isDetached()) {
                            mView.get().onCompressPicError(e);
                        }
                    }
                }).launch();
    }

    /**
     * 上传本地文件到OSS
     *
     * @param filePath 本地图片的路径
     */
    public void uploadFile(String filePath) {
        // The helper is fetched once and kept, so both upload methods share one instance.
        createOssUploadHelper();
        List<String> paths = new ArrayList<>();
        paths.add(filePath);
        // The request pairs the paths with the current user's id; results come back through this
        // presenter's OnUploadCallback methods.
        CyxxUploadB cyxxUploadB = new CyxxUploadB(paths, StudentModuleManager.getInstance().getCurrentUserId());
        mUploadHelper.uploadCommon(cyxxUploadB, this);
    }

    /**
     * 上传图片地址到OSS
     *
     * @param picturePaths 图片文件的本地路径list
     */
    public void UploadPictureList(List<String> picturePaths) {
        createOssUploadHelper();
        List<String> paths = new ArrayList<>();
        // An empty input still sends an upload request, with an empty path list.
        if (!CollectionUtil.isEmpty(picturePaths)) {
            paths.addAll(picturePaths);
        }
        CyxxUploadB cyxxUploadB = new CyxxUploadB(paths, StudentModuleManager.getInstance().getCurrentUserId());
        mUploadHelper.uploadCommon(cyxxUploadB, this);
    }

    /**
     * 构造上传oss辅助类
     */
    private void createOssUploadHelper() {
        if (null != mUploadHelper) {
            return;
        }
        mUploadHelper = CyxxUploadHelper.getInstance();
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to
     * grant permissions
     *
     * @param activity
     */
    private static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            // Only the write permission is checked, but both read and write are requested when it
            // is missing. Any exception is printed and swallowed, so the caller carries on.
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String createdDefaultSaveFile() {
        // The Luban target folder is the "temp" folder that FileUtil returns for this activity.
        File dir = FileUtil.getExternalFilesDir(mActivity, "temp");
        return dir.getAbsolutePath();
    }

    public void setCompressAndUploadFileListener(CompressAndUploadFileListener compressAndUploadFileListener) {
        this.compressAndUploadFileListener = compressAndUploadFileListener;
    }

    /**
     * OSS上传回调相关，将跟OSS辅助类相关的回调带出来了
     */
    public interface CompressAndUploadFileListener {
        /**
         * Runs from 0 when Luban starts to 1.0 when the last image of the batch succeeds.
         */
        void onCompressPicProgress(float progress);

        void onOSSUploadSuccess(List<String> fileNames);

        /**
         * The upload helper's integer progress, forwarded unchanged.
         */
        void onOSSUploadProcess(int progress);

        void onOSSUploadFail(Exception e);
    }

    /**
     * Upload results go only to the listener, never to the view; with no listener set they are
     * dropped.
     */
    @Override
    public void onSuccess(List<String> ossUrl) {
        if (null != compressAndUploadFileListener) {
            compressAndUploadFileListener.onOSSUploadSuccess(ossUrl);
        }
    }

    /**
     * State changes and the helper's startCompress notification are ignored.
     */
    @Override
    public void onStateChange(String state) {

    }

    @Override
    public void startCompress() {

    }

    /**
     * The helper's error text is wrapped in a plain Exception for the listener.
     */
    @Override
    public void onError(String errorMsg) {
        if (null != compressAndUploadFileListener) {
            compressAndUploadFileListener.onOSSUploadFail(new Exception(errorMsg));
        }
    }

    @Override
    public void onProgress(int progress) {
        if (null != compressAndUploadFileListener) {
            compressAndUploadFileListener.onOSSUploadProcess(progress);
        }
    }

}
