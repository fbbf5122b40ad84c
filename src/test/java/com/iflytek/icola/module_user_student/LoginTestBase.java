package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.router.router.ui.IComponentRouter;
import com.iflytek.router.router.ui.IUIRouter;
import com.iflytek.router.router.ui.UIRouterManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the start and account tests share: the stubs/ server, the app pointed at it, the host,
 * and a route that notes the main-screen call when nothing in the app opens that screen. Each
 * test is a class of its own, so each runs in a fresh process (surefire does not reuse forks), as
 * the app starts from scratch.
 */
public abstract class LoginTestBase {

    protected static final String PKG = "com.iflytek.icola.";
    protected static StubServer sServer;

    protected AppHost mHost;
    protected Application mApp;
    protected Bundle mRoutedToMain;
    private final IComponentRouter mMainRoute = new IComponentRouter() {
        @Override
        public boolean openUri(Activity activity, String urlStr, Bundle bundle) {
            return openUri(activity, Uri.parse(urlStr), bundle);
        }

        @Override
        public boolean openUri(Activity activity, Uri uri, Bundle bundle) {
            mRoutedToMain = bundle;
            return true;
        }

        @Override
        public boolean verifyUri(Uri uri) {
            return "app_student".equals(uri.getScheme()) && "student_main".equals(uri.getHost());
        }
    };

    @BeforeClass
    public static void startServer() {
        sServer = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        AppHost.useServer(sServer);
        // Below the app's own router: it sees the main-screen route only if nothing in the app
        // opens it.
        UIRouterManager.getInstance().registerUI(mMainRoute, IUIRouter.PRIORITY_LOW);
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        UIRouterManager.getInstance().unregisterUI(mMainRoute);
    }

    /** Starts the app from its launcher and agrees to the agreement, which a new user sees first. */
    protected void acceptAgreement() {
        mHost.launchApp(300);
        awaitTop(mHost, PKG + "student.modules.user_agreement.UserAgreementActivity");
        mHost.click(R.id.tv_agree);
        awaitTop(mHost, PKG + "module_user_student.login.LoginActivity");
    }

    /** Starts the app as the state-control platform does, with its at, and agrees where asked. */
    protected void launchWithPlatformAt(String at) {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        mHost.open(launch.putExtra("at", at));
        String agreement = PKG + "student.modules.user_agreement.UserAgreementActivity";
        awaitTop(mHost, agreement);
        mHost.click(R.id.tv_agree);
        // the login screen signs in with the at as it opens, at times before it is seen in front
        mHost.runUntil(() -> mHost.top() == null || !mHost.top().getClass().getName().equals(agreement), 60000);
        awaitLoginAnswer();
        agreeToAuthorisation(mHost);
    }

    protected void loginAs(String account, String pwd) {
        acceptAgreement();
        mHost.type(R.id.et_account, account);
        mHost.type(R.id.et_pwd, pwd);
        mHost.click(R.id.tv_login);
        awaitLoginAnswer();
        mHost.run(300);
        agreeToAuthorisation(mHost);
    }

    /** Lets the app run until the login screen gives way, or refuses with a message. */
    protected void awaitLoginAnswer() {
        mHost.runUntil(() -> mHost.top() == null || !mHost.top().getClass().getName().endsWith(".LoginActivity")
                || AppHost.latestToast() != null, 60000);
    }

    /** Lets the app run until the screen in front is className (at most 30 s); returns the screen in front. */
    public static Activity awaitTop(AppHost host, String className) {
        return host.runUntil(() -> host.top() != null && host.top().getClass().getName().equals(className), 60000);
    }

    /**
     * Agrees on the authorisation screen, which the main screen opens over itself while no
     * agreement is stored; does nothing when another screen is in front. Returns the screen in front.
     */
    public static Activity agreeToAuthorisation(AppHost host) {
        if (host.top() instanceof AuthorizationActivity) {
            host.click(R.id.tv_agree);
            host.runUntil(() -> !(host.top() instanceof AuthorizationActivity), 60000);
        }
        return host.top();
    }

