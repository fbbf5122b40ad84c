package com.iflytek.icola.module_user_student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.Application;
import android.app.Dialog;
import android.app.IActivityClientController;
import android.app.IRequestFinishCallback;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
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
        // The system's side of the back key: a screen that leaves back to the system is finished
        // unless it is the task's first (Android keeps that one); Robolectric's system does nothing.
        IActivityClientController system = ActivityClient.setActivityClientController(null);
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[] {IActivityClientController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onBackPressed")) {
                        for (int i = 1; i < mStack.size(); i++) {
                            if (ReflectionHelpers.getField(mStack.get(i).controller.get(), "mToken") == args[0]) {
                                ((IRequestFinishCallback) args[1]).requestFinish();
                            }
                        }
                        return null;
                    }
                    return system == null ? null : method.invoke(system, args);
                }));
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

    /** Taps a view of the screen in front, as a user does (see tap). */
    public void click(int id) {
        tap(find(id));
    }

    /**
     * Taps a view as a user does: it fails, naming the view and the screen, when the view is not
     * shown, is disabled, has no size, lies outside its window (once scrolled to, as a user
     * scrolls), draws nothing (no text, image or background in it or its children) or is under
     * another window (a dialog over it) that does not close within a minute.
     */
    public void tap(View view) {
        check(view, "tap");
        view.performClick();
    }

    /** Taps the row of a list or grid at position, as tap does. */
    public void tapItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("no row " + position + " shown in " + name(list) + " on " + screen(list));
        }
        check(row, "tap");
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Types into a field of the screen in front (see type). */
    public void type(int id, String text) {
        type((EditText) find(id), text);
    }

    /** Types into a field as a user does: the field must pass the checks that tap makes. */
    public void type(EditText field, String text) {
        check(field, "type into");
        field.setText(text);
    }

    /**
     * A finger's touch on a view, at the event's point in it: the view must pass tap's checks and
     * the point lie in the part of it that shows.
     */
    public void touch(View pad, MotionEvent event) {
        check(pad, "touch");
        Rect shown = new Rect();
        pad.getLocalVisibleRect(shown);
        shown.offset(-pad.getScrollX(), -pad.getScrollY());
        if (!shown.contains((int) event.getX(), (int) event.getY())) {
            throw new AssertionError("touch at (" + event.getX() + ", " + event.getY() + ") is outside the shown part "
                    + shown + " of " + name(pad) + " on " + screen(pad));
        }
        pad.dispatchTouchEvent(event);
    }

    /** The text of a view as a user reads it: the view must be shown, at a size, inside its window. */
    public String text(View view) {
        String why = unseen(view);
        if (why != null) {
            throw new AssertionError("can't read " + name(view) + " on " + screen(view) + ": it " + why);
        }
        return ((TextView) view).getText().toString();
    }

    /** The text of the view id on the screen in front, as text reads it. */
    public String text(int id) {
        return text(find(id));
    }

    /** The view's text while a user sees it (see seen), else null: for waiting until a result shows. */
    public static String shownText(View view) {
        return seen(view) ? ((TextView) view).getText().toString() : null;
    }

    /** Whether a user sees the view: shown, at a size, inside its window once scrolled to. */
    public static boolean seen(View view) {
        return view != null && unseen(view) == null;
    }

    /**
     * How plainly a text view's text stands out from what it is drawn on (WCAG's ratio, 1 to 21;
     * 4.5 reads plainly, 3 is the least for large or dimmed text): its text colour over the middle
     * of the nearest background, its own or a parent's (a colour or a picture). The reads above
     * check no colours.
     */
    public static double contrast(TextView view) {
        View v = view;
        while (v.getBackground() == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Drawable back = v.getBackground();
        Bitmap picture = back instanceof BitmapDrawable ? ((BitmapDrawable) back).getBitmap() : null;
        int color = picture != null ? picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) : ((ColorDrawable) back).getColor();
        return ColorUtils.calculateContrast(view.getCurrentTextColor(), color);
    }

    private View find(int id) {
        Activity top = top();
        View view = top == null ? null : top.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + name(top, id) + " on " + (top == null ? "(no screen)" : top.getClass().getName()));
        }
        return view;
    }

    private void check(View view, String what) {
        String why = unseen(view);
        if (why == null && !view.isEnabled()) {
            why = "is disabled";
        }
        if (why == null && !draws(view)) {
            why = "draws nothing (no text, image or background in it or its children)";
        }
        if (why == null) {
            // a user waits, bounded, for a window over the view (a progress dialog) to close
            runUntil(() -> frontWindow() == null || frontWindow() == view.getRootView(), 60000);
            View front = frontWindow();
            if (front != null && front != view.getRootView()) {
                why = "is under another window (" + front.getClass().getSimpleName() + " " + front.getLayoutParams() + ")";
            }
        }
        if (why != null) {
            throw new AssertionError("can't " + what + " " + name(view) + " on " + screen(view) + ": it " + why);
        }
    }

    /** Null when a user sees the view, else why not. Scrolls it into view first, as a user scrolls. */
    private static String unseen(View view) {
        if (!view.isShown()) {
            return "is not shown";
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "has no size (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        View root = view.getRootView();
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.intersect(0, 0, root.getWidth(), root.getHeight())) {
            return "lies outside its window";
        }
        return null;
    }

    private static boolean draws(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Drawable background = view.getBackground();
        if (background != null && !(background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0)) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof WebView || view instanceof SurfaceView || view instanceof TextureView
                || view instanceof ProgressBar || drawsItself(view.getClass())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (draws(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the app's or a library's own view class draws in onDraw. */
    private static boolean drawsItself(Class<?> cls) {
        for (; cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            try {
                cls.getDeclaredMethod("onDraw", Canvas.class);
                return !cls.getName().startsWith("androidx.") && !cls.getName().startsWith("com.google.android.material.");
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }

    /**
     * The window in front: the last window added that shows. An activity's own window, added as it
     * resumes, stays under the dialogs that it showed before (a device layers an activity's
     * windows by their type).
     */
    private static View frontWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View front = null;
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (!view.isShown()) {
                continue;
            }
            if (front == null) {
                front = view;
                if (!activityWindow(front)) {
                    return front;
                }
            } else if (!activityWindow(view) && token(view) != null && token(view) == token(front)) {
                return view;
            }
        }
        return front;
    }

    private static boolean activityWindow(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    private static IBinder token(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).token;
    }

    private static String name(View view) {
        return "view " + name(view.getContext(), view.getId()) + " (" + view.getClass().getSimpleName() + ")";
    }

    private static String name(Context context, int id) {
        try {
            return id == View.NO_ID || context == null ? "(no id)" : context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(id);
        }
    }

    private String screen(View view) {
        Activity top = top();
        boolean inActivity = top != null && view.getRootView() == top.getWindow().getDecorView();
        return (top == null ? "(no screen)" : top.getClass().getName()) + (inActivity ? "" : " (in a window over it)");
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
            scrollFrame();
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
     * A frame's scrolling over the windows that show: each shown view's computeScroll, which a
     * device's drawing calls (Robolectric draws no frame), so that a pager turning to a tab moves on.
     */
    private static void scrollFrame() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : new ArrayList<>(views)) {
            if (window.isShown()) {
                computeScrolls(window);
            }
        }
    }

    private static void computeScrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    computeScrolls(group.getChildAt(i));
                }
            }
        }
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
