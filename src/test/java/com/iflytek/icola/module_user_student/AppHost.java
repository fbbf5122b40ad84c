package com.iflytek.icola.module_user_student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part that Robolectric leaves to its user: an activity stack. Activities the app
 * starts are launched on top (for a result, the result goes back to the one below when it
 * finishes), finished ones are taken off, and the main looper and the app's own threads are let
 * run. It only starts what the app asks for; it taps and types nothing by itself.
 */
public class AppHost {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> mStack = new ArrayList<>();
    /** Any activity this host launched: its shadow reads the starts that the app asks for. */
    private Activity mAnyActivity;

    public AppHost() {
        // The device's player: Robolectric's knows no media by itself; here every source plays,
        // for a second of the main looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Points the app at the server through its own setting: the custom server address, stored
     * where DebugActivity stores it (the disk cache under the rule StudentModuleManager gives it,
     * and the CUSTOM environment marker).
     */
    public static void useServer(StubServer server) {
        // On a device the VM calls itself Dalvik, and Retrofit then hands the callbacks of enqueued
        // calls to the main thread; the host's JVM says otherwise, which would leave them on OkHttp's.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        BaseUrlModel model = new BaseUrlModel();
        model.setBaseUrl(server.url() + "/coleservice/");
        DiskCacheManager.init(app, () -> null);
        DiskCacheManager.registerClassCacheFileRule(BaseUrlModel.class, new CacheFileRule("student_base_url_model", "student_base_url_cache", false));
        DiskCacheManager.getInstance().saveCacheData(model);
        BaseUtil.saveEnvironment(app, BaseUtil.Environment.CUSTOM);
        // The app reads its page domain at start: DebugActivity's address takes effect at the next
        // start, as here.
        H5Domain.init(app);
    }

    /** Taps a view of the screen in front. */
    public void click(int id) {
        top().findViewById(id).performClick();
    }

    /** Types into a field of the screen in front. */
    public void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and lets the app run for a while. */
    public Activity launchApp(long runMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        launch(launch, -1);
        return run(runMillis);
    }

    /** Opens a screen of the app from outside it, on top of what is showing. */
    public Activity open(Intent intent) {
        if (top() != null) {
            mStack.get(mStack.size() - 1).controller.pause().stop();
        }
        launch(intent, -1);
        return top();
    }

    /** The activity in front, or null when none is left. */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    /**
     * Lets the app run for about runMillis of real time (its network threads need it), moving
     * the main looper's clock on as it goes, and hosting the activities it starts and finishes.
     */
    public Activity run(long runMillis) {
        long end = System.currentTimeMillis() + runMillis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = true;
            while (changed) {
                changed = startRequested() | removeFinished();
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /**
     * Lets the app run, as run does, until the condition holds, for at most maxMillis of real
     * time (a busy machine takes longer than a fixed wait allows); returns the screen in front.
     */
    public Activity runUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        return top();
    }

    private boolean startRequested() {
        if (mAnyActivity == null) {
            return false;
        }
        // Robolectric logs each start twice (with and without its request code): take both.
        ShadowActivity.IntentForResult next = shadowOf(mAnyActivity).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent intent = next.intent;
        int requestCode = next.requestCode;
        Activity top = top();
        if (intent.getComponent() == null) {
            // Implicit intents (browsers, settings, other apps) have no activity in this app.
            return true;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                mStack.remove(mStack.size() - 1).controller.pause().stop().destroy();
            }
        } else if (top != null) {
            mStack.get(mStack.size() - 1).controller.pause().stop();
        }
        launch(intent, requestCode);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        // Android hands each process its own copy of the app's ApplicationInfo; Robolectric shares
        // the package manager's, so the served FFmpegAndroid's debug check (flags &= DEBUGGABLE)
        // would leave the app uninstalled here.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_INSTALLED;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A device hands the new screen a parcelled copy of the intent, never the caller's extras.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            intent.setExtrasClassLoader(cls.getClassLoader());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mStack.add(new Entry(controller, requestCode));
            mAnyActivity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent.getComponent(), e);
        }
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Entry entry = mStack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == mStack.size() - 1;
            if (wasTop) {
                entry.controller.pause();
            }
            entry.controller.stop().destroy();
            mStack.remove(i);
            changed = true;
            if (wasTop && !mStack.isEmpty()) {
                ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1).controller;
                if (entry.requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(below.get()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!below.get().isFinishing()) {
                    below.restart().resume();
                }
            }
        }
        return changed;
    }

    /** The screen in front: the activity's class, its visible texts, a showing dialog's, the last toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("screen: ").append(top == null ? "(none: the app has closed)" : top.getClass().getName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), sb);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        String toast = latestToast();
        if (toast != null) {
            sb.append("last toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    /** The text of the last toast shown, plain or with its own view; null when none was. */
    public static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView) {
            text = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        }
        return text;
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            sb.append("  [field] ").append(et.getText().length() > 0 ? et.getText() : "(" + et.getHint() + ")").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the screen in front (and a showing dialog over it) into a PNG file. */
    public void screenshot(File file) throws IOException {
        Activity top = top();
        if (top == null) {
            return;
        }
        View decor = top.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
