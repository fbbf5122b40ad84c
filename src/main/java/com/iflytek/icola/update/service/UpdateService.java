/*
 * Started Android service that checks for an app update, decides whether to fetch the APK,
 * downloads it on a background thread and notifies static listener lists. Commands arrive as an
 * int extra through start(). A check goes through GetUpdateInfoPresenter and is compared with the
 * installed version code. CalculateFileMD5Presenter then hashes any APK already on disk, and
 * onCalculateFileMD5Returned chooses between force install, download and announcing. Download
 * parameters, user id and listeners are static, so they must be set before the first command. The
 * command handler and the download thread share the flags and mDownloadThread.
 */
package com.iflytek.icola.update.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.service.BaseMvpService;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.update.event.UpgradeApkDownloadSuccessEvent;
import com.iflytek.icola.update.iview.ICalculateFileMD5View;
import com.iflytek.icola.update.iview.IGetUpdateInfoView;
import com.iflytek.icola.update.presenter.CalculateFileMD5Presenter;
import com.iflytek.icola.update.presenter.GetUpdateInfoPresenter;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends BaseMvpService
        implements IGetUpdateInfoView, ICalculateFileMD5View {

    private static final String TAG = UpdateService.class.getName();

    /**
     * Key of the int extra holding a CMD_ constant; a missing extra is read as CMD_CHECK_UPDATE.
     */
    private static final String EXTRA_CMD = "cmd";
    public static final int CMD_CHECK_UPDATE = 0x01;
    public static final int CMD_START_DOWNLOAD = 0x02;
    public static final int CMD_STOP_DOWNLOAD = 0x03;
    public static final int CMD_INSTALL = 0x04;
    public static final int CMD_MANUAL_UPDATE = 0x05;

    /**
     * Sent as isCustomMachine: 0x01 when LauncherUtil.istMachine() is true, otherwise 0x02.
     */
    public static final int CUSTOM_MACHINE = 0x01;
    public static final int NO_CUSTOM_MACHINE = 0x02;

    /**
     * While true, a found update is downloaded instead of announced, and force install is not
     * applied. The owning download thread and CMD_STOP_DOWNLOAD clear it.
     */
    private boolean isManualDownload = false;
    /**
     * Set inside the download thread's run, not when the thread is created. CMD_STOP_DOWNLOAD
     * clears it, and so does the owning thread when it ends.
     */
    private volatile boolean isDownloading = false;
    private boolean isManualCheckUpdate = false;
    /**
     * Polled before each chunk is written. CMD_STOP_DOWNLOAD sets it, and every new download
     * thread resets it when it starts running.
     */
    private volatile boolean isCancelDownloading = false;
    /**
     * Owner of the download file and the flags; a thread no longer referenced here stops without
     * touching either.
     */
    private volatile Thread mDownloadThread;

    /**
     * Static, so values from initDownloadParams and initUsersId outlive any service instance. If
     * they are unset when a command arrives, null goes into the request and the file path.
     */
    private static String downloadDir;
    private static String downloadFileName;
    private static String appname;
    private static String vendor;
    private static String userId;
    private GetUpdateInfoPresenter mGetUpdateInfoPresenter;
    private CalculateFileMD5Presenter mCalculateFileMD5Presenter;

    /**
     * Info from the last successful check; CMD_START_DOWNLOAD reuses it instead of sending a new
     * request.
     */
    private GetUpdateInfoResponse.DataBean mUpdateInfo;

    /**
     * Created on first add. The download list is copy-on-write because the download thread
     * iterates it while others may add or remove.
     */
    private static List<OnCheckUpdateListener> sOnCheckUpdateListenerList;
    private static List<OnForceInstallListener> sOnForceInstallListenerList;
    private static List<OnDownloadListener> sOnDownloadListenerList;

    /**
     * Call before the first command: the directory and name fix where the APK is written, checked
     * and installed from, and appName and vendorName go with every check.
     */
    public static void initDownloadParams(@NonNull String dir, @NonNull String fileName, @NonNull String appName, @NonNull String vendorName) {
        downloadDir = dir;
        downloadFileName = fileName;
        appname = appName;
        vendor = vendorName;
    }

    public static void initUsersId(@NonNull String usersId) {
        userId = usersId;
    }


    /**
     * Returns false for null or an already registered (equal) listener, and true once it is added.
     */
    public static boolean addOnCheckUpdateListener(OnCheckUpdateListener onCheckUpdateListener) {
        if (onCheckUpdateListener == null) {
            return false;
        }
        if (sOnCheckUpdateListenerList == null) {
            sOnCheckUpdateListenerList = new ArrayList<>();
        }
        if (sOnCheckUpdateListenerList.contains(onCheckUpdateListener)) {
            return false;
        }
        return sOnCheckUpdateListenerList.add(onCheckUpdateListener);
    }

    public static boolean removeOnCheckUpdateListener(OnCheckUpdateListener onCheckUpdateListener) {
        if (onCheckUpdateListener == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(sOnCheckUpdateListenerList)) {
            return false;
        }
        return sOnCheckUpdateListenerList.remove(onCheckUpdateListener);
    }

    public static boolean addOnForceInstallListener(OnForceInstallListener onForceInstallListener) {
        if (onForceInstallListener == null) {
            return false;
        }
        if (sOnForceInstallListenerList == null) {
            sOnForceInstallListenerList = new ArrayList<>();
        }

        if (sOnForceInstallListenerList.contains(onForceInstallListener)) {
            return false;
        }
        return sOnForceInstallListenerList.add(onForceInstallListener);
    }

    public static boolean removeOnForceInstallListener(OnForceInstallListener onForceInstallListener) {
        if (onForceInstallListener == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(sOnForceInstallListenerList)) {
            return false;
        }
        return sOnForceInstallListenerList.remove(onForceInstallListener);
    }

    public static boolean addOnDownloadListener(OnDownloadListener onDownloadListener) {
        if (onDownloadListener == null) {
            return false;
        }
        if (sOnDownloadListenerList == null) {
            sOnDownloadListenerList = new CopyOnWriteArrayList<>();
        }
        if (sOnDownloadListenerList.contains(onDownloadListener)) {
            return false;
        }
        return sOnDownloadListenerList.add(onDownloadListener);
    }

    public static boolean removeOnDownloadListener(OnDownloadListener onDownloadListener) {
        if (onDownloadListener == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(sOnDownloadListenerList)) {
            return false;
        }
        return sOnDownloadListenerList.remove(onDownloadListener);
    }

    /**
     * Any exception, including the one thrown for a null context or one from startService, is
     * caught and only logged, so the caller gets no failure signal.
     */
    public static void start(Context context, @ServiceCmd int cmd) {
        try {
            if (context == null) {
                throw new RuntimeException("UpdateService start context cannot be null!");
            }
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_CMD, cmd);
            context.startService(intent);
        } catch (Exception e) {
            MyLogUtil.d("UpdateService-------start" + e.getMessage());
        }
    }

    public UpdateService() {
    }

    /**
     * The service is only started, never bound; binding throws.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One request presenter per service instance; the MD5 presenter is created lazily on first
        // need.
        mGetUpdateInfoPresenter = new GetUpdateInfoPresenter(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored.
        if (intent != null) {
            @ServiceCmd int cmd = intent.getIntExtra(EXTRA_CMD, CMD_CHECK_UPDATE);
            switch (cmd) {
                case CMD_CHECK_UPDATE:
                    mGetUpdateInfoPresenter.getGetUpdateInfo(appname, vendor, !LauncherUtil.istMachine() ? NO_CUSTOM_MACHINE : CUSTOM_MACHINE, userId);
                    break;
                case CMD_MANUAL_UPDATE:
                    // Same request as an automatic check, but marked as started by the user.
                    isManualCheckUpdate=true;
                    mGetUpdateInfoPresenter.getGetUpdateInfo(appname, vendor, !LauncherUtil.istMachine() ? NO_CUSTOM_MACHINE : CUSTOM_MACHINE, userId);
                    break;

                case CMD_START_DOWNLOAD:
                    // Set even while downloading. When no info is cached, the later check result
                    // sees this flag and downloads instead of announcing.
                    isManualDownload = true;
                    if (!isDownloading) {
                        if (mUpdateInfo != null) {
                            downloadApk();
                        } else {
                            mGetUpdateInfoPresenter.getGetUpdateInfo(appname, vendor, !LauncherUtil.istMachine() ? NO_CUSTOM_MACHINE : CUSTOM_MACHINE, userId);
                        }
                    }
                    break;
                case CMD_STOP_DOWNLOAD:
                    // Only flags change. The running thread returns at its next chunk, and
                    // clearing isDownloading lets a later start spawn a fresh thread.
                    isManualCheckUpdate=false;
                    isManualDownload = false;
                    isDownloading = false;
                    isCancelDownloading = true;
                    break;

                case CMD_INSTALL:
                    // Installs whatever file is at the configured path, with no MD5 check here.
                    TDevice.installAPK(getApplicationContext(), new File(downloadDir, downloadFileName));
                    break;
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Null means the server has no newer version; a non-null argument carries the request error.
     */
    private void dispatchOnNoNewVersionFounded(ApiException e) {

        if (CollectionUtil.isEmpty(sOnCheckUpdateListenerList)) {
            return;
        }

        // Null entries are skipped; each dispatcher iterates its static list on the calling
        // thread.
        for (OnCheckUpdateListener listener : sOnCheckUpdateListenerList) {
            if (listener != null) {
                listener.onNoNewVersionFounded(e);
            }
        }
    }

    private void dispatchOnNewVersionFounded(GetUpdateInfoResponse.DataBean updateInfo, boolean isInstallApkReady) {

        if (CollectionUtil.isEmpty(sOnCheckUpdateListenerList)) {
            return;
        }

        for (OnCheckUpdateListener listener : sOnCheckUpdateListenerList) {
            if (listener != null) {
                listener.onNewVersionFounded(updateInfo, isInstallApkReady);
            }
        }
    }


    private void dispatchOnForceInstall(GetUpdateInfoResponse.DataBean updateInfo, boolean isInstallApkReady) {

        if (CollectionUtil.isEmpty(sOnForceInstallListenerList)) {
            return;
        }

        for (OnForceInstallListener listener : sOnForceInstallListenerList) {
            if (listener != null) {
                listener.onForceInstall(updateInfo, isInstallApkReady);
            }
        }
    }

    /**
     * Called from the download thread, so download listeners run there, not on the main thread.
     */
    private void dispatchOnDownloadProgress(int progress) {

        if (CollectionUtil.isEmpty(sOnDownloadListenerList)) {
            return;
        }

        for (OnDownloadListener listener : sOnDownloadListenerList) {
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }
    }

    private void dispatchOnDownloadSuccess() {

        if (CollectionUtil.isEmpty(sOnDownloadListenerList)) {
            return;
        }

        for (OnDownloadListener listener : sOnDownloadListenerList) {
            if (listener != null) {
                listener.onDownloadSuccess();
            }
        }
    }


    private void dispatchOnDownloadError() {

        if (CollectionUtil.isEmpty(sOnDownloadListenerList)) {
            return;
        }

        for (OnDownloadListener listener : sOnDownloadListenerList) {
            if (listener != null) {
                listener.onDownloadError();
            }
        }
    }

    @Override
    public void onGetUpdateInfoStart() {

    }

    @Override
    public void onGetUpdateInfoReturned(GetUpdateInfoResponse response) {
        // Non-OK responses end here: only CODE_NO_UPDATE_INFO is reported, and any other code
        // returns without notifying anyone.
        if (response.isOK()) {
            mUpdateInfo = response.getData();
        } else {
            if (response.code == GetUpdateInfoResponse.CODE_NO_UPDATE_INFO) {
                dispatchOnNoNewVersionFounded(null);
            }
            return;
        }

        int apkVersionCode = mUpdateInfo.getCode();
        int currentApkVersionCode = TDevice.getVersionCode();
        // A newer version needs a strictly higher code: server 105 against installed 105 reports
        // no new version.
        if (apkVersionCode <= currentApkVersionCode) {
            dispatchOnNoNewVersionFounded(null);
            return;
        }

        // A file already at the target path may be the new APK, so its MD5 is computed
        // asynchronously. With no file, the same decision runs at once with a null MD5, which
        // marks the file unusable.
        File installApkFile = new File(downloadDir, downloadFileName);
        if (installApkFile != null && installApkFile.exists()) {
            if (mCalculateFileMD5Presenter == null) {
                mCalculateFileMD5Presenter = new CalculateFileMD5Presenter(this);
            }
            mCalculateFileMD5Presenter.calculateFileMD5(installApkFile);
        } else {
            onCalculateFileMD5Returned(null);
        }

    }

    @Override
    public void onGetUpdateInfoError(ApiException e) {
        // The no-update code is reported like a normal no-update result, with null; other errors
        // reach listeners as the exception.
        if (e.getCode() == GetUpdateInfoResponse.CODE_NO_UPDATE_INFO) {
            dispatchOnNoNewVersionFounded(null);
        } else {
            dispatchOnNoNewVersionFounded(e);
        }
    }


    @Override
    public void onCalculateFileMD5Start() {

    }

    /**
     * Receives the existing file's MD5, or null when there is no file or the hash failed, and
     * picks what to do with mUpdateInfo.
     */
    @Override
    public void onCalculateFileMD5Returned(String fileMd5) {

        File installApk = new File(downloadDir, downloadFileName);
        // Usable only if the file exists and its MD5 equals the server value, ignoring case.
        boolean isApkFileCannotUse = !installApk.exists() || fileMd5 == null || !fileMd5.equalsIgnoreCase(mUpdateInfo.getMd5());
        MyLogUtil.d(TAG, "apkFileCannotUse-->" + isApkFileCannotUse);

        // Force install applies only when the check was not started by CMD_START_DOWNLOAD.
        if (mUpdateInfo.isForceInstall() && !isManualDownload) {


            // Auto-download needs Wi-Fi and no running download. Listeners hear of the force
            // install at once either way, with ready false until a usable file exists.
            if (!isDownloading && isApkFileCannotUse) {
                if (NetUtils.isWifiConnected(getApplicationContext())) {
                    downloadApk();
                } else {
                    MyLogUtil.d(TAG, "当期网络环境为非WIFI环境，取消强制安装下的自动下载行为");
                }
            }
            dispatchOnForceInstall(mUpdateInfo, !isApkFileCannotUse);
        } else {
            // A usable file is announced as ready. A manual download starts downloading and
            // announces nothing. The manual-check and automatic branches both announce the version
            // as not ready.
            if (!isApkFileCannotUse) {
                dispatchOnNewVersionFounded(mUpdateInfo, true);
            } else if (isManualDownload) {//手动下载，下载后直接安装
                if (!isDownloading) {
                    downloadApk();
                }
            } else if (isManualCheckUpdate) {//手动检测更新，如果有更新，弹框提示
                dispatchOnNewVersionFounded(mUpdateInfo, false);
            } else {
                dispatchOnNewVersionFounded(mUpdateInfo, false);
            }
        }

    }

    @Override
    public void onCalculateFileMD5Error(Throwable throwable) {
        onCalculateFileMD5Returned(null);
    }

    /**
     * Each call starts a new thread and records it in mDownloadThread first, so a previously
     * started thread detects that it has been replaced.
     */
    private void downloadApk() {
        final Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MyLogUtil.d(TAG, "run: 开始下载新的apk包-->" + mUpdateInfo.getDownpath());
                isDownloading = true;
                isCancelDownloading = false;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(mUpdateInfo.getDownpath());
                    conn = (HttpURLConnection) url.openConnection();
                    // Only connecting has a 5 s limit; no read timeout is set.
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Accept-Encoding", "musixmatch");
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    is = conn.getInputStream();
                    File dir = new File(downloadDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, downloadFileName);
                    // Checked after connecting but before the old file is deleted, so a replaced
                    // thread never removes the file its successor writes.
                    if (mDownloadThread != Thread.currentThread()) {
                        // replaced while connecting: the new thread owns the file
                        return;
                    }
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // Is -1 when the server sends no length; progress then stays negative and
                    // nothing is reported.
                    int length = conn.getContentLength();
                    int count = 0;
                    long total = 0L;
                    byte[] b = new byte[4096];
                    int progress = 0;
                    int old_progress = 0;
                    while ((count = is.read(b)) != -1) {
                        // The ownership test matters too, because a newer thread resets
                        // isCancelDownloading to false.
                        if (isCancelDownloading || mDownloadThread != Thread.currentThread()) {
                            // cancelled: skip the md5 check, only clean up
                            return;
                        }
                        fos.write(b, 0, count);
                        total += count;
                        // Integer percent, reported only when it rises by at least one point. With
                        // 2,000,000 bytes, 4096 written gives 0 and is skipped, while 20,480 gives
                        // 1 and is reported.
                        progress = (int) (total * 100.0f / length);
                        if (progress - old_progress < 1) {
                            continue;
                        }
                        old_progress = progress;

                        MyLogUtil.d(TAG, "run: 下载进度 " + old_progress);
                        dispatchOnDownloadProgress(old_progress);
                    }
                    // Reached only after the stream ends; the hash covers the file on disk.
                    String localMD5 = FileUtil.getFileMD5(file);
                    String remoteMD5 = mUpdateInfo.getMd5();

                    // Success means both a listener call and an EventBus post carrying the update
                    // info.
                    if (localMD5.equalsIgnoreCase(remoteMD5)) {
                        dispatchOnDownloadSuccess();

                        MyLogUtil.d(TAG, "run: 下载完成，发送安装事件");
                        EventBus.getDefault().post(new UpgradeApkDownloadSuccessEvent(mUpdateInfo));
                    } else {
                        MyLogUtil.d(TAG, "run: 下载完成，但是md5值校验不通过，认为下载失败");
                        dispatchOnDownloadError();
                    }
                } catch (IOException e) {
                    // An I/O failure at any step reports a download error; the cancel and replace
                    // returns report nothing.
                    MyLogUtil.e(TAG, "IOException", e);
                    dispatchOnDownloadError();
                } finally {
                    // a replaced thread leaves the flags to the download that replaced it
                    if (mDownloadThread == Thread.currentThread()) {
                        isManualDownload = false;
                        isDownloading = false;
                        isManualCheckUpdate = false;
                        isManualDownload = false;
                    }
                    // Runs on every exit, including the early returns for cancellation or
                    // replacement.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        MyLogUtil.e(TAG, "Exception", e);
                    }
                }
            }
        });
        // Assigned before start so the new thread sees itself as owner from its first check.
        mDownloadThread = downloadThread;
        downloadThread.start();

    }

    /**
     * Source-only annotation that lets lint check the cmd passed to start against the five CMD_
     * constants.
     */
    @IntDef({CMD_CHECK_UPDATE, CMD_START_DOWNLOAD, CMD_STOP_DOWNLOAD, CMD_INSTALL, CMD_MANUAL_UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceCmd {

    }

    /**
     * Called only from the check-result handlers, never from the download thread.
     */
    public interface OnCheckUpdateListener {

        /**
         * 当没有新版本可更新的时候回调
         * 1. 服务器已是最新版本
         * 2. 在校验更新接口出错的时候，返回的errorCode不为-102，即非无新版本更新的错误
         *
         * @param e 失败的异常
         */
        void onNoNewVersionFounded(ApiException e);

        /**
         * 发现有新版本可以更新的时回调
         */
        void onNewVersionFounded(GetUpdateInfoResponse.DataBean updateInfo, boolean isUpdateApkReady);
    }

    /**
     * Receives every force-install decision, whether or not a download was started for it.
     */
    public interface OnForceInstallListener {

        /**
         * 当前应用必须被强制安装升级
         *
         * @param updateInfo          更新参数
         * @param isInstallApkReady 是否更新Apk已经下载好了本地
         */
        void onForceInstall(GetUpdateInfoResponse.DataBean updateInfo, boolean isInstallApkReady);
    }

    /**
     * All three callbacks run on the download thread. Success needs an MD5 match, error follows a
     * mismatch or I/O failure, and cancellation sends nothing.
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnDownloadListener {

        void onDownloadProgress(int progress);

        void onDownloadSuccess();

        void onDownloadError();
    }
}
