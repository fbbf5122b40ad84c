package com.iflytek.icola.module_user_student;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The device's cameras under Robolectric: their shadow, a back (0) and a front (1) one, whose still picture is
 * the page a test holds in front of it (a small JPEG with its lines written down it that carries
 * them as its EXIF description, the text the photo-maths stand-in reads). Use with
 * {@code @Config(shadows = DeviceCamera.class)}.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    private static byte[] sPage = new byte[0];

    @RealObject
    private Camera mCamera;

    /** Puts a page with these lines written on it in front of the back camera. */
    public static void holdPage(String... lines) throws IOException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        File file = File.createTempFile("page", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap page = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        // the lines written evenly down the page, across its middle eight tenths, each in its own ink
        int rowH = page.getHeight() / (lines.length + 1);
        for (int i = 0; i < lines.length; i++) {
            int[] ink = new int[page.getWidth() * 8 / 10 * (rowH / 4)];
            Arrays.fill(ink, Color.rgb(50 * i, 50 * i, 50 * i));
            page.setPixels(ink, 0, page.getWidth() * 8 / 10, page.getWidth() / 10, rowH * (i + 1) - rowH / 8,
                    page.getWidth() * 8 / 10, rowH / 4);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, String.join(";", lines));
        exif.saveAttributes();
        sPage = Files.readAllBytes(file.toPath());
    }

    /** The screen's preview surface comes up (again), as the display makes it when the screen shows. */
    public static void showSurface(Activity screen, int surfaceViewId) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(screen.findViewById(surfaceViewId))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 240);
        }
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(sPage.clone(), mCamera);
        }
    }
}
