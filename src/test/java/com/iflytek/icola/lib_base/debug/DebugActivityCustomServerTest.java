/*
 * Runs DebugActivity under Robolectric against a local stub server. setUp starts the server and
 * prepares the app as its student module would at start. The test types the server's address, taps
 * the switch button with System.exit blocked, and rebuilds Retrofit on the saved address. It then
 * sends two requests through real presenters, whose answers reach small recording views on the
 * main looper; awaitOnMain idles that looper until an answer arrives. An EventBus listener,
 * registered only around the second request, records the TokenInvalidEvent.
 */
package com.iflytek.icola.lib_base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_base.debug.activity.DebugActivity;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.net.vo.TokenInvalidEvent;
import com.iflytek.icola.lib_base.ui.BasePresenterView;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_oss.iview.IGetUploadTokenView;
import com.iflytek.icola.lib_oss.model.response.GetUploadTokenResponse;
import com.iflytek.icola.lib_oss.presenter.GetUploadTokenPresenter;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.update.iview.IGetUpdateInfoView;
import com.iflytek.icola.update.presenter.GetUpdateInfoPresenter;
import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * DebugActivity's custom server: the address typed there is where the app's requests go, and
 * their answers (data, or a server error code) come back through MvpSafetyObserver into the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugActivityCustomServerTest {
    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // A debuggable build (its manifest says so), set up as the app's student module sets
        // itself up at start.
        assertTrue((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        TDevice.initTDevice(app);
        DiskCacheManager.init(app, () -> null);
        // The cache rule for BaseUrlModel is registered before any activity is built, so it
        // already exists when the switch runs.
        DiskCacheManager.registerClassCacheFileRule(BaseUrlModel.class,
                new CacheFileRule("student_base_url_model", "student_base_url_cache", false));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void customAddressTakesTheAppsRequestsAndBringsBackDataAndErrors() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AppHost user = new AppHost();
        // The typed address is the stub server's own URL, so every later request reaches it.
        user.type((EditText) activity.findViewById(R.id.custom_ip_et), server.url());
        // Switching ends with the app closing itself (System.exit), to start again on the new
        // server; here the exit is stopped so the test goes on as the restarted app.
        withExitBlocked(() -> user.tap(activity.findViewById(R.id.btn_switch_to_custom)));
        // After the tap the screen is closing and the current environment reads as CUSTOM.
        assertTrue(activity.isFinishing());
        assertEquals(BaseUtil.Environment.CUSTOM, BaseUtil.getCurrentEnvironment(app));
        // The restarted app builds its Retrofit on the saved address (here without the header
        // interceptor that StudentModuleManager adds).
        RetrofitUtils.initRetrofit(app, null);

        // An endpoint without login answers with data.
        UpdateView updateView = new UpdateView();
        new GetUpdateInfoPresenter(updateView).getGetUpdateInfo("colestu", "", 0, "");
        // Waits until the view holds either a response or an error, so a failure is reported by
        // the asserts below and not as a hang.
        awaitOnMain(() -> updateView.response != null || updateView.error != null);
        assertNull(updateView.error);
        // The version comes from the stub server's answer, so the request must have reached it.
        assertEquals("9.9.0", updateView.response.getData().getVersion());

        // One that needs a login, asked without one: the server's -103, and the app hears that
        // the token is invalid.
        TokenListener tokenListener = new TokenListener();
        EventBus.getDefault().register(tokenListener);
        try {
            UploadTokenView tokenView = new UploadTokenView();
            // GetUploadTokenPresenter's request is the one that needs a login; no login exists in
            // this test.
            new GetUploadTokenPresenter(tokenView).getUploadToken("a.png");
            awaitOnMain(() -> tokenView.response != null || tokenView.error != null);
            assertNull(tokenView.response);
            // The error keeps the code the server sent.
            assertEquals(-103, tokenView.error.getCode());
            // The raw answer stays with the error, for the screens that read its fields.
            String body = ((ServerException) tokenView.error.getCause()).getResponse();
            // The code parsed from the raw body equals the error's own code, showing the body is
            // the server's answer unchanged.
            assertEquals(-103, JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt());
            assertNotNull(tokenListener.event);
        } finally {
            // Unregistering in finally keeps a failed assert from leaving the listener on the
            // default bus for later tests.
            EventBus.getDefault().unregister(tokenListener);
        }
    }

    /**
     * Polls for up to 30 seconds: each pass runs every ready main-looper task, where the
     * presenters deliver, then sleeps 10 ms so the network thread can move on. An interrupt
     * becomes an AssertionError, and the final check runs once more, so an answer arriving at the
     * deadline still counts.
     */
    private static void awaitOnMain(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer reached the view", done.getAsBoolean());
    }

    /**
     * Installs a SecurityManager that allows everything except exiting, which throws
     * SecurityException with the status, and restores the earlier manager in finally; the
     * suppression is there because SecurityManager is deprecated for removal.
     */
    @SuppressWarnings("removal")
    private static void withExitBlocked(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // The empty permission checks allow every other action, including putting the earlier
            // manager back in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Records the update answer or error for awaitOnMain and the asserts to read; the start
     * callback does nothing.
     */
    static class UpdateView extends BasePresenterView implements IGetUpdateInfoView {
        GetUpdateInfoResponse response;
        ApiException error;

        @Override
        public void onGetUpdateInfoStart() {
        }

        @Override
        public void onGetUpdateInfoReturned(GetUpdateInfoResponse response) {
            this.response = response;
        }

        @Override
        public void onGetUpdateInfoError(ApiException e) {
            error = e;
        }
    }

    /**
     * Records the upload-token answer or error; the test expects only the error to be set.
     */
    static class UploadTokenView extends BasePresenterView implements IGetUploadTokenView {
        GetUploadTokenResponse response;
        ApiException error;

        @Override
        public void onGetUploadTokenStart() {
        }

        @Override
        public void onGetUploadTokenReturned(GetUploadTokenResponse response) {
            this.response = response;
        }

        @Override
        public void onGetUploadTokenError(ApiException e) {
            error = e;
        }
    }

    public static class TokenListener {
        TokenInvalidEvent event;

        @Subscribe
        public void onTokenInvalid(TokenInvalidEvent event) {
            this.event = event;
        }
    }
}
