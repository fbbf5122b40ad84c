/*
 * Drives a camera preview and an MP4 recorder from surface callbacks and explicit calls.
 * surfaceCreated opens the current camera and starts its preview, and surfaceDestroyed stops any
 * recording and releases the camera. record hands the unlocked camera to a new MediaRecorder and
 * reports the start. It also posts mStopAtMax on the main-thread handler. stop cancels that post,
 * stops and releases the recorder, relocks the camera and reports the finish. A null mCamera means
 * no camera is open; a null mMediaRecorder means nothing is recording.
 */
package com.iflytek.icola.primary.lib_video_record.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * The camera preview and video recorder of the record screen: shows the chosen camera (0 back,
 * 1 front), records an MP4 into the app's cache for at most the given seconds, and can light the
 * torch. The recording is the file named by getmVecordFile once stopped.
 */
@SuppressWarnings("deprecation")
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int CAMERA_BACK = 0;
    public static final int CAMERA_FRONT = 1;

    private final SurfaceView mSurfaceView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private File mVecordFile;
    private int mCurrentCameraType = CAMERA_BACK;
    private OnRecordStateListener mListener;
    /**
     * The same instance is posted and removed, so removeCallbacks in stop can find the pending
     * timed stop.
     */
    private final Runnable mStopAtMax = this::stop;

    public interface OnRecordStateListener {
        void onRecordStart();

        void onRecordFinish();
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public void setmVecordFile(File file) {
        mVecordFile = file;
    }

    public int getCurrentCameraType() {
        return mCurrentCameraType;
    }

    public void setCurrentCameraType(int type) {
        mCurrentCameraType = type;
    }

    /** Opens the current camera and shows its preview (again). */
    public void initCamera() throws IOException {
        // Releasing first lets changeCamera reopen without two cameras held at once.
        releaseCamera();
        int wanted = mCurrentCameraType == CAMERA_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera faces the wanted way, id stays 0 and the first camera is opened.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        mCamera = Camera.open(id);
        if (mCamera == null) {
            throw new IOException("no camera");
        }
        // Rotates the preview by 90 degrees for portrait display.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewDisplay(mSurfaceView.getHolder());
        mCamera.startPreview();
    }

    /** Switches between the back and the front camera. */
    public void changeCamera() throws IOException {
        mCurrentCameraType = mCurrentCameraType == CAMERA_FRONT ? CAMERA_BACK : CAMERA_FRONT;
        initCamera();
    }

    public void switchTorch(boolean on) {
        // With no camera open the torch request is silently dropped.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    /** Starts recording; it stops by itself after maxTimeSeconds. */
    public void record(OnRecordStateListener listener, int maxTimeSeconds) {
        mListener = listener;
        try {
            if (mCamera == null) {
                initCamera();
            }
            // The file is named like record_<millis>.mp4, in the external cache when there is one,
            // else the internal cache.
            mVecordFile = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(),
                    "record_" + System.currentTimeMillis() + ".mp4");
            // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks
            // it back.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder needs sources set before the profile, the profile before the output
            // file, and prepare before start; reordering these calls makes it throw.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            // Rotation hint written into the file: 270 for the front camera and 90 for the back,
            // beside the preview's fixed 90.
            mMediaRecorder.setOrientationHint(mCurrentCameraType == CAMERA_FRONT ? 270 : 90);
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On any failure the recorder is released, the camera relocked and the file cleared.
            // The listener is not told, and no timed stop is posted.
            Log.w("MovieRecorderView", "recording could not start", e);
            releaseRecorder();
            mVecordFile = null;
            return;
        }
        if (mListener != null) {
            mListener.onRecordStart();
        }
        // The long multiply keeps large limits from overflowing int, for example 15 seconds
        // becomes 15000 ms.
        mHandler.postDelayed(mStopAtMax, maxTimeSeconds * 1000L);
    }

    /** Stops the recording in progress, if any, and says so. */
    public void stop() {
        // Cancels the pending timed stop, so a manual stop is not followed by a second one.
        mHandler.removeCallbacks(mStopAtMax);
        // With no recorder there is nothing to finish, so onRecordFinish is called at most once
        // per started recording.
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any frame: the file stays empty
        }
        releaseRecorder();
        if (mListener != null) {
            mListener.onRecordFinish();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // Takes the camera back from the recorder so the preview can go on using it.
            mCamera.lock();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures are swallowed here, so a missing camera only leaves the view dark.
            initCamera();
        } catch (IOException | RuntimeException ignored) {
            // no camera to show: the view stays dark
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording must end before the camera it uses is released.
        stop();
        releaseCamera();
    }
}
