/*
 * Shows one exported error-question document: it reads the record id, subject code, file name,
 * size and remote path from the launching Intent, then waits for storage permission before filling
 * the screen. The download state lives in mDownloadStatus and is changed only through
 * switchDownloadStatus, which also sets which buttons are visible. A finished download is recorded
 * in the ExportErrorQuesDetailEntityManager store under the record id, and queryLocalDownloadFile
 * reads it back to decide whether the file is present. Opening, sharing and deleting all start
 * from that stored path, and each also checks that the file still exists on disk.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.iflytek.icola.class_circle.material.MaterialUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.IntentUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SdCardUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.entity.ExportErrorQueDetailEntity;
import com.iflytek.icola.module_user_student.db.table_manager.ExportErrorQuesDetailEntityManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.widget.SelectShareToolsWidget;
import com.iflytek.xrx.lib_header.LeftIconRightIconHeader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * Screen controller for one exported file; the Intent extras must be set through start, because
 * initData reads them back under the same keys.
 */
public class ErrorQuesExportDetailActivity extends StudentBaseMvpActivity implements View.OnClickListener {

    /**
     * Request code passed to the permission settings screen; onActivityResult acts only on this
     * code.
     */
    private static final int REQ_CODE_PERMISSION_EXTERNAL_STORAGE = 100;

    /**
     * Screen states; each value picks a fixed set of visible views in switchDownloadStatus.
     */
    public enum DownloadStatus {
        WAIT_DOWNLOAD, DOWNLOADING, DOWNLOAD_FAIL, DOWNLOAD_SUCCESS
    }

    /**
     * Listener told of every requested state change, including repeats of the current state.
     */
    public interface Callback {
        void onDownloadStatusSwitched(DownloadStatus downloadStatus);
    }

    private static final String EXTRA_RECORD_ID = "recordId";
    private static final String EXTRA_SUBJECT_CODE = "subjectCode";
    private static final String EXTRA_FILE_NAME = "fileName";
    private static final String EXTRA_FILE_SIZE = "size";
    private static final String EXTRA_PATH = "filePath";
    private ImageView mHeaderIvRight;
    private ImageView mIvSubject;
    private TextView mTvName;
    private TextView mTvSize;
    private TextView mTvDownLoadStatus;
    private View mDownloadingContainer;
    private ProgressBar mProgressBarDownloading;
    private TextView mTvDownloadIng;

    /**
     * Optional; when null, state changes update only this screen.
     */
    private Callback mCallback;
    /**
     * Starts as null, so the first switchDownloadStatus call never matches it and always updates
     * the views.
     */
    private DownloadStatus mDownloadStatus;
    private int mRecordId;
    private String mSubjectCode;
    private String mFileName;
    private long mFileSize;
    private DownloadUtil mDownloadUtil;
    private TextView mTvPrint;
    /**
     * Remote location passed to DownloadUtil; when it is empty, go2DownloadFile does nothing.
     */
    private String mFileDownloadPath;

    /**
     * Missing extras later read back as 0 for the id and size, and as null for the strings.
     */
    public static void start(Context context, int recordId, String subjectCode,
                             String fileName, long fileSize, String filePath) {
        Intent intent = new Intent(context, ErrorQuesExportDetailActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);
        intent.putExtra(EXTRA_PATH, filePath);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_error_ques_export_detail;
    }

    @Override
    public void initData() {
        // Runs before initView in the base activity flow, so the fields are set before showView
        // reads them.
        Intent data = getIntent();
        if (data != null) {
            mRecordId = data.getIntExtra(EXTRA_RECORD_ID, 0);
            mSubjectCode = data.getStringExtra(EXTRA_SUBJECT_CODE);
            mFileName = data.getStringExtra(EXTRA_FILE_NAME);
            mFileSize = data.getLongExtra(EXTRA_FILE_SIZE, 0);
            mFileDownloadPath = data.getStringExtra(EXTRA_PATH);
        }
    }

