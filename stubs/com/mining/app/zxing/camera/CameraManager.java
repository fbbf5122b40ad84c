// Stand-in for the copied ZXing capture module's CameraManager (com.mining.app.zxing.camera): one
// android.hardware.Camera at a time, shown on a SurfaceHolder, with flash and still pictures saved
// as JPEG files.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class CameraManager {

    public interface OnTakePhotoCallback {
        void onTakePhotoSuccess(String dirPath, String fileName);

        void onTakePhotoFailed();
    }

    private static CameraManager instance;

    private Camera camera;
    private boolean previewing;

    /**
     * The context is ignored in this stub, unlike ZXing's CameraManager, which keeps it to
     * configure the camera.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    /** The manager made by init(), or null after destroy(). */
    public static CameraManager get() {
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.closeDriver();
        }
        instance = null;
    }

    /** Opens camera cameraId onto holder, upright for a portrait screen; framingRect (the capture area) is not used. */
    public void openDriver(SurfaceHolder holder, Rect framingRect, int cameraId) throws IOException {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Camera " + cameraId + " cannot be opened", e);
        }
        if (camera == null) {
            throw new IOException("No camera " + cameraId);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        camera.setDisplayOrientation(front ? (360 - info.orientation % 360) % 360 : info.orientation);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.setRotation(info.orientation);
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Camera.Parameters.FLASH_MODE_*; ignored when the camera has no such mode. */
    public void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Takes a still picture into dirPath/fileName, then goes on previewing. */
    public void takePicture(final String dirPath, final String fileName, final OnTakePhotoCallback callback) {
        if (camera == null) {
            callback.onTakePhotoFailed();
            return;
        }
        startPreview();
        camera.takePicture(null, null, (data, cam) -> {
            previewing = false;
            startPreview();
            try (FileOutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                out.write(data);
            } catch (IOException | RuntimeException e) {
                callback.onTakePhotoFailed();
                return;
            }
            callback.onTakePhotoSuccess(dirPath, fileName);
        });
    }
}