    /**
     * Opens the change-password screen (as Mine does; Mine is the main screen's part) and submits
     * the old and new password.
     */
    protected void changePassword(String oldPwd, String newPwd) {
        mHost.open(new Intent().setClassName(mApp, PKG + "module_user_student.modify_pwd.ModifyPwdActivity"));
        mHost.run(300);
        mHost.type(R.id.et_old_pwd, oldPwd);
        mHost.type(R.id.et_new_pwd, newPwd);
        mHost.type(R.id.et_new_pwd_confirm, newPwd);
        Toast before = ShadowToast.getLatestToast();
        mHost.click(R.id.tv_right);
        // until the screen gives way, or answers with a message
        mHost.runUntil(() -> mHost.top() == null || !mHost.top().getClass().getName().endsWith(".ModifyPwdActivity")
                || ShadowToast.getLatestToast() != before, 60000);
    }

    protected SQLiteDatabase openDb() {
        File file = mApp.getDatabasePath("icola_student.db");
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The stored user in LOGIN state (greenDAO's USER_INFO_STUDENT), or null. */
    protected String loggedInUserId() {
        if (!mApp.getDatabasePath("icola_student.db").exists()) {
            return null;
        }
        SQLiteDatabase db = openDb();
        try (Cursor c = db.rawQuery("SELECT USER_ID FROM USER_INFO_STUDENT WHERE STATE = ?", new String[]{"1"})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    protected static void assertTop(String className, Activity top) {
        assertNotNull("no screen in front, expected " + className, top);
        assertEquals(className, top.getClass().getName());
    }

    /** The view under view that shows text where a user sees it (AppHost.seen), or null. */
    public static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && AppHost.seen(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** stu001, who has no phone bound, logged in: the binding offered first is skipped, the consent given; returns the loaded list. */
    protected RecyclerView loginStu001ToList() {
        loginAs("stu001", "abc12345");
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".BindPhoneActivity"), 60000);
        mHost.click(R.id.v_right);
        mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity, 60000);
        agreeToAuthorisation(mHost);
        mHost.runUntil(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null, 60000);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        return list;
    }

    /** Taps the homework that shows title, loading the list's further pages until it is there. */
    protected void tapHomeworkLoadingMore(RecyclerView list, String title) {
        while (!tapHomework(mHost, list, title)) {
            int loaded = list.getAdapter().getItemCount();
            ((RefreshLayout) list.getParent()).autoLoadMore();
            mHost.runUntil(() -> list.getAdapter().getItemCount() > loaded, 60000);
            assertTrue(mHost.describe(), list.getAdapter().getItemCount() > loaded);
        }
    }

    /** As Android would: runs the service once the app asks to start it. */
    protected <S extends Service> void runStartedServices(Class<S> service) {
        boolean[] started = {false};
        BooleanSupplier done = () -> {
            for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; ) {
                if (service.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(service, intent).create().startCommand(0, 1);
                    started[0] = true;
                }
            }
            return started[0];
        };
        mHost.runUntil(done, 60000);
        assertTrue("timed out on " + mHost.describe(), started[0]);
    }

    /** Taps the list item of the main screen's homework list that shows title. */
    public static boolean tapHomework(AppHost host, RecyclerView list, String title) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            if (holder == null) {
                list.scrollToPosition(pos);
                host.run(0);
                holder = list.findViewHolderForAdapterPosition(pos);
            }
            if (holder != null && findByText(holder.itemView, title) != null) {
                host.tap(holder.itemView.findViewById(R.id.cv_item_container));
                return true;
            }
        }
        return false;
    }

    /** In the picture dialog in front, picks the album, then its first picture, and confirms. */
    protected void pickFromAlbum() {
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        GridView grid = awaitAlbum();
        Activity album = mHost.top();
        mHost.tapItem(grid, 0);
        mHost.tap(findByText(album.getWindow().getDecorView(), album.getString(android.R.string.ok)));
    }

    /** Waits for the album picker in front to show its first picture (loaded by Glide); returns its grid. */
    protected GridView awaitAlbum() {
        mHost.runUntil(() -> mHost.top() instanceof ImageSelectorActivity && albumGrid(mHost.top()).getChildCount() > 0
                && ((ImageView) albumGrid(mHost.top()).getChildAt(0)).getDrawable() != null, 60000);
        return albumGrid(mHost.top());
    }

    private static GridView albumGrid(Activity album) {
        return (GridView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /** A picture in the device's album, which the picker lists from MediaStore. */
    protected void albumPicture(String name) throws IOException {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{picture.getPath(), "image/jpeg"});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }
}
