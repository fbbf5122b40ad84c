/*
 * Draws a full-screen, translucent, non-interactive colour overlay above other apps. start either
 * launches the service when overlay permission is held or opens the system permission screen.
 * onCreate promotes the service to the foreground on Android O and later, then adds the overlay
 * through createView, and onDestroy removes it again. createView sets mWindowManager, mParams and
 * mView together, and a null mWindowManager means no view was added.
 */
package com.iflytek.icola.lib_common.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;

public class ProtectEyeService extends Service {
    /**
     * Non-null only after addView succeeded; onDestroy relies on this to decide whether to remove
     * mView.
     */
    WindowManager mWindowManager;
    WindowManager.LayoutParams mParams;
    View mView;

    public static void start(Context context) {
        // Without permission the service is not started; start has to be called again after the
        // user grants permission on the settings screen.
        if (TDevice.hasOverlayPermission(context)) {
            context.startService(new Intent(context, ProtectEyeService.class));
        } else {
            Intent intent =
                    new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is needed because context may be an Application or Service rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ProtectEyeService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the service enters the foreground with a low-importance channel and a
        // minimal notification, so the system shows a notification while the overlay runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationService =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel =
                    new NotificationChannel("notification_id", "notification_name",
                            NotificationManager.IMPORTANCE_LOW);
            notificationService.createNotificationChannel(mChannel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
            notification.setChannelId("notification_id");
            notification.build();
            startForeground(1, notification.build());
        }
        // The overlay is created on every API level, after any foreground promotion.
        createView();
    }

    @Override
    public void onDestroy() {
        if (mWindowManager != null) {
            mWindowManager.removeView(mView);
        }
        super.onDestroy();
    }

    private void createView() {
        try {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mParams = new WindowManager.LayoutParams();
            // From O on, TYPE_APPLICATION_OVERLAY is the overlay type apps may use; older versions
            // use TYPE_SYSTEM_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mParams.type = LayoutParams.TYPE_SYSTEM_OVERLAY;
            }

            // Not focusable and not touchable, so key input and touches pass through to the
            // windows beneath; LAYOUT_IN_SCREEN lets the window span the whole screen area.
            mParams.flags =
                    LayoutParams.FLAG_NOT_FOCUSABLE
                            | LayoutParams.FLAG_NOT_TOUCHABLE
                            | LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mParams.x = 0;
            mParams.y = 0;
            // 设置悬浮框的宽高
            Display display = mWindowManager.getDefaultDisplay();
            Point realScreenResolution = new Point();
            // getRealSize gives the full display size including system decoration areas; for
            // example, a 1080 by 2340 panel yields x 1080 and y 2340.
            display.getRealSize(realScreenResolution);
            // Student pads use a fixed 1920 by 1920 window instead of the measured size; other
            // devices use the real resolution read above.
            if (CommonUtils.isStudentPad()) {
                mParams.width = 1920;
                mParams.height = 1920;
            } else {
                mParams.width = realScreenResolution.x;
                mParams.height = realScreenResolution.y;
            }
            // 获取悬浮框的根布局
            mView = LayoutInflater.from(this).inflate(R.layout.phcmn_dialog_protect_eye, null);
            // Level 30 gives value 0.375 and the colour argb(67, 128, 116, 37).
            mView.setBackgroundColor(getBlueFilterColor(30));
            mWindowManager.addView(mView, mParams);
        } catch (Exception e) {
            mWindowManager = null;
        }
    }

    /**
     * Maps a level to an ARGB tint. The level is clamped to 10..80 and scaled to value = level /
     * 80, so alpha rises from 22 to 180 while red, green and blue fall, and the int casts
     * truncate. For example, level 5 is clamped to 10, giving value 0.125 and argb(22, 176, 158,
     * 52), while level 80 gives argb(180, 10, 10, 0).
     */
    public static int getBlueFilterColor(int level) {
        level = (level < 10 ? 10 : level > 80 ? 80 : level);
        float value = level * 1.0f / 80;
        return Color.argb(
                (int)(180 * value),
                (int)(200 - 190 * value),
                (int)(180 - 170 * value),
                (int)(60 - (value * 60f)));
    }
}
