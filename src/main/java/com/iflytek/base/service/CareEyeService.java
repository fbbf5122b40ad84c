/*
 * Covers the screen with a faint translucent tint for as long as the service runs. On creation it
 * adds a frame view to the window manager as an overlay that takes no focus and no touches, so
 * input passes through to the apps below, and it writes a flag to shared preferences. On
 * destruction the same view is removed at once. Binding returns no binder, so the service is
 * controlled by starting and stopping it.
 */
package com.iflytek.base.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.iflytek.base.utils.SPUtils;

/**
 * 护眼模式服务
 */
public class CareEyeService extends Service {

    private WindowManager windowManager;
    private FrameLayout eyeLayout;

    public CareEyeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, so the older
        // system overlay type is used only below O; both need the overlay permission that
        // BaseActivity checks before starting this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        // Both sides use the longer side of the real display size, giving a square overlay
        // anchored at the top-left.
        int side = Math.max(point.x, point.y);
        params.width = side;
        params.height = side;
        eyeLayout = new FrameLayout(this);
        eyeLayout.setBackgroundColor(getFilterColor());
        windowManager.addView(eyeLayout, params);
        // The string "1" is stored under this key each time the overlay is created; nothing in
        // this service clears it.
        SPUtils.setSP(getApplicationContext(), "user_set_sys", "1");
    }

    public int getFilterColor() {
        // An alpha of 18 out of 255 keeps the yellow tint at about 7% opacity, so the content
        // below stays readable.
        return Color.argb(18, 227, 208, 0);
    }

    @Override
    public void onDestroy() {
        // Both fields are still null if onCreate never reached them, and then there is no view to
        // remove.
        if (windowManager != null && eyeLayout != null) {
            windowManager.removeViewImmediate(eyeLayout);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
