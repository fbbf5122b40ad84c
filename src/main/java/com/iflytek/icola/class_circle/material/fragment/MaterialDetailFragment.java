/*
 * Shows one course material: an icon chosen by its type, its name, its formatted size, and one
 * action button whose label and background follow a four-state download status. Tapping the button
 * opens an already downloaded file with a viewer picked by material type, or starts a download.
 * When no download URL is known yet, a presenter is asked for one, and the download continues in
 * onDownloadUrlSafeReturned. Subclasses store the downloaded-file records through the three
 * abstract methods, keyed by the resource id. initView relies on the fields that initData parses
 * from the arguments, and download callbacks are ignored once the fragment is detached.
 */
package com.iflytek.icola.class_circle.material.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.iflytek.icola.class_circle.material.MaterialUtil;
import com.iflytek.icola.class_circle.material.TypeConst;
import com.iflytek.icola.class_circle.material.iview.IDownloadUrlSafeView;
import com.iflytek.icola.class_circle.material.model.response.DownloadUrlSafeResponse;
import com.iflytek.icola.class_circle.material.presenter.DownloadUrlSafePresenter;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.activity.FullScreenAudioPlayActivity;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.IntentUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SdCardUtil;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implements IDownloadUrlSafeView so the presenter created in getDownloadUrl reports back through
 * the three onDownloadUrlSafe callbacks below.
 */
public abstract class MaterialDetailFragment extends BaseMvpFragment implements IDownloadUrlSafeView {
    private static final String TAG = "MaterialDetailFragment";

    /**
     * Bundle keys read by initData; whoever builds the arguments must use these keys with the
     * value types int, String, String, double and boolean.
     */
    protected static final String EXTRA_TYPE = "type";
    protected static final String EXTRA_NAME = "name";
    protected static final String EXTRA_RES_ID = "resId";
    protected static final String EXTRA_SIZE = "size";
    protected static final String EXTRA_IS_NEED_DEAL_MATERIAL_NAME = "extra_is_need_deal_material_name";

    /**
     * 资料文件类型
     */
    private int mMaterialType;
    /**
     * 资料名称
     */
    private String mMaterialName;
    /**
     * 资料ID
     */
    protected String mMaterialResId;
    /**
     * 资料的文件下载地址
     */
    private String mMaterialDownloadUrl;
    /**
     * 资料大小
     */
    private double mMaterialSize;

    /**
     * When true, realGo2DownloadFile saves under the SD card root using the material name as
     * given, not the prefixed name in the material folder built by getDownloadFilePath.
     */
    private boolean mIsNeedDealMaterialName;

    private ImageView mIvType;
    private TextView mTvDownloadStatus;

    /**
     * Holds the progress bar and percent text; it is visible only in the DOWNLOADING state.
     */
    private View mDownloadingContainer;
    private ProgressBar mProgressBarDownloading;
    private TextView mTvDownloadIng;

    /**
     * Null until the first switchDownloadStatus call; clickDownloadStatus treats null like any
     * state other than DOWNLOAD_SUCCESS and starts a download.
     */
    private DownloadStatus mDownloadStatus;
    /**
     * Created on the first real download and reused after that; onBackPressed stops it when the
     * user leaves during a download.
     */
    private DownloadUtil mDownloadUtil;

    private DownloadUrlSafePresenter mDownloadUrlSafePresenter;

    /**
     * Optional listener, notified on every switchDownloadStatus call, including calls that repeat
     * the current state.
     */
    private Callback mCallback;

    /**
     * Captured in initView and used by the click listener for the storage permission check and
     * request.
     */
    private Context context;
    private Activity activity;

