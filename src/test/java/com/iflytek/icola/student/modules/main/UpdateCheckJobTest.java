package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Job 1's update check: the server's newer version is offered, and its downloaded package is verified and ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckJobTest {
    private StubServer mServer;
    private final AtomicReference<GetUpdateInfoResponse.DataBean> mOffered = new AtomicReference<>();
    private final AtomicReference<Boolean> mReady = new AtomicReference<>();
    private final AtomicBoolean mDownloaded = new AtomicBoolean();

    private final UpdateService.OnCheckUpdateListener mCheck = new UpdateService.OnCheckUpdateListener() {
        @Override public void onNewVersionFounded(GetUpdateInfoResponse.DataBean updateInfo, boolean isInstallApkReady) {
            mOffered.set(updateInfo);
            mReady.set(isInstallApkReady);
        }
        @Override public void onNoNewVersionFounded(ApiException e) { throw new AssertionError("no update offered"); }
    };
    private final UpdateService.OnDownloadListener mDownload = new UpdateService.OnDownloadListener() {
        @Override public void onDownloadProgress(int progress) { }
        @Override public void onDownloadSuccess() { mDownloaded.set(true); }
        @Override public void onDownloadError() { throw new AssertionError("download failed"); }
    };

    @Before
    public void setUp() {
        mServer = MainTestServer.start();
        UpdateService.addOnCheckUpdateListener(mCheck);
        UpdateService.addOnDownloadListener(mDownload);
    }

    @After
    public void tearDown() {
        UpdateService.removeOnCheckUpdateListener(mCheck);
        UpdateService.removeOnDownloadListener(mDownload);
        mServer.stop();
    }

    private static Intent started(int cmd) {
        UpdateService.start(RuntimeEnvironment.getApplication(), cmd);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndThenReadyToInstall() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "app_update");
        dir.mkdirs();
        // as the student module sets it up at start
        UpdateService.initDownloadParams(dir.getAbsolutePath(), "icola_student.apk", "colestu", "");

        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, started(UpdateService.CMD_CHECK_UPDATE)).create();
        service.startCommand(0, 1);
        MainTestServer.await(() -> mOffered.get() != null);
        assertEquals("9.9.0", mOffered.get().getVersion());
        assertFalse(new File(dir, "icola_student.apk").exists());

        service.withIntent(started(UpdateService.CMD_START_DOWNLOAD)).startCommand(0, 2);
        MainTestServer.await(mDownloaded::get);
        assertTrue(new File(dir, "icola_student.apk").length() > 0);

        // checked again, the downloaded package matches the update's md5 and is ready to install
        mOffered.set(null);
        service.withIntent(started(UpdateService.CMD_CHECK_UPDATE)).startCommand(0, 3);
        MainTestServer.await(() -> mOffered.get() != null);
        assertTrue(mReady.get());
    }
}
