/*
 * Starts the photo-capture activity when camera permission is present. When it is missing, it asks
 * for camera and external-storage permission at runtime first. The caller's callback is stored in
 * a static field right before each launch, and one shared listener forwards the picture path to
 * whichever callback is stored at that moment, so only the most recent caller is notified. A
 * permanent denial shows a dialog that leads to the settings screen; any other denial finishes the
 * activity. There are also helpers that describe the device as a JSON string and read a whole file
 * into memory.
 */
package com.iflytek.icola.student.modules.params.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.params.CamareConfiguration;
import com.iflytek.icola.student.modules.params.PictureCallback;
import com.iflytek.icola.student.modules.params.activity.CorrectionPhotoActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class CamareUtils {

    private static final int REQ_CODE_PERMISSION_CAMERA = 100;
    /**
     * Shared by all launches and overwritten on each one, so a later launch replaces the callback
     * of an earlier one that has not finished.
     */
    private static PictureCallback mpPictureCallback = null;

    // 拍照结果监听器
    private static class MyPictureListener implements PictureListener {

        @Override
        public void onPicture(String pathName) {
            // If no callback has been stored yet, or null was passed, the picture result is
            // silently dropped.
            if (mpPictureCallback != null) {
                mpPictureCallback.onPhotoCompletion(pathName);
            }
        }
    }

    /**
     * This same instance is passed to every launch, so the activity never holds a caller's
     * callback directly and always reaches the current one through the static field.
     */
    private static final PictureListener M_PICTURE_LISTENER = new MyPictureListener();

    public interface PictureListener {

        /**
         * 拍照结束回调通知
         */
        void onPicture(String pathName);
    }

    /**
     * The lock is on the class and covers only this call. The permission callbacks set the field
     * later, outside the lock.
     */
    public static synchronized void launchCamare(final Context context,
                                                 final CamareConfiguration camareConfiguration,
                                                 final PictureCallback pictureCallback) {
        CamareConfiguration configuration = camareConfiguration;
        // A null configuration falls back to the default one.
        if (configuration == null) {
            configuration = CamareConfiguration.createDefaultCamareConfiguration();
        }

        // The context is cast to Activity here, so passing any other kind of Context throws a
        // ClassCastException.
        if (AndPermission.hasPermissions((Activity) context, Manifest.permission.CAMERA)) {
            mpPictureCallback = pictureCallback;
            CorrectionPhotoActivity.launch(context, configuration, M_PICTURE_LISTENER);
        } else {
            getPermission(context, pictureCallback, configuration);
        }
    }

    private static void getPermission(final Context context, final PictureCallback pictureCallback, final CamareConfiguration camareConfiguration) {
        // The request is skipped only when both camera and storage permission are already held.
        if (AndPermission.hasPermissions((Activity) context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mpPictureCallback = pictureCallback;
            CorrectionPhotoActivity.launch(context, camareConfiguration, M_PICTURE_LISTENER);
        } else {
            AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The callback is stored only after permission is granted, so a denied
                            // request leaves the previous callback in place.
                            mpPictureCallback = pictureCallback;
                            CorrectionPhotoActivity.launch(context, camareConfiguration, M_PICTURE_LISTENER);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Permissions denied with "don't ask again" cannot be prompted for
                            // again, so the dialog offers the app's settings page instead. Any
                            // other denial finishes the activity passed as context.
                            if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                                new CommonAlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.dialog_hint_text))
                                        .setMessage(context.getString(R.string.permission_write_read))
                                        .setNegativeText(context.getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        }).setPositiveText(context.getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AndPermission.with(context)
                                                .runtime()
                                                .setting()
                                                .start(REQ_CODE_PERMISSION_CAMERA);
                                    }
                                })
                                        .build()
                                        .show();
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .start();
        }
    }

    public static String getMachineInfo() {
        // For example, model Pixel 5 and release 13 give {"model":"Pixel 5","os":"13"}.
        return String.format("{\"model\":\"%s\",\"os\":\"%s\"}", Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * Returns null if the file cannot be opened or read, because the IOException is caught and the
     * buffer stays null.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            try {
                // A 2500-byte file is copied in chunks of 1000, 1000 and 500 bytes. The loop then
                // stops when read returns -1.
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
            } finally {
                // The finally block closes the input stream even when a read throws.
                fis.close();
            }
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