    /**
     * 是否请求了获取存储权限
     */
    private boolean requestPermission;

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_material_detail;
    }

    @Override
    public void initData() {
        // With no arguments, every field keeps its default: type 0, size 0.0, and a null name and
        // id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMaterialType = bundle.getInt(EXTRA_TYPE, 0);
            mMaterialName = bundle.getString(EXTRA_NAME);
            mMaterialResId = bundle.getString(EXTRA_RES_ID);
            mMaterialSize = bundle.getDouble(EXTRA_SIZE, 0.0D);

            mIsNeedDealMaterialName = bundle.getBoolean(EXTRA_IS_NEED_DEAL_MATERIAL_NAME, false);
        }
    }

    @Override
    public void initView() {
        // Stored before any view lookup so the click listener set in initEvent has them ready.
        context = getContext();
        activity = getActivity();
        mIvType = $(R.id.iv_type);
        TextView tvName = $(R.id.tv_name);
        TextView tvSize = $(R.id.tv_size);
        mTvDownloadStatus = $(R.id.tv_download_status);

        mDownloadingContainer = $(R.id.downloading_container);
        mProgressBarDownloading = $(R.id.progress_bar_downloading);
        mTvDownloadIng = $(R.id.tv_download_ing);

        showFileTypeIcon();

        tvName.setText(mMaterialName);
        // The raw size in mMaterialSize is turned into display text by MaterialUtil.formatFileSize
        // and placed into the size string resource.
        tvSize.setText(getString(R.string.file_size_str, MaterialUtil.formatFileSize(mMaterialSize)));

        // A subclass that returns false here must call initDownloadStatus itself later; until then
        // mDownloadStatus stays null and a tap starts a download.
        if (canInitDownloadStatusInInitView()) {
            //判断资料文件是否已经下载了
            initDownloadStatus();
        }
    }

    @Override
    public void initEvent() {
        mTvDownloadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each tap and set only when a permission request was just issued. The
                // request returns at once, so clickDownloadStatus runs without waiting for the
                // user's answer; a failed download then shows the plain download label in blue
                // instead of the red retry style.
                requestPermission = false;
                int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 asks for external storage write access on the host activity.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    requestPermission = true;
                }
                clickDownloadStatus();
            }
        });
    }

    /**
     * Hook for subclasses; the default lets initView read the stored record straight away.
     */
    protected boolean canInitDownloadStatusInInitView() {
        return true;
    }

    /**
     * Only the stored record is consulted here: an empty or null path means not downloaded.
     * Whether the file still exists is checked later, when the open button is tapped.
     */
    protected void initDownloadStatus() {
        String downLoadFilePath = queryLocalDownloadFile(mMaterialResId);
        if (TextUtils.isEmpty(downLoadFilePath)) {
            switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
        } else {
            switchDownloadStatus(DownloadStatus.DOWNLOAD_SUCCESS);
        }
    }

    /**
     * Returns the local path saved for this resource id, or an empty or null value when there is
     * no record.
     */
    protected abstract String queryLocalDownloadFile(String mMaterialResId);

    /**
     * Called after a successful download with the material's details, the current time in
     * milliseconds and the path the file was saved to.
     */
    protected abstract void insertOrUpdateDownloadFile(String mMaterialResId, int materialType, String materialName, String mMaterialDownloadUrl, double materialSize, long currentTimeMillis, String downloadFilePath);

    /**
     * Removes only the record; callers that also want the file gone delete it themselves first, as
     * clickDeleteFile does.
     */
    protected abstract void deleteDownloadFile(String mMaterialResId);

    /**
     * @return true 继续按返回键fragment退出和activity退出继续执行；如果需要有自定义行为可以返回false
     */
    @Override
    public boolean onBackPressed() {
        // While downloading, back is intercepted with a confirm dialog, and returning false keeps
        // the fragment and activity open. Choosing leave stops the download and then finishes the
        // activity. In every other state, true lets normal back handling run.
        if (mDownloadStatus == DownloadStatus.DOWNLOADING) {
            new CommonAlertDialog.Builder(getActivity())
                    .setTitle(R.string.download_ing_back_title)
                    .setMessage(R.string.download_ing_back_msg)
                    .setNegativeText(R.string.cancel_text)
                    .setPositiveText(R.string.leave, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //停止下载并返回
                            if (mDownloadUtil != null) {
                                mDownloadUtil.stopDownLoad();
                            }
                            getActivity().finish();
                        }
                    })
                    .build().show();

            return false;
        }

        return true;
    }

    /**
     * 显示文件类型Icon
     */
    private void showFileTypeIcon() {
        // Several types share an icon (doc and docx, xls and xlsx, ppt and pptx, the three image
        // types), and any type not listed gets the unknown icon.
        int resIconId;
        switch (mMaterialType) {
            case TypeConst.TYPE_DOC:
            case TypeConst.TYPE_DOCX:
                resIconId = R.drawable.icon_word;
                break;
            case TypeConst.TYPE_PDF:
                resIconId = R.drawable.icon_pdf;
                break;
            case TypeConst.TYPE_TXT:
                resIconId = R.drawable.icon_txt;
                break;
            case TypeConst.TYPE_XLSX:
            case TypeConst.TYPE_XLS:
                resIconId = R.drawable.icon_excel;
                break;
            case TypeConst.TYPE_PPT:
            case TypeConst.TYPE_PPTX:
                resIconId = R.drawable.icon_ppt;
                break;
            case TypeConst.TYPE_JPG:
            case TypeConst.TYPE_JPEG:
            case TypeConst.TYPE_PNG:
                resIconId = R.drawable.icon_picture_material;
                break;
            case TypeConst.TYPE_MP3:
                resIconId = R.drawable.icon_music;
                break;
            case TypeConst.TYPE_MP4:
                resIconId = R.drawable.icon_video;
                break;
            default:
                resIconId = R.drawable.icon_unknown;
                break;
        }
        mIvType.setImageResource(resIconId);
    }

    /**
     * The callback runs before the equality check, so listeners hear about repeated states too,
     * while views are only redrawn on a real change. Example: two DOWNLOAD_SUCCESS calls in a row
     * notify the callback twice but set the views once.
     */
    protected void switchDownloadStatus(DownloadStatus downloadStatus) {
        if (mCallback != null) {
            mCallback.onDownloadStatusSwitched(downloadStatus);
        }
        if (mDownloadStatus == downloadStatus) {
            return;
        }
        mDownloadStatus = downloadStatus;

        switch (mDownloadStatus) {
            case WAIT_DOWNLOAD: {
                mTvDownloadStatus.setText(R.string.download);
                CommonUtils.setViewBackground(mTvDownloadStatus, R.drawable.bg_blue_shadow_corner);
                mTvDownloadStatus.setVisibility(View.VISIBLE);

                mDownloadingContainer.setVisibility(View.GONE);
                // Resets the bar and text to 0% so the next download starts from zero on screen.
                updateDownloadPercent(0);
                break;
            }
            // Progress is left as it is here; onDownloading updates it while the download runs.
            case DOWNLOADING: {
                mTvDownloadStatus.setVisibility(View.GONE);
                mDownloadingContainer.setVisibility(View.VISIBLE);
                break;
            }
            case DOWNLOAD_FAIL: {
                // A failure right after a permission request shows the normal download style, not
                // the red retry style, because the download may have failed only for lack of
                // permission.
                if (requestPermission) {
                    mTvDownloadStatus.setText(R.string.download);
                    CommonUtils.setViewBackground(mTvDownloadStatus, R.drawable.bg_blue_shadow_corner);
                } else {
                    mTvDownloadStatus.setText(R.string.retry_download);
                    CommonUtils.setViewBackground(mTvDownloadStatus, R.drawable.bg_red_shadow_corner);
                }

                mTvDownloadStatus.setVisibility(View.VISIBLE);
                mDownloadingContainer.setVisibility(View.GONE);
                updateDownloadPercent(0);
                break;
            }
            case DOWNLOAD_SUCCESS: {
                mTvDownloadStatus.setText(R.string.open);
                CommonUtils.setViewBackground(mTvDownloadStatus, R.drawable.bg_blue_shadow_corner);
                mTvDownloadStatus.setVisibility(View.VISIBLE);

                mDownloadingContainer.setVisibility(View.GONE);
                updateDownloadPercent(0);
                break;
            }
        }
    }

    /**
     * Example: 42 sets the bar to 42 and fills the percent string with "42%".
     */
    private void updateDownloadPercent(int downloadPercent) {
        mProgressBarDownloading.setProgress(downloadPercent);
        mTvDownloadIng.setText(getString(R.string.download_ing_percent_str, downloadPercent + "%"));
    }

    /**
     * Examples: name "notes.json" gives "notes.txt"; name "lesson" with a type mapped to "pdf"
     * gives "<millis>.pdf"; no mapping but URL path "/f/a.mp4" gives "<millis>.mp4"; nothing found
     * gives just "<millis>". Every result is prefixed with "<resId>_<type>_" inside the app's
     * material folder.
     */
    private String getDownloadFilePath() {
        String downloadFileName = "";

        //如果上传的资料名称有扩展名使用该扩展名
        String extension = MimeTypeMap.getFileExtensionFromUrl(mMaterialName);
        if (!TextUtils.isEmpty(extension)) {
            downloadFileName = mMaterialName;
            // contains and replace act on every ".json" in the name, not only on a trailing one.
            if (downloadFileName.contains(".json")) {
                //下载保存到本地的文件名后缀改成.txt 不然在用系统查看器的时候，默认查看器看不了文件内容
                downloadFileName = downloadFileName.replace(".json", ".txt");
            }
        } else {
            //如果上传资料的名称没有扩展名，查看文件类型，如果能找到扩展名，使用时间戳+扩展名称
            extension = TypeConst.sFileTypeMap.get(mMaterialType);
            String newDownloadUrl;
            if (TextUtils.isEmpty(extension)) {
                //无法从文件类型中取到对应的扩展名，设置时间戳作为文件名
                //并尝试应用下载文件地址获取扩展名
                try {
                    // An unparseable URL is only logged, which leaves extension empty and gives a
                    // timestamp-only name.
                    URL url = new URL(mMaterialDownloadUrl);
                    newDownloadUrl = url.getPath();
                    if (!TextUtils.isEmpty(newDownloadUrl)) {
                        int index = newDownloadUrl.lastIndexOf(".");
                        if (index != -1) {
                            // The substring keeps the dot, so the timestamp is joined to it
                            // directly below, while the mapped extension further down has a dot
                            // added.
                            extension = newDownloadUrl.substring(index);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(extension)) {
                    downloadFileName = downloadFileName + System.currentTimeMillis();
                } else {
                    downloadFileName = System.currentTimeMillis() + extension;
                }
            } else {
                downloadFileName = System.currentTimeMillis() + "." + extension;
            }
        }
        // The resId and type prefix keeps downloads of different materials apart even when their
        // names match; resolveInsideDir keeps the result inside the material folder.
        String downloadFilePath = resolveInsideDir(SdCardUtil.getNormalSDCardPath() + File.separator
                + getActivity().getPackageName() + File.separator + "material", mMaterialResId + "_" + mMaterialType + "_" + downloadFileName);
        return downloadFilePath;
    }

    /**
     * Uses the raw material name as the file name directly under the SD card path;
     * resolveInsideDir still cuts a name such as "../x" down to "x".
     */
    private String getIsNeedDealMaterialNameDownloadFilePath() {
        return resolveInsideDir(SdCardUtil.getNormalSDCardPath(), mMaterialName);
    }

    /**
     * 将相对路径拼接到目录下，若结果不在该目录内则只保留文件名部分
     */
    private static String resolveInsideDir(String baseDir, String relativePath) {
        // Canonical paths resolve ".." and links, and the joined path is kept only when its
        // canonical form lies under the base. Example: base "/sd/m" with "1_2_a.pdf" is kept,
        // while "../../a.pdf" falls back to "/sd/m/a.pdf". A null relative path becomes the text
        // "null" through String.valueOf.
        File base = new File(baseDir);
        File target = new File(base, String.valueOf(relativePath));
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as "/sd/m2/x" from matching base
            // "/sd/m"; a target equal to the base itself is also rejected.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (target.getCanonicalPath().startsWith(prefix)) {
                return target.getPath();
            }
        } catch (IOException e) {
            // A failure while building canonical paths also leads to the filename-only fallback
            // below.
            e.printStackTrace();
        }
        String name = new File(String.valueOf(relativePath)).getName();
        // getName keeps only the last path segment; an empty, "." or ".." name becomes a
        // timestamp, so the result is always a direct child of base.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return new File(base, name).getPath();
    }

    /**
     * In DOWNLOAD_SUCCESS the tap opens the stored file; in every other state, including null, it
     * starts a download.
     */
    private void clickDownloadStatus() {
        if (mDownloadStatus == DownloadStatus.DOWNLOAD_SUCCESS) {
            String downLoadFilePath = queryLocalDownloadFile(mMaterialResId);
            //下载完成 点击打开文件
            if (!FileUtil.isFileExist(downLoadFilePath)) {
                //文件为不存在,清除数据库对应记录，允许重新下载文件
                showToast(R.string.file_not_exist_re_download);
                // The record is removed and the state reset so the next tap downloads the file
                // again.
                deleteDownloadFile(mMaterialResId);
                switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
                return;
            }
            // Images, audio and video open in the app's own screens; every other type is handed to
            // an outside viewer.
            switch (mMaterialType) {
                case TypeConst.TYPE_JPG:
                case TypeConst.TYPE_JPEG:
                case TypeConst.TYPE_PNG: {
                    //图片类直接在本地图片预览
                    ImagePreviewActivity.actionStart(getActivity(), false, new String[]{downLoadFilePath});
                    break;
                }
                case TypeConst.TYPE_MP3: {
                    //音频类开始播放音频
                    FullScreenAudioPlayActivity.start(getActivity(), 0, downLoadFilePath, mMaterialName);
                    break;
                }
                case TypeConst.TYPE_MP4: {
                    //视频类开始播放视频
                    VideoPlayActivity.startPlay(getActivity(), null, downLoadFilePath);
                    break;
                }
                default: {
                    //其他类型直接查看文件,适配7.0使用FileProvider
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            File file = new File(downLoadFilePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri contentUri = FileProvider.getUriForFile(getActivity(), context.getApplicationContext().getPackageName() + ".fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //根据文件类型获取文件后缀
                            String fileSuffix = TypeConst.sFileTypeMap.get(mMaterialType);
                            //如果根据文件类型获取文件类型后缀失败，则根据文件类型id，到map中获取文件类型
                            if (TextUtils.isEmpty(fileSuffix)) {
                                fileSuffix = TypeConst.sFileTypeMap.get(mMaterialType);
                            }
                            // getMimeType returns an empty string when the suffix is null or not
                            // in its list.
                            String fileFormat = getMimeType(fileSuffix);
                            // A nonzero type uses the MIME type mapped from it; type 0 takes the
                            // suffix from the saved file name instead. Example: "12_0_555.docx"
                            // gives "docx", then "application/msword".
                            if (mMaterialType != 0) {
                                intent.setDataAndType(contentUri, fileFormat);
                            } else {
                                //从文件名中获取文件后缀名，并获取对应文件类型
                                String fileName = file.getName();
                                int lastIndex = fileName.lastIndexOf(".");
                                if (lastIndex > -1) {
                                    String innerSuffix = fileName.substring(lastIndex + 1);
                                    if (TextUtils.isEmpty(innerSuffix)) {
                                        // A name ending in a dot has an empty suffix, so the MIME
                                        // type is looked up from the whole path instead.
                                        fileFormat = FileUtil.getFileMimeType(downLoadFilePath);
                                        intent.setDataAndType(contentUri, fileFormat);
                                    } else {
                                        fileFormat = getMimeType(innerSuffix);
                                        intent.setDataAndType(contentUri, fileFormat);
                                    }
                                } else {
                                    //无法获取文件名后缀，可尝试按照文件路径获取文件格式
                                    fileFormat = FileUtil.getFileMimeType(downLoadFilePath);
                                    intent.setDataAndType(contentUri, fileFormat);
                                }
                            }
                            // resolveActivity returns null when no installed app handles the
                            // intent, which shows a hint instead of starting it; any exception
                            // above, such as FileProvider rejecting the path, shows a toast.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                showToast(R.string.cannot_open_file_type_hint);
                            }
                        } catch (Exception e) {
                            ToastHelper.showCommonToast(getActivity(), "您还没有安装打开相应文件的应用哦！");
                        }
                    } else {
                        // Before Android 7.0, IntentUtil.viewFile opens the path and returns false
                        // when it cannot, which triggers the same hint.
                        if (!IntentUtil.viewFile(getActivity(), downLoadFilePath)) {
                            //无法通过IntentUtil.viewFile打开文件
                            showToast(R.string.cannot_open_file_type_hint);
                        }
                    }
                    break;
                }
            }
        } else {
            //开始去下载文件
            go2DownloadFile();
        }
    }

    /**
     * 获取文件的格式类型
     */
    private String getMimeType(String fileType) {
        // The suffix is lowercased first, so "PDF" gives "application/pdf"; unknown or null
        // suffixes give "". ppt and pptx, and xls and xlsx, share one MIME type each.
        String fileFormat = "";
        if (!TextUtils.isEmpty(fileType)) {
            fileType = fileType.toLowerCase();
        }
        if (TextUtils.equals(fileType, "txt")) {
            fileFormat = "text/*";
        } else if (TextUtils.equals(fileType, "pptx") || TextUtils.equals(fileType, "ppt")) {
            fileFormat = "application/vnd.ms-powerpoint";
        } else if (TextUtils.equals(fileType, "xlsx") || TextUtils.equals(fileType, "xls")) {
            fileFormat = "application/vnd.ms-excel";
        } else if (TextUtils.equals(fileType, "doc") || TextUtils.equals(fileType, "docx")) {
            fileFormat = "application/msword";
        } else if (TextUtils.equals(fileType, "pdf")) {
            fileFormat = "application/pdf";
        } else if (TextUtils.equals(fileType, "rmvb")) {
            fileFormat = "video/*";
        } else if (TextUtils.equals(fileType, "jpg") || TextUtils.equals(fileType, "jpeg") || TextUtils.equals(fileType, "png") || TextUtils.equals(fileType, "JPG")) {
            fileFormat = "image/jpeg";
        } else if (TextUtils.equals(fileType, "mp3") || TextUtils.equals(fileType, "wav")) {
            fileFormat = "audio/*";
        } else if (TextUtils.equals(fileType, "mp4")) {
            fileFormat = "video/*";
        }
        return fileFormat;
    }


    private void go2DownloadFile() {
        MyLogUtil.i(TAG, "准备去下载资料文件--go2DownloadFile");
        // Runs first so that a resource id that is itself a link skips the server lookup for a
        // URL.
        judgeMaterialResId(mMaterialResId);

        // Once a URL has been stored in the field, later taps and retries go straight to the
        // download without asking the presenter again.
        if (TextUtils.isEmpty(mMaterialDownloadUrl)) {
            //下载地址为空，要先去获取一下下载地址
            MyLogUtil.i(TAG, "下载地址为空，要先去获取一下下载地址");
            getDownloadUrl();
        } else {
            realGo2DownloadFile();
        }
    }

    /**
     * 当资料id中含有http标识，则视为下载链接
     *
     * @param mMaterialResId 资源id
     */
    private void judgeMaterialResId(String mMaterialResId) {
        // Matches "http" anywhere in the id, so https links are caught as well.
        if (!TextUtils.isEmpty(mMaterialResId) && mMaterialResId.contains("http")) {
            mMaterialDownloadUrl = mMaterialResId;
        }
    }

    private void getDownloadUrl() {
        // The presenter is created once and reused, and rebuilt only when missing or detached.
        if (mDownloadUrlSafePresenter == null || mDownloadUrlSafePresenter.isDetached()) {
            mDownloadUrlSafePresenter = new DownloadUrlSafePresenter(this);
        }
        mDownloadUrlSafePresenter.downloadUrlSafe(mMaterialResId);
    }

    @Override
    public void onDownloadUrlSafeStart() {
        showDefaultLoadingDialog("");
    }

    @Override
    public void onDownloadUrlSafeReturned(DownloadUrlSafeResponse response) {
        // The loading dialog shown in onDownloadUrlSafeStart is dismissed on every result path,
        // both success and failure.
        dismissDefaultLoadingDialog();

        //判断是否请求成功
        if (!response.isOK()) {
            // On failure the download status is left unchanged, so the button stays tappable; the
            // toast shows the server message or, when that is empty, a generic text followed by
            // the code.
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                showToast(getString(R.string.download_url_safe_unknown_error) + code);
            }
            return;
        }

        //请求下载地址成功 直接下载
        mMaterialDownloadUrl = response.getData();
        realGo2DownloadFile();
    }

    @Override
    public void onDownloadUrlSafeError(ApiException e) {
        dismissDefaultLoadingDialog();
        // An error also leaves the status unchanged; only the message is shown.
        showToast(e.getDisplayMessage());
    }

    /**
     * 真实去下载文件
     */
    private void realGo2DownloadFile() {
        // Guards against a second start, for example a URL result that arrives while a download is
        // already running.
        if (mDownloadStatus == DownloadStatus.DOWNLOADING) {
            return;
        }

        // Switched before the path is built, so the button is hidden and the progress view shown
        // at once.
        switchDownloadStatus(DownloadStatus.DOWNLOADING);
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        String downloadFilePath;
        if (mIsNeedDealMaterialName) {
            downloadFilePath = getIsNeedDealMaterialNameDownloadFilePath();
        } else {
            downloadFilePath = getDownloadFilePath();
        }
        MyLogUtil.i(TAG, "realGo2DownloadFile--downloadFilePath--" + downloadFilePath);

        // An old file at the target path is deleted so the download writes a fresh copy; otherwise
        // the missing parent folders are created, and the mkdirs result is not checked.
        File downloadFile = new File(downloadFilePath);
        if (!downloadFile.exists()) {
            File parentDir = downloadFile.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
        } else {
            FileUtil.delete(downloadFile);
        }
        MyLogUtil.i(TAG, "realGo2DownloadFile--开始下载--" + mMaterialDownloadUrl);
        mDownloadUtil.download(mMaterialDownloadUrl, downloadFilePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadSuccess(String savePath) {
                // Each callback returns early once the fragment is detached, so no record is
                // written and no view is touched after it leaves.
                if (CommonUtils.isFragmentDetached(MaterialDetailFragment.this)) {
                    return;
                }
                // The record is saved before the state switch, and performClick then runs the
                // button's listener; with the state at DOWNLOAD_SUCCESS, that opens the new file
                // right away.
                insertOrUpdateDownloadFile(mMaterialResId, mMaterialType, mMaterialName, mMaterialDownloadUrl, mMaterialSize, System.currentTimeMillis(), savePath);
                switchDownloadStatus(DownloadStatus.DOWNLOAD_SUCCESS);
                mTvDownloadStatus.performClick();
            }

            @Override
            public void onDownloading(int progress) {
                if (CommonUtils.isFragmentDetached(MaterialDetailFragment.this)) {
                    return;
                }
                updateDownloadPercent(progress);
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                // The throwable is serialized to JSON for the log, or an empty string when it is
                // null.
                MyLogUtil.i(TAG, "onDownloadFailed--下载失败--" + (e == null ? "" : GsonUtils.toJson(e)));
                if (CommonUtils.isFragmentDetached(MaterialDetailFragment.this)) {
                    return;
                }
                switchDownloadStatus(DownloadStatus.DOWNLOAD_FAIL);
                showToast(R.string.download_fail);
            }

            @Override
            public void onDownloadStopped(int progress) {
                if (CommonUtils.isFragmentDetached(MaterialDetailFragment.this)) {
                    return;
                }
                // A stopped download returns to WAIT_DOWNLOAD, which also resets the progress to
                // 0%.
                switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
            }
        });
    }

    /**
     * Public so the host can offer deletion. After the user confirms, the file at the stored path
     * is deleted, then its record, and the button returns to the download state.
     */
    public void clickDeleteFile() {
        new CommonAlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_file_title)
                .setMessage(R.string.delete_file_msg)
                .setNegativeText(R.string.cancel_text)
                .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除本地文件及对应记录
                        String downLoadFilePath = queryLocalDownloadFile(mMaterialResId);
                        FileUtil.delete(downLoadFilePath);

                        deleteDownloadFile(mMaterialResId);

                        showToast(R.string.file_has_deleted);

                        switchDownloadStatus(DownloadStatus.WAIT_DOWNLOAD);
                    }
                })
                .build().show();
    }

    /**
     * 下载状态
     */
    public enum DownloadStatus {
        /**
         * 等待下载中
         */
        WAIT_DOWNLOAD,
        /**
         * 正在下载中
         */
        DOWNLOADING,
        /**
         * 下载失败
         */
        DOWNLOAD_FAIL,
        /**
         * 已经下载完成
         */
        DOWNLOAD_SUCCESS
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        /**
         * Called from switchDownloadStatus with the requested state on every call, even when it
         * matches the current state.
         */
        void onDownloadStatusSwitched(DownloadStatus downloadStatus);
    }
}