    @Override
    public void initView() {
        LeftIconRightIconHeader leftIconRightIconHeader = $(R.id.header);
        mHeaderIvRight = leftIconRightIconHeader.getIvRight();
        // The delete icon stays hidden until a download succeeds; switchDownloadStatus shows it
        // only in DOWNLOAD_SUCCESS.
        mHeaderIvRight.setVisibility(View.GONE);
        leftIconRightIconHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // Deletion needs a confirm in this dialog; cancelling leaves both the file and its
                // stored record alone.
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.delete_file_title)
                        .setMessage(R.string.delete_file_msg)
                        .setNegativeText(R.string.cancel_text)
                        .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteFile();
                            }
                        }).build().show();
            }
        });
        mIvSubject = $(R.id.iv_subject);
        mTvName = $(R.id.tv_name);
        mTvSize = $(R.id.tv_size);
        mTvDownLoadStatus = $(R.id.tv_download_status);
        mDownloadingContainer = $(com.iflytek.icola.common.R.id.downloading_container);
        mProgressBarDownloading = $(com.iflytek.icola.common.R.id.progress_bar_downloading);
        mTvDownloadIng = $(com.iflytek.icola.common.R.id.tv_download_ing);
        mTvPrint = $(R.id.tv_print);
        mTvDownLoadStatus.setOnClickListener(this);
        mTvPrint.setOnClickListener(this);
        // The views are filled only after permission is granted, either at once or later in the
        // AndPermission callback or onActivityResult.
        getPermission();
    }

    @Override
    public void onBackPressed() {
        // Leaving while a download runs must first stop DownloadUtil, so that later callbacks do
        // not report to a closed screen.
        if (mDownloadStatus == DownloadStatus.DOWNLOADING) {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(com.iflytek.icola.common.R.string.download_ing_back_title)
                    .setMessage(com.iflytek.icola.common.R.string.download_ing_back_msg)
                    .setNegativeText(com.iflytek.icola.common.R.string.cancel_text)
                    .setPositiveText(com.iflytek.icola.common.R.string.leave, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mDownloadUtil is created lazily on the first download, so it can
                            // still be null here.
                            if (mDownloadUtil != null) {
                                mDownloadUtil.stopDownLoad();
                            }
                            finish();
                        }
                    }).build().show();
        } else {
            super.onBackPressed();
        }
    }

    private void deleteFile() {
        String locFilePath = queryLocalDownloadFile(mRecordId);
        // When the stored path is null or the file is already gone, nothing is deleted, the record
        // stays and the state does not change.
        if (FileUtil.isFileExist(locFilePath)) {
            // The record is removed before the file, so a later lookup no longer returns the
            // deleted path.
            deleteDownloadFile(mRecordId);
            FileUtil.delete(locFilePath);
            switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
        }
    }

    private void showView() {
        // Codes other than these three leave the icon as set in the layout.
        if (TextUtils.equals(mSubjectCode, "01")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_cn_big);
        } else if (TextUtils.equals(mSubjectCode, "03")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_en_big);
        } else if (TextUtils.equals(mSubjectCode, "02")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_math_big);
        }
        mTvName.setText(mFileName);
        // The byte count from the Intent is turned into readable text and placed in the size
        // string resource.
        mTvSize.setText(getResources().getString(R.string.student_text_file_size, MaterialUtil.formatFileSize(mFileSize)));
        initDownloadStatus();
    }

    /**
     * 初始化下载状态
     */
    protected void initDownloadStatus() {
        // The state comes from the stored record and the disk together: a record whose file is
        // missing counts as not downloaded.
        String locFilePath = queryLocalDownloadFile(mRecordId);
        if (!TextUtils.isEmpty(locFilePath) && FileUtil.isFileExist(locFilePath)) {
            switchDownloadStatus(DownloadStatus.DOWNLOAD_SUCCESS);
        } else {
            switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the status button and the print button are registered with this listener.
        int id = v.getId();
        if (id == R.id.tv_download_status) {
            clickDownloadStatus();
        } else if (id == R.id.tv_print) {
            showShareBottomDialog();
        }
    }

    private void showShareBottomDialog() {
        // Sharing needs a downloaded file; with no record or no file the tap is ignored, even
        // though the print button is shown only in DOWNLOAD_SUCCESS.
        final String localFilePath = queryLocalDownloadFile(mRecordId);
        if (TextUtils.isEmpty(localFilePath) || !FileUtil.isFileExist(localFilePath)) {
            return;
        }
        // The path is captured once here, so both share callbacks send the file that existed when
        // the dialog opened.
        final SelectShareToolsWidget shareWidget = new SelectShareToolsWidget(_this());
        final BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                .setView(shareWidget)
                .build();
        bottomDialogFragment.show(getSupportFragmentManager(), "SelectShareToolsWidget_BottomDialogFragment");
        shareWidget.setOnClickToolsListener(new SelectShareToolsWidget.OnClickToolsListener() {
            @Override
            public void onClickQQ() {
                // If the client is not installed, a hint is shown and the store page opens; the
                // dialog stays open so another choice can be made.
                if (!UMShareAPI.get(_this()).isInstall(_this(), SHARE_MEDIA.QQ)) {
                    ToastHelper.showCommonToast(_this(), R.string.install_qq_client_hint);
                    TDevice.gotoMarket2(_this(), "com.tencent.mobileqq");
                    return;
                }
                // Targets a fixed activity in the client package; if that activity cannot be
                // started, doShare catches the exception and only logs it.
                doShare("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", localFilePath);
                bottomDialogFragment.dismiss();
            }

            @Override
            public void onClickWeChat() {
                if (!UMShareAPI.get(_this()).isInstall(_this(), SHARE_MEDIA.WEIXIN)) {
                    ToastHelper.showCommonToast(_this(), R.string.install_wechat_client_hint);
                    TDevice.gotoMarket2(_this(), "com.tencent.mm");
                    return;
                }
                // Same flow as the button above, with a different package and share activity.
                doShare("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", localFilePath);
                bottomDialogFragment.dismiss();
            }

            @Override
            public void onClickCancel() {
                bottomDialogFragment.dismiss();
            }
        });
    }

    private void doShare(String packageName, String className, String filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Wildcard MIME type, so the receiving activity decides how to treat the stream.
            intent.setType("*/*");
            ComponentName component = new ComponentName(packageName, className);
            intent.setComponent(component);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(_this(), getApplicationContext().getPackageName() + ".fileprovider", new File(filePath)));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            }
            // Wrapping in a chooser still shows a system sheet even though the component is
            // already set.
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            MyLogUtil.d("ErrorQuesExportDetail_share", "ErrorQuesExportDetailActivity" + e.getMessage());
        }
    }

    private void getPermission() {
        // Both read and write storage access are needed, since the download writes to the SD card
        // path and open and share read the file back.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(this, permissions)) {
            showView();
        } else {
            AndPermission.with(ErrorQuesExportDetailActivity.this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showView();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A permanent denial offers the settings screen, and its result
                            // returns to onActivityResult; an ordinary denial closes the screen at
                            // once.
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_write_read))
                                        .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the app settings page with
                                                // REQ_CODE_PERMISSION_EXTERNAL_STORAGE so the result
                                                // can be checked on return.
                                                AndPermission.with(_this())
                                                        .runtime()
                                                        .setting()
                                                        .start(REQ_CODE_PERMISSION_EXTERNAL_STORAGE);
                                            }
                                        }).build().show();
                            } else {
                                finish();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 点击下载状态按钮事件
     */
    private void clickDownloadStatus() {
        // In DOWNLOAD_SUCCESS the button opens the file; in every other state, including
        // DOWNLOAD_FAIL for a retry, it starts a download.
        if (mDownloadStatus == DownloadStatus.DOWNLOAD_SUCCESS) {
            String locFilePath = queryLocalDownloadFile(mRecordId);
            // The file can disappear after the state was set, so the stale record is dropped and
            // the state goes back to WAIT_DOWNLOAD.
            if (!FileUtil.isFileExist(locFilePath)) {
                showToast(R.string.file_not_exist_re_download);
                deleteDownloadFile(mRecordId);
                switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
                return;
            }
            openFile(locFilePath);
        } else {
            go2DownloadFile();
        }
    }

    private void openFile(String locFilePath) {
        // Same reason as in doShare: from N the file goes through FileProvider with a read grant,
        // and older versions use IntentUtil.viewFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                File file = new File(locFilePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(_this(), getApplicationContext().getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The type is fixed to the Word document MIME type whatever the file extension is,
                // so only apps that claim that type are matched.
                intent.setDataAndType(uri, "application/msword");
                // 检查是否有可用的应用能处理这个意图
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showToast(com.iflytek.icola.common.R.string.cannot_open_file_type_hint);
                }
            } catch (Exception e) {
                MyLogUtil.d("ErrorQuesExportDetail_open", "ErrorQuesExportDetailActivity" + e.getMessage());
                // Shown when building the URI or starting the activity throws, for example when
                // the path is outside the FileProvider's configured roots.
                ToastHelper.showCommonToast(_this(), "您还没有安装打开相应文件的应用哦！");
            }
        } else {
            // A false return from IntentUtil.viewFile means no app could view the file, and a hint
            // is shown.
            if (!IntentUtil.viewFile(_this(), locFilePath)) {
                showToast(com.iflytek.icola.common.R.string.cannot_open_file_type_hint);
            }
        }
    }

    /**
     * 下载文件
     */
    private void go2DownloadFile() {
        // With no remote path there is nothing to fetch, so the state is left as it is.
        if (TextUtils.isEmpty(mFileDownloadPath)) {
            return;
        }
        realGo2DownloadFile();
    }

    /**
     * 真正去下载文件
     */
    private void realGo2DownloadFile() {
        // Repeated taps while a download runs are ignored; the state is set to DOWNLOADING before
        // the download starts so the next tap returns here.
        if (mDownloadStatus == DownloadStatus.DOWNLOADING) {
            return;
        }

        switchDownloadStatus(DownloadStatus.DOWNLOADING);

        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        String downloadFilePath = getDownloadFilePath();
        File file = new File(downloadFilePath);
        // A missing target gets its parent folders created; an existing file of the same name is
        // deleted so the new download does not mix with old content.
        if (!file.exists()) { // 目录不存在
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
        } else { // 删除已存在的文件
            FileUtil.delete(file);
        }
        // All callbacks below return early once the activity is finishing or destroyed, so no
        // views or database are touched after the screen has gone.
        mDownloadUtil.download(mFileDownloadPath, downloadFilePath, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadSuccess(String savePath) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Saves the path DownloadUtil reports, not the requested one, so later lookups
                // find the file where it was actually written.
                insertOrUpdateDownloadFile(mRecordId, mFileName, mFileDownloadPath, mFileSize, System.currentTimeMillis(), savePath);
                switchDownloadStatus(DownloadStatus.DOWNLOAD_SUCCESS);
            }

            @Override
            public void onDownloading(int progress) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Progress goes straight to the bar and label; the state stays DOWNLOADING.
                updateDownloadPercent(progress);
            }

            @Override
            public void onDownloadFailed(Throwable t) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // DOWNLOAD_FAIL shows the red retry button; a tap on it goes through
                // go2DownloadFile again.
                switchDownloadStatus(DownloadStatus.DOWNLOAD_FAIL);
                showToast(R.string.student_download_fail);
            }

            @Override
            public void onDownloadStopped(int progress) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Stopping, such as leaving through the back dialog, returns to WAIT_DOWNLOAD, and
                // no record is written.
                switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
            }
        });
    }

    /**
     * 保存更新下载的文件信息到缓存中
     */
    private void insertOrUpdateDownloadFile(int recordId, String name, String url, long size, long downloadTime, String downloadFilePath) {
        // Upsert keyed by record id: an existing entity is updated in place, otherwise a new one
        // is built, so each record id keeps one stored entry.
        ExportErrorQuesDetailEntityManager errorQuesDetailEntityManager = ExportErrorQuesDetailEntityManager.getInstance(_this());
        ExportErrorQueDetailEntity exportErrorQueDetailEntity = errorQuesDetailEntityManager.getExportErrorQueDetailEntity(recordId);
        if (exportErrorQueDetailEntity == null) {
            exportErrorQueDetailEntity = new ExportErrorQueDetailEntity(recordId,name,url,size,downloadTime,downloadFilePath);
        } else {
            exportErrorQueDetailEntity.setRecordId(recordId);
            exportErrorQueDetailEntity.setName(name);
            exportErrorQueDetailEntity.setUrl(url);
            exportErrorQueDetailEntity.setSize(size);
            exportErrorQueDetailEntity.setDownloadTime(downloadTime);
            exportErrorQueDetailEntity.setDownloadFilePath(downloadFilePath);
        }
        // The same call stores both the new and the updated entity.
        errorQuesDetailEntityManager.insertOrUpdateMaterialInfoEntity(exportErrorQueDetailEntity);
    }

    /**
     * 删除下载文件的信息，如果下载文件被删除时
     */
    private void deleteDownloadFile(int recordId) {
        ExportErrorQuesDetailEntityManager instance = ExportErrorQuesDetailEntityManager.getInstance(_this());
        // Null check before the delete; queryLocalDownloadFile calls the same instance without
        // one.
        if (instance == null) {
            return;
        }
        instance.deleteExportErrorQueDetailEntity(recordId);
    }

    /**
     * 查找缓存中有无下载文件
     *
     * @return 下载文件路径或者null
     */
    private String queryLocalDownloadFile(int recordId) {
        // Returns null when no entity exists; when one exists, its stored path is returned without
        // checking the disk, so callers must still test the file.
        ExportErrorQuesDetailEntityManager instance = ExportErrorQuesDetailEntityManager.getInstance(_this());
        ExportErrorQueDetailEntity exportErrorQuesDetailEntity = instance.getExportErrorQueDetailEntity(recordId);
        if (exportErrorQuesDetailEntity == null) {
            return null;
        }
        return exportErrorQuesDetailEntity.getDownloadFilePath();
    }

    /**
     * 切换下载状态
     */
    protected void switchDownloadStatus(DownloadStatus downloadStatus) {
        // The callback runs before the equality check, so listeners hear every request, even one
        // that changes nothing on screen.
        if (mCallback != null) {
            mCallback.onDownloadStatusSwitched(downloadStatus);
        }

        // Switching to the current state does not redraw the views or reset the progress.
        if (mDownloadStatus == downloadStatus) {
            return;
        }
        mDownloadStatus = downloadStatus;
        // Each branch sets the status button, the progress container, the print button and the
        // delete icon, so every state leaves a consistent set of visible controls.
        switch (mDownloadStatus) {
            case DOWNLOAD_SUCCESS:
                mTvDownLoadStatus.setText(R.string.open);
                CommonUtils.setViewBackground(mTvDownLoadStatus, R.drawable.bg_blue_shadow_corner);
                mTvDownLoadStatus.setVisibility(View.VISIBLE);
                mDownloadingContainer.setVisibility(View.GONE);
                mTvPrint.setVisibility(View.VISIBLE);
                mHeaderIvRight.setVisibility(View.VISIBLE);
                // Progress resets on every state except DOWNLOADING, so the next download starts
                // its bar from 0.
                updateDownloadPercent(0);
                break;
            case DOWNLOADING:
                mTvDownLoadStatus.setVisibility(View.GONE);
                mDownloadingContainer.setVisibility(View.VISIBLE);
                mTvPrint.setVisibility(View.GONE);
                mHeaderIvRight.setVisibility(View.GONE);
                break;
            case DOWNLOAD_FAIL:
                mTvDownLoadStatus.setText(R.string.retry_download);
                CommonUtils.setViewBackground(mTvDownLoadStatus, R.drawable.bg_red_shadow_corner);
                mTvDownLoadStatus.setVisibility(View.VISIBLE);
                mDownloadingContainer.setVisibility(View.GONE);
                mTvPrint.setVisibility(View.GONE);
                mHeaderIvRight.setVisibility(View.GONE);
                updateDownloadPercent(0);
                break;
            case WAIT_DOWNLOAD:
                mTvDownLoadStatus.setText(R.string.download);
                CommonUtils.setViewBackground(mTvDownLoadStatus, R.drawable.bg_blue_shadow_corner);
                mTvDownLoadStatus.setVisibility(View.VISIBLE);
                mDownloadingContainer.setVisibility(View.GONE);
                mTvPrint.setVisibility(View.GONE);
                mHeaderIvRight.setVisibility(View.GONE);
                updateDownloadPercent(0);
                break;
            default:
                break;
        }
    }

    /**
     * 更新下载百分比
     */
    private void updateDownloadPercent(int percent) {
        // percent is shown unchanged, for example 45 becomes "45%" inside the
        // download_ing_percent_str format.
        mProgressBarDownloading.setProgress(percent);
        mTvDownloadIng.setText(getString(R.string.download_ing_percent_str, percent + "%"));
    }

    private String getDownloadFilePath() {
        // For record 7 and name "a.doc" this gives <SD path>/<package name>/error/7_doc_a.doc; the
        // id prefix keeps exports that share a file name apart.
        return SdCardUtil.getNormalSDCardPath() + File.separator + _this().getPackageName() + File.separator + "error" + File.separator + mRecordId + "_doc_" + mFileName;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Results with other request codes are ignored; on return from settings, permission leads
        // to showView and its absence closes the screen.
        if (requestCode == REQ_CODE_PERMISSION_EXTERNAL_STORAGE) {
            if (AndPermission.hasPermissions(this, permissions)) {
                showView();
            } else {
                finish();
            }
        }
    }
}
