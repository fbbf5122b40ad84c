/*
 * Runs a full-screen camera preview on a SurfaceView and lets the user either shoot one photo or
 * pick images from the album, then returns the chosen file paths to the caller as a string list
 * stored under a key the caller supplied. onCreate reads the launch extras, wires the buttons,
 * finds the front and back camera indices and registers the surface callback. When the surface is
 * created, the permission check runs and openCamera sets up the shared CameraManager and opens its
 * driver on that surface. A shot is written as a JPEG into the app's external files directory and
 * is then either returned at once or passed to a preview screen whose confirmed path is returned.
 * The fields hasSurface, handler, mCurCameraMode, mCurFlashMode and picPaths are shared between
 * the lifecycle callbacks, the click listeners and the activity results.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dralelor.ResultCallback;
import com.dralelor.activity.TakePhotoShowActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.zxing.Result;
import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.router.router.ui.UIRouterManager;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class TakePhotoSingleActivity extends AppCompatActivity implements SurfaceHolder.Callback, ResultCallback {

    /**
     * Used only by the size log in surfaceChanged.
     */
    private static final String TAG = "TakePhotoActivity";

    /**
     * The value sent under this extra is the key that takenPic later uses to store the result path
     * list.
     */
    private static final String EXTRA_PIC_KEY = "pic";
    /**
     * takenPic sets this to true for album picks and for photos confirmed on the preview screen,
     * and to false when a recognition shot skips the preview.
     */
    public static final String EXTRA_IS_FROM_TAKE_PICTURE = "isFromTakePicture";
    private static final String EXTRA_PIC_IS_SINGLE = "isSingle";
    private static final String EXTRA_PIC_COUNT = "count";
    private static final String EXTRA_PIC_IS_NEED_GIF = "isNeedGif";
    private static final String EXTRA_IS_FROM_DO_MATH_HOMEWORK = "is_from_do_math_homework";
    private static final String EXTRA_IS_FROM_RECOGNITION = "is_from_recognition";
    /**
     * These defaults match the defaults onCreate uses when an extra is absent.
     */
    private boolean isSingle = true;
    /**
     * Upper bound on the number of returned pictures. The album button asks the selector for
     * pic_count minus the paths already held, and any value above 1 forces isSingle to false.
     */
    private int pic_count = 1;
    private boolean isNeedGif = false;
    private boolean isFromDoMathHomework = false;
    private boolean isFromRecognition = false;

    private ImageView iv_flash;
    private View iv_album;
    private View iv_take_photo;
    private String picListKey;

    /**
     * The list returned to the caller. A single capture or preview result clears it first, and
     * album picks are appended to it.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private SurfaceView mSurfaceView;
    /**
     * True from the first surface callback until surfaceDestroyed. openCamera opens the driver
     * only while this is true and otherwise waits for the surface callbacks.
     */
    private boolean hasSurface;
    /**
     * Non-null only while the camera is open. onResume reads null as meaning the camera needs
     * reopening, and closeCamera sets it back to null.
     */
    private CaptureActivityHandler handler;
    private static final int REQ_CODE_PERMISSION_CAMERA = 100;
    private static final int REQUEST_TO_ALBUM_CODE = 1000;
    private static final int REQUEST_TO_SHOW_CODE = 1001;
    private View ll_take_pic_rect;
    private View mTipsView;
    /**
     * Both indices stay 0 when no camera with that facing is found.
     */
    private int mFontCameraIndex;
    private int mBackCameraIndex;
    // current camera opened
    private int mCurCameraMode;
    /**
     * Starts as null. Null does not equal TORCH, so the first flash tap turns the torch on.
     */
    private String mCurFlashMode;

    /**
     * Starts the screen without a result key or request code, so all other extras fall back to
     * their defaults.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TakePhotoSingleActivity.class));
    }

    /**
     * Same as the four-argument overload with isFromDoMathHomework set to false.
     */
    public static void startForResult(Activity activity, String pickey, int requestCode) {
        startForResult(activity, pickey, requestCode, false);
    }

    public static void startForResult(Activity activity, String pickey, int requestCode, boolean isFromDoMathHomework) {
        Intent intent = new Intent(activity, TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A pic_count above 1 makes onCreate switch the album picker to multi-select.
     */
    public static void startForResult(Activity activity, String pickey, int pic_count, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_PIC_COUNT, pic_count);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String pickey, int pic_count, boolean needGif, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_PIC_COUNT, pic_count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, needGif);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pickey, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * isSingle takes effect only while pic_count stays 1, which is what this overload leaves it
     * at.
     */
    public static void startForResult(Fragment fragment, String pickey, boolean isSingle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_PIC_IS_SINGLE, isSingle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pickey, int requestCode, boolean isFromDoMathHomework) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pickey, int requestCode, boolean isFromDoMathHomework, boolean isFromRecognition) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        intent.putExtra(EXTRA_IS_FROM_RECOGNITION, isFromRecognition);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pickey, int pic_count, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_PIC_COUNT, pic_count);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that sets the count, GIF and recognition extras together.
     */
    public static void startForResult(Fragment fragment, String pickey, int pic_count, boolean needGif, int requestCode, boolean isFromRecognition) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoSingleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pickey);
        intent.putExtra(EXTRA_PIC_COUNT, pic_count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, needGif);
        intent.putExtra(EXTRA_IS_FROM_RECOGNITION, isFromRecognition);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(getWindow().getAttributes());
        Intent intent = getIntent();
        picListKey = intent.getStringExtra(EXTRA_PIC_KEY);
        pic_count = intent.getIntExtra(EXTRA_PIC_COUNT, 1);
        isSingle = intent.getBooleanExtra(EXTRA_PIC_IS_SINGLE, true);
        isNeedGif = intent.getBooleanExtra(EXTRA_PIC_IS_NEED_GIF, false);
        isFromDoMathHomework = intent.getBooleanExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, false);
        isFromRecognition = intent.getBooleanExtra(EXTRA_IS_FROM_RECOGNITION, false);

        // A count above 1 overrides the isSingle extra. For example, count 3 with isSingle true
        // still opens the picker in multi-select mode.
        if (pic_count > 1) {
            isSingle = false;
        }
        setContentView(R.layout.activity_take_photo_single);

        ll_take_pic_rect = findViewById(R.id.ll_take_pic_rect);
        mSurfaceView = findViewById(R.id.preview_view);
        iv_flash = findViewById(R.id.iv_flash);
        // The flash button is hidden when the device reports no flash, so its listener is
        // unreachable there.
        iv_flash.setVisibility(TDevice.isSupportFlash() ? View.VISIBLE : View.GONE);
        iv_album = findViewById(R.id.iv_open_album);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        mTipsView = findViewById(R.id.tv_tips);
        // The tips view is shown only for homework launches, and only when the layout contains it.
        if (mTipsView != null && isFromDoMathHomework) {
            mTipsView.setVisibility(View.VISIBLE);
        }

        // Listeners and camera indices are set before the surface callback is registered, because
        // surfaceCreated can start opening the camera with mCurCameraMode.
        intiEvent();
        getCameraInfo();
        initSurfaceView();
    }

    private void initSurfaceView() {
        mSurfaceView.getHolder().addCallback(this);
    }

    private boolean isTakingPhoto = false;

    private void intiEvent() {
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a capture is in flight. The flag is cleared by the
                // success and failure callbacks, or when the capture throws.
                if (isTakingPhoto) {
                    return;
                }

                // Photos go into the "take_pics" folder under the app's external files directory.
                // If that folder does not exist, the tap does nothing.
                File pictureDir = FileUtil.getExternalFilesDir(TakePhotoSingleActivity.this, "take_pics");
                String dirPath = pictureDir.getAbsolutePath();
                // The random UUID makes each name unique. The timestamp pattern uses hyphens in
                // place of colons.
                String fileName = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss") + ".jpg";
                File filePath = new File(dirPath);
                if (!filePath.exists()) {
                    return;
                }

                // Returns before isTakingPhoto is set, so a missing manager does not block later
                // taps.
                CameraManager cameraManager = CameraManager.get();
                if (cameraManager == null) {
                    return;
                }
                // Set before the asynchronous capture starts, so taps made during the capture are
                // ignored.
                isTakingPhoto = true;
                try {
                    cameraManager.takePicture(dirPath, fileName, new CameraManager.OnTakePhotoCallback() {
                        @Override
                        public void onTakePhotoSuccess(String dirPath, String fileName) {
                            isTakingPhoto = false;
                            String filePath = dirPath + File.separator + fileName;
                            // 如果当前使用的是前置摄像头，我们进行角度旋转让保存好的图看起来与预览一致
                            if (mCurCameraMode == mFontCameraIndex) {
                                // Rotates the image by the negative of the degree read from the
                                // saved file and writes it back to the same path. For example, a
                                // reading of 90 gives a rotation of -90. If decoding returns null,
                                // the file is left unchanged.
                                Bitmap srcBitmap = NativeUtil.getRotateBitmap(filePath, -NativeUtil.readPictureDegree(filePath));
                                if (srcBitmap != null) {
                                    BitmapUtil.saveBitmap(srcBitmap, filePath);
                                }
                            }
                            // The recognition flow returns this single photo straight away with
                            // the flag false. Every other flow opens the preview screen, whose
                            // confirmed path arrives in onActivityResult under
                            // REQUEST_TO_SHOW_CODE.
                            if (isFromRecognition) {
                                picPaths.clear();
                                picPaths.add(filePath);
                                takenPic(false);
                            } else {
                                TakePhotoShowActivity.startForResult(TakePhotoSingleActivity.this, filePath, REQUEST_TO_SHOW_CODE);
                            }
                        }

                        @Override
                        public void onTakePhotoFailed() {
                            isTakingPhoto = false;
                        }
                    });
                } catch (Exception exception) {
                    isTakingPhoto = false;
                    MyLogUtil.e("TakePhotoActivityException" + exception);
                }

            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED.
                finish();
            }
        });

        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For homework launches the router album page is opened, and the limit check and
                // image selector below still run after it.
                if (isFromDoMathHomework) {
                    UIRouterManager.getInstance().openUri(TakePhotoSingleActivity.this, "app_student://dowork_album", null);
                }
                // Example: with pic_count 3 and one path already held, the selector is opened
                // allowing 2 more. At 3 or more it is not opened at all.
                if (ListUtils.getSize(picPaths) >= pic_count) {
                    return;
                }
                ImageSelectorUtils.openPhoto(TakePhotoSingleActivity.this, REQUEST_TO_ALBUM_CODE, isSingle, pic_count - ListUtils.getSize(picPaths), isNeedGif);
            }
        });
        // 初始化为关闭状态
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between torch and off. mCurFlashMode changes even when no manager
                // exists, but the icon changes only when the mode was actually applied.
                if (Camera.Parameters.FLASH_MODE_TORCH.equals(mCurFlashMode)) {
                    mCurFlashMode = Camera.Parameters.FLASH_MODE_OFF;
                    CameraManager cameraManager = CameraManager.get();
                    if (cameraManager != null) {
                        cameraManager.setFlashMode(mCurFlashMode);
                        iv_flash.setImageResource(R.drawable.flash_light_off);
                    }
                } else {
                    mCurFlashMode = Camera.Parameters.FLASH_MODE_TORCH;
                    CameraManager cameraManager = CameraManager.get();
                    if (cameraManager != null) {
                        cameraManager.setFlashMode(mCurFlashMode);
                        iv_flash.setImageResource(R.drawable.flash_light_on);
                    }
                }
            }
        });

        // 摄像头翻转
        findViewById(R.id.iv_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the two stored indices. The camera is then closed and reopened
                // on the new index, and closeCamera resets the flash to off.
                if (mCurCameraMode == mBackCameraIndex) {
                    mCurCameraMode = mFontCameraIndex;
                } else {
                    mCurCameraMode = mBackCameraIndex;
                }
                closeCamera();
                openCamera();
            }
        });
    }

    /**
     * Scans every camera. If several cameras face the same way, the last one scanned wins. An
     * exception leaves the indices as they were, which is 0 by default.
     */
    private void getCameraInfo() {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mFontCameraIndex = i;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mBackCameraIndex = i;
                }
            }
            //初始化打开背面摄像头
            mCurCameraMode = mBackCameraIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the path list under the caller's key together with the source flag, sets RESULT_OK and
     * closes the screen.
     */
    private void takenPic(boolean isFromTakePicture) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(picListKey, picPaths);
        intent.putExtra(EXTRA_IS_FROM_TAKE_PICTURE, isFromTakePicture);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the system settings page opened by toSetPermission. The permissions
        // are checked again, and the camera opens or the screen exits.
        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            if (AndPermission.hasPermissions(this, new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                openCamera();
            } else {
                getPermissionFailExit();
            }
        } else if (requestCode == REQUEST_TO_ALBUM_CODE && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            picPaths.addAll(resultList);
            takenPic(true);
        } else if (requestCode == REQUEST_TO_SHOW_CODE && RESULT_OK == resultCode) {
            picPaths.clear();
            if (data != null) {
                String picPath = data.getStringExtra("picture_path");
                picPaths.add(picPath);
                takenPic(true);
            }
        }
    }

    /**
     * Opens the camera immediately when both permissions are already held. Otherwise it requests
     * them at runtime. A permanent denial leads to the settings dialog, and any other denial shows
     * a toast and exits.
     */
    private void getPermission() {
        boolean isHasPermission = AndPermission.hasPermissions(this, new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
        if (isHasPermission) {
            openCamera();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CAMERA",
                            "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            openCamera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (AndPermission.hasAlwaysDeniedPermission(TakePhotoSingleActivity.this, data)) {
                                toSetPermission();
                            } else {
                                getPermissionFailExit();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * The positive button opens the app's permission settings, and the outcome comes back through
     * onActivityResult under REQ_CODE_PERMISSION_CAMERA. If building the dialog throws, a toast is
     * shown and the screen stays open.
     */
    private void toSetPermission() {
        try {
            /** 弹窗描述*/
            new CommonAlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.permission_camera_write_read))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPermissionFailExit();
                        }
                    })
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AndPermission.with(TakePhotoSingleActivity.this)
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_PERMISSION_CAMERA);
                        }
                    }).build().show();
        } catch (Exception e) {
            ToastHelper.showCommonToast(this, getString(R.string.msg_camera_bug), 1);
        }
    }

    /**
     * Every permission refusal path ends here, so the caller receives no result.
     */
    private void getPermissionFailExit() {
        Toast.makeText(this, R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * CameraManager is set up again on each open, because closeCamera destroys it. Without a
     * surface, the callback is registered so that surfaceChanged or surfaceCreated finishes the
     * opening.
     */
    private void openCamera() {
        CameraManager.init(this);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground. It reopens through
        // surfaceCreated when the surface is created again, because surfaceDestroyed resets
        // hasSurface, or in onResume when the surface survived.
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only when the surface survived the pause, the camera is not already open and
        // both permissions are held. Otherwise the surface callbacks handle opening.
        if (hasSurface && handler == null
                && AndPermission.hasPermissions(this, new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            openCamera();
        }
    }

    /**
     * The handler is stopped before the driver is closed, and the manager is then destroyed, so
     * the next openCamera starts from a fresh init.
     */
    private void closeCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        CameraManager.destroy();
        // The reopened camera starts with the flash off, so the stored mode and icon follow it.
        mCurFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        iv_flash.setImageResource(R.drawable.flash_light_off);
    }

    /**
     * The preview area is taken from the drawing rectangle of ll_take_pic_rect, which is in that
     * view's own coordinates. If openDriver throws IOException, no handler is created, which
     * leaves handler null so that onResume can try again.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            Rect rect = new Rect();
            ll_take_pic_rect.getDrawingRect(rect);
            CameraManager.get().openDriver(surfaceHolder, rect, mCurCameraMode);
        } catch (IOException ioe) {
            return;
        }
        if (handler == null) {
            // Created once per open. The null arguments give it nothing beyond this activity to
            // report to.
            handler = new CaptureActivityHandler(this, null, null, null);
        }
    }

    /**
     * Present to satisfy ResultCallback. This screen draws no viewfinder.
     */
    @Override
    public void drawViewfinder() {

    }

    /**
     * Present to satisfy ResultCallback. Decode results are not used by this screen.
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {

    }

    /**
     * Opens the driver directly only when surfaceCreated has not already set hasSurface. Otherwise
     * the permission flow started in surfaceCreated is responsible for opening the camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: width=" + width + " height=" + height);
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * The first creation runs the permission check, and that check opens the camera once the
     * permissions are granted.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            getPermission();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next surfaceCreated repeat the permission check and the
        // camera opening.
        hasSurface = false;
    }
}
