/*
 * A clickable row for a companion app that opens it, sends the user to a store app, installs a
 * downloaded APK or downloads it, and shows which of these states it is in. setThirdAppData must
 * come before any click or status check, because the package name, URL and file name drive every
 * path. checkThirdAppStatus re-reads the device so the row follows installs, uninstalls and
 * deleted files. mThirdAppStatus is the one state that switchThirdAppStatus turns into icon,
 * progress bar and text visibility. A finished download is marked by an empty file named after the
 * APK's MD5, and a later click installs an existing APK only when that marker exists.
 */
package com.iflytek.icola.student.modules.main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.IntentUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ThirdAppJumpWidget extends RelativeLayout {

    private static final String TAG = "ThirdAppJumpWidget";

    /**
     * Appended to the APK's MD5 to name the marker file written after a finished download.
     */
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private ImageView mIvRight;
    private View mIvDownload;
    private ProgressBar mPgDownloadPercent;
    private TextView mTvRightText;

    /**
     * Kept for later installs, store launches and path lookups made outside the constructor.
     */
    private Context mContext;

    private String mThirdAppPkgName;
    private String mThirdAppDownloadUrl;
    private String mThirdAppDownloadFileName;

    private DownloadUtil mDownloadUtil;
    enum ThirdAppStatus {
        WAIT_DOWNLOAD,
        DOWNLOADING,
        DOWNLOAD_FAIL,
        DOWNLOAD_SUCCESS,
        INSTALLED
    }
    /**
     * Null until init switches it to WAIT_DOWNLOAD. switchThirdAppStatus ignores a value equal to
     * the current one.
     */
    private ThirdAppStatus mThirdAppStatus;

    private Callback mCallback;

    public ThirdAppJumpWidget(Context context) {
        super(context);
        init(context, null);
    }

    public ThirdAppJumpWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThirdAppJumpWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ThirdAppJumpWidget(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_widget_third_app_jump, this);

        CommonUtils
                .setViewBackground(this, R.drawable.student_selector_xue_tang_press_color);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen_192));
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.dimen_36);
        int paddingVertical = getResources().getDimensionPixelSize(R.dimen.dimen_46);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvDownload = findViewById(R.id.iv_download);
        mPgDownloadPercent = (ProgressBar) findViewById(R.id.pg_download_percent);
        mTvRightText = (TextView) findViewById(R.id.tv_right_text);

        // Attributes exist only when the widget is inflated from XML. A zero icon id, or an empty
        // title or description, leaves the layout's own value in place.
        if (null != attrs) {
            TypedArray ta = context
                    .obtainStyledAttributes(attrs, R.styleable.student_ThirdAppJumpWidget);
            int icon = ta.getResourceId(R.styleable.student_ThirdAppJumpWidget_thirdAppIcon, 0);
            if (0 != icon) mIvIcon.setImageResource(icon);
            CharSequence title = ta.getText(R.styleable.student_ThirdAppJumpWidget_thirdAppTitle);
            if (!TextUtils.isEmpty(title)) mTvTitle.setText(title);
            CharSequence description = ta
                    .getText(R.styleable.student_ThirdAppJumpWidget_thirdAppDescription);
            if (!TextUtils.isEmpty(description)) mTvDescription.setText(description);
            // The TypedArray must be recycled after reading so the framework can reuse it.
            ta.recycle();
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickThirdApp();
            }
        });

        // Because the field starts null, this first switch always applies and shows the waiting
        // icon.
        switchThirdAppStatus(ThirdAppStatus.WAIT_DOWNLOAD);
    }

    //设置第三方应用数据
    public void setThirdAppData(String packageName, String downloadUrl, String downloadFileName) {
        // Only stores the values. The row's status is not re-checked until checkThirdAppStatus
        // runs or the row is clicked.
        mThirdAppPkgName = packageName;
        mThirdAppDownloadUrl = downloadUrl;
        mThirdAppDownloadFileName = downloadFileName;
    }

    //检测第三方应用状态
    public void checkThirdAppStatus() {
        // An installed package wins over any other state. Otherwise an INSTALLED row falls back to
        // waiting, since the package is gone. A DOWNLOAD_SUCCESS row falls back only if its APK
        // file is missing. DOWNLOADING, DOWNLOAD_FAIL and WAIT_DOWNLOAD stay as they are.
        if (isThirdAppInstalled()) {
            switchThirdAppStatus(ThirdAppStatus.INSTALLED);
        } else if (mThirdAppStatus == ThirdAppStatus.INSTALLED) {
            switchThirdAppStatus(ThirdAppStatus.WAIT_DOWNLOAD);
        } else if (mThirdAppStatus == ThirdAppStatus.DOWNLOAD_SUCCESS) {
            String downloadFilePath = getDownloadFilePath();
            boolean isDownloadFileExist = FileUtil.isFileExist(downloadFilePath);
            if (!isDownloadFileExist) {
                switchThirdAppStatus(ThirdAppStatus.WAIT_DOWNLOAD);
            }
        }
    }

    private void clickThirdApp() {
        // The callback hears of every click before the branch is chosen, even when nothing else
        // happens.
        if (null != mCallback) mCallback.clickThirdApp();

        if (isThirdAppInstalled()) {
            if (null != mCallback) mCallback.go2ThirdApp();
        } else {
            // When the store app checked by IntentUtil.isInstallSpecialApp is present, the click
            // opens that store for this package instead of downloading.
            if (IntentUtil.isInstallSpecialApp(mContext, "com.iflytek.mdmstore")
                    && !isThirdAppInstalled()) {
                IntentUtil.openStore(mContext, mThirdAppPkgName);
            } else {
                final String downloadFilePath = getDownloadFilePath();
                // With no APK on disk, a fresh download starts.
                if (!FileUtil.isFileExist(downloadFilePath)) {
                    go2DownloadThirdApp();
                } else {
                    // Computing the MD5 reads the whole APK, so it runs on an io thread. The
                    // result is handled on the main thread, where the views may be changed.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(FileUtil.isFileExist(
                                    getDownloadFileMD5Path(downloadFilePath)
                            ));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean isExist) {
                                    // A marker means a download of exactly this content finished,
                                    // so the file is installed. No marker means a partial or
                                    // changed file, so it is downloaded again.
                                    if (isExist) {
                                        TDevice.installAPK(mContext, downloadFilePath);
                                    } else {
                                        go2DownloadThirdApp();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any failure while hashing or checking falls back to
                                    // downloading again.
                                    MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath
                                            + " exception", e);
                                    go2DownloadThirdApp();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }
    }

    private void go2DownloadThirdApp() {
        // A click during a download does not start another one. Fail and stop move the state away
        // from DOWNLOADING, so the next click retries.
        if (mThirdAppStatus == ThirdAppStatus.DOWNLOADING) return;
        switchThirdAppStatus(ThirdAppStatus.DOWNLOADING);
        // Created on first use and reused for later downloads from this widget.
        if (null == mDownloadUtil) mDownloadUtil = new DownloadUtil();
        mDownloadUtil.download(mThirdAppDownloadUrl, getDownloadFilePath(),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onDownloadSuccess(final String path) {
                        // The install is started at once. The marker file is written on a separate
                        // thread because its name needs the MD5 of the finished file.
                        switchThirdAppStatus(ThirdAppStatus.DOWNLOAD_SUCCESS);
                        TDevice.installAPK(mContext, path);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //创建下载文件md5文件
                                String downloadFileMD5Path = getDownloadFileMD5Path(path);
                                File file = new File(downloadFileMD5Path);
                                FileUtil.createFile(file);
                            }
                        }).start();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Each progress value updates both the bar and the percent text.
                        updateDownloadPercent(progress);
                    }

                    @Override
                    public void onDownloadFailed(Throwable e) {
                        // Shows the fail icon and text. The next click goes through the normal
                        // path again and can retry.
                        switchThirdAppStatus(ThirdAppStatus.DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onDownloadStopped(int progress) {
                        // A stopped download returns the row to waiting and hides the progress
                        // views.
                        switchThirdAppStatus(ThirdAppStatus.WAIT_DOWNLOAD);
                    }
                });
    }

    private boolean isThirdAppInstalled() {
        // Relies on mThirdAppPkgName having been set through setThirdAppData.
        return TDevice.isPackageExist(mThirdAppPkgName);
    }

    private void switchThirdAppStatus(ThirdAppStatus status) {
        // Repeated states return early, so, for example, a repeated DOWNLOADING does not wipe the
        // percent already shown.
        if (mThirdAppStatus == status) return;
        mThirdAppStatus = status;
        switch (status) {
            case INSTALLED:
                mIvRight.setImageResource(R.drawable.student_icon_arrow_right_with_circle);
                mIvRight.setVisibility(VISIBLE);
                mIvDownload.setVisibility(GONE);
                mPgDownloadPercent.setVisibility(GONE);
                mTvRightText.setVisibility(GONE);
                break;
            case DOWNLOAD_SUCCESS:
                // Fills the bar to 100 and shows 100% before the views are made visible.
                updateDownloadPercent(100);
                mIvRight.setVisibility(GONE);
                mIvDownload.setVisibility(VISIBLE);
                mPgDownloadPercent.setVisibility(VISIBLE);
                mTvRightText.setVisibility(VISIBLE);
                break;
            case DOWNLOAD_FAIL:
                mIvRight.setImageResource(R.drawable.student_icon_download_fail);
                mIvRight.setVisibility(VISIBLE);
                mIvDownload.setVisibility(GONE);
                mPgDownloadPercent.setVisibility(GONE);
                mTvRightText.setText(R.string.student_download_fail);
                mTvRightText.setVisibility(VISIBLE);
                break;
            case DOWNLOADING:
                mIvRight.setVisibility(GONE);
                mIvDownload.setVisibility(VISIBLE);
                mPgDownloadPercent.setVisibility(VISIBLE);
                // The text is cleared until the first progress callback writes a percentage.
                mTvRightText.setText("");
                mTvRightText.setVisibility(VISIBLE);
                break;
            case WAIT_DOWNLOAD:
                mIvRight.setImageResource(R.drawable.student_icon_wait_download);
                mIvRight.setVisibility(VISIBLE);
                mIvDownload.setVisibility(GONE);
                mPgDownloadPercent.setVisibility(GONE);
                mTvRightText.setVisibility(GONE);
                mTvRightText.setText("");
                break;
            default:
                break;
        }
    }

    private void updateDownloadPercent(int progress) {
        mPgDownloadPercent.setProgress(progress);
        // For example, progress 42 sets the bar to 42 and the text to 42%.
        mTvRightText.setText(progress + "%");
    }

    //获取下载文件路径
    private String getDownloadFilePath() {
        // Joins the folder that FileUtil returns for "download" with mThirdAppDownloadFileName.
        File file = new File(FileUtil.getExternalFilesDir(mContext, "download"),
                mThirdAppDownloadFileName);
        return file.getAbsolutePath();
    }

    //获取下载文件md5路径
    private String getDownloadFileMD5Path(String downloadFilePath) {
        // The marker sits in the same folder and is named by the APK's MD5 plus the suffix. It
        // matches only an APK with that exact content, because changing the file changes the name
        // looked for.
        String fileMD5 = FileUtil.getFileMD5(downloadFilePath);
        String fileName = fileMD5 + DOWNLOAD_FILE_MD5_SUFFIX;
        File file = new File(FileUtil.getExternalFilesDir(mContext, "download"),
                fileName);
        return file.getAbsolutePath();
    }

    public void setCallback(
            Callback callback) {
        mCallback = callback;
    }

    /**
     * clickThirdApp fires on every click. go2ThirdApp fires only when the package is installed,
     * which leaves opening the app to the owner.
     */
    public interface Callback {
        void clickThirdApp();

        void go2ThirdApp();
    }
}
