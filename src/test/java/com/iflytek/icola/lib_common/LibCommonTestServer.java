/*
 * Starts the stub server and prepares the app to talk to it as a logged-in student. It also gives
 * tests a waiting loop and an empty view for driving screens and presenters. start() must run
 * first in each test. It points the stored base URL at the server, marks the environment as custom
 * and initialises the H5 domain from that setting. It then logs in over Retrofit and rebuilds
 * Retrofit so that every later request carries the session headers. await() lets a test wait for
 * answers that come back on another thread, and View gives presenters a context without a real
 * screen.
 */
package com.iflytek.icola.lib_common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.UserService;
import com.iflytek.icola.module_user_student.login.vo.request.LoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import stubserver.StubServer;

/**
 * The stubs/ server with stu001 logged in: the app is a debuggable build pointed at the server's
 * custom address (as DebugActivity leaves it), its Retrofit sends the session's token and safeid,
 * and H5Domain is initialised from that setting as at app start.
 */
public final class LibCommonTestServer {
    /**
     * The user key given to the disk cache, and the id tests use to look up the logged-in
     * student's record in the server's store; the login in start() is expected to be this user.
     */
    public static final String STUDENT_ID = "s1001";

    private LibCommonTestServer() {
    }

    public static StubServer start() {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TDevice.initTDevice(app);
        // The disk cache is initialised before the rule is registered and the model saved, and it
        // keys its files by STUDENT_ID.
        DiskCacheManager.init(app, () -> STUDENT_ID);
        DiskCacheManager.registerClassCacheFileRule(BaseUrlModel.class, new CacheFileRule("student_base_url_model", "student_base_url_cache", false));
        BaseUrlModel model = new BaseUrlModel();
        // The stored base URL is the server's address plus its API path, so the app's API calls
        // reach the stub.
        model.setBaseUrl(server.url() + StubServer.API);
        DiskCacheManager.getInstance().saveCacheData(model);
        // This setting is saved before H5Domain.init, which reads it.
        BaseUtil.saveEnvironment(app, BaseUtil.Environment.CUSTOM);
        H5Domain.init(app);

        // The first Retrofit passes requests through unchanged, since no token exists before
        // login.
        RetrofitUtils.initRetrofit(app, chain -> chain.proceed(chain.request()));
        // blockingFirst holds the test thread until the login answer arrives; start() relies on
        // this login succeeding, because its token and safeid are read straight from the body.
        LoginResponse.DataBean login = RetrofitUtils.getRetrofit().create(UserService.class)
                .login(new LoginRequest(null, "stu001", CipherUtil.desEncrypt("abc12345")).getParams())
                .blockingFirst().response().body().getData();
        // Rebuilding Retrofit replaces the pass-through client, so every call made after start()
        // carries the session's token and safeid headers.
        RetrofitUtils.initRetrofit(app, chain -> chain.proceed(chain.request().newBuilder()
                .header("token", login.getToken()).header("safeid", login.getSafeid()).build()));
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on a background thread). */
    public static void await(BooleanSupplier condition) {
        // The deadline is two minutes from now. The condition is checked before each round, so one
        // that already holds returns at once without idling the looper.
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the server in time");
            }
            // Idling the main looper runs callbacks that the background thread posted; the 10 ms
            // sleep gives that thread time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** A screen's view with nothing on it, for a presenter under test. */
    public static class View implements IAddPresenterView {
        @Override public void addPresenter(BasePresenter presenter) { }
        @Override public void showToast(String msg) { }
        @Override public void showToast(int resId) { }
        @Override public void showLongToast(String msg) { }
        @Override public void showProgress() { }
        @Override public void showProgress(String msg) { }
        @Override public void showProgress(boolean closable) { }
        @Override public void showProgress(boolean closable, String msg) { }
        @Override public void hideProgress() { }
        @Override public void close() { }
        /**
         * The application is returned so presenters that need a context still get one; every other
         * method here does nothing.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void addDisposable(Disposable disposable) { }
    }
}
