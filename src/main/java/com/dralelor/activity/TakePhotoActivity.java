/*
 * Camera capture screen that hands picture file paths back to whoever started it. The static start
 * methods pack the options into intent extras, and onCreate reads them once. The surface
 * callbacks, the permission flow and onResume all lead into openCamera and initCamera. onPause,
 * the flip button and closeCamera tear the static CameraManager down again. A shot is written
 * under the app's take_pics directory and rotated if it came from the front camera. In recognition
 * mode it is returned at once; otherwise it goes to TakePhotoShowActivity for review, and both
 * reviewed shots and album picks end in takenPic, which returns picPaths under the caller's key
 * and finishes.
 */
package com.dralelor.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dralelor.ResultCallback;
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class TakePhotoActivity extends AppCompatActivity implements SurfaceHolder.Callback, ResultCallback {
    /**
     * Boolean result extra set by takenPic: false for a shot returned directly in recognition
     * mode, true for reviewed shots and for album picks.
     */
    public static final String EXTRA_IS_FROM_TAKE_PICTURE = "isFromTakePicture";
    private static final String EXTRA_IS_FROM_DO_MATH_HOMEWORK = "is_from_do_math_homework";
    private static final String EXTRA_IS_FROM_RECOGNITION = "is_from_recognition";

    private View ll_take_pic_rect;
    private ImageView iv_flash;
    private View iv_take_photo;
    private View iv_album;
    private View mTipsView;
    /**
     * Request code for the system settings page opened from toSetPermission; when that page
     * returns, onActivityResult checks the permissions again.
     */
    private static final int REQ_CODE_PERMISSION_CAMERA = 100;
    /**
     * Non-null while the camera is open; only closeCamera clears it, and onResume treats null as
     * the sign that the camera needs reopening.
     */
    private CaptureActivityHandler handler;
    private static final String TAG = "TakePhotoActivity";
    /**
     * Camera ids found by getCameraInfo; an id stays 0 when no camera of that facing is found.
     */
    private int mFontCameraIndex;
    private int mBackCameraIndex;
    /**
     * Id passed to openDriver; the flip button swaps it between the two facing ids, and a shot
     * taken with the front id gets rotated.
     */
    private int mCurCameraMode;
    /**
     * Holds "torch", "off", or null before the first flash tap; null falls into the else branch,
     * so the first tap turns the torch on.
     */
    private String mCurFlashMode;
    /**
     * True from surface creation (or an earlier surfaceChanged) until surfaceDestroyed; openCamera
     * opens the driver only while it is set.
     */
    private boolean hasSurface;
    private SurfaceView mSurfaceView;
    /**
     * Passed to the image selector as its single-choice flag; onCreate forces it false whenever
     * more than one picture is allowed.
     */
    private boolean isSingle = true;
    /**
     * Maximum number of paths the caller accepts; the album button asks the selector only for the
     * part of it still free.
     */
    private int pic_count = 1;
    private boolean isNeedGif = false;
    private boolean isFromDoMathHomework = false;
    private boolean isFromRecognition = false;


    /**
     * Starts with no result and no extras, so picListKey stays null and every option takes its
     * onCreate default.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        context.startActivity(intent);
    }

    private static final int REQUEST_TO_ALBUM_CODE = 1000;
    private static final int REQUEST_TO_SHOW_CODE = 1001;
    private static final String EXTRA_PIC_COUNT = "count";
    private static final String EXTRA_PIC_IS_SINGLE = "isSingle";
    private static final String EXTRA_PIC_IS_NEED_GIF = "isNeedGif";
    private static final String EXTRA_PIC_KEY = "pic";

    /**
     * Each startForResult overload sets only some extras, and onCreate fills in the rest with
     * defaults: count 1, single choice, no GIF, both mode flags false. This one delegates with the
     * homework flag off.
     */
    public static void startForResult(Activity activity, String key, int requestCode) {
        startForResult(activity, key, requestCode, false);
    }

    public static void startForResult(Activity activity, String picListKey, int requestCode,
                                      boolean isFromDoMathHomework) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picListKey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String key, int count, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String key, int count, boolean isNeedGif, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, isNeedGif);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Fragment overloads start through the fragment, so the result is delivered to that
     * fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, String key, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String key, boolean isSingle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        intent.putExtra(EXTRA_PIC_IS_SINGLE, isSingle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String picListKey, int requestCode,
                                      boolean isFromDoMathHomework) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picListKey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that sets recognition mode, in which a shot skips the review screen and is
     * returned immediately.
     */
    public static void startForResult(Fragment fragment, String picListKey, int requestCode,
                                      boolean isFromDoMathHomework, boolean isFromRecognition) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, picListKey);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        intent.putExtra(EXTRA_IS_FROM_RECOGNITION, isFromRecognition);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String key, int count, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String key, int count, boolean isNeedGif, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, key);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, isNeedGif);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Result extra key chosen by the caller; takenPic stores picPaths under it.
     */
    private String picListKey;
    /**
     * Paths returned to the caller: a shot replaces the contents, while album picks are appended
     * to them.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Set just before takePicture and cleared on success, on failure or when an exception is
     * thrown, so repeated taps cannot start a second capture.
     */
    private boolean isTakingPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(window.getAttributes());
        Intent intent = getIntent();
        picListKey = intent.getStringExtra(EXTRA_PIC_KEY);
        pic_count = intent.getIntExtra(EXTRA_PIC_COUNT, 1);
        isSingle = intent.getBooleanExtra(EXTRA_PIC_IS_SINGLE, true);
        isNeedGif = intent.getBooleanExtra(EXTRA_PIC_IS_NEED_GIF, false);
        isFromDoMathHomework = intent.getBooleanExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, false);
        isFromRecognition = intent.getBooleanExtra(EXTRA_IS_FROM_RECOGNITION, false);
        // A count above 1 overrides the single flag; for example, count 3 with the isSingle extra
        // true still opens a multi-select album.
        if (pic_count > 1) isSingle = false;

        setContentView(R.layout.phcmn_activity_take_photo);
        ll_take_pic_rect = findViewById(R.id.ll_take_pic_rect);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        // The flash button is hidden when the device reports no flash.
        iv_flash.setVisibility(TDevice.isSupportFlash() ? View.VISIBLE : View.GONE);
        iv_album = findViewById(R.id.iv_open_album);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        mTipsView = findViewById(R.id.tv_tips);
        if (mTipsView != null && isFromDoMathHomework) {
            mTipsView.setVisibility(View.VISIBLE);
        }
        intiEvent();
        // Resolves the camera ids here, so mCurCameraMode holds the back camera id before the
        // surface callbacks open the camera.
        getCameraInfo();
        initSurfaceView();

    }

    private void initSurfaceView() {
        // Registering the callback is what starts the camera: surfaceCreated runs the permission
        // check, which opens it.
        mSurfaceView.getHolder().addCallback(this);
    }

    private void intiEvent() {
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTakingPhoto) return;
                // The file name is a random UUID plus the capture time, which keeps names distinct
                // even for two shots within the same second.
                String currentPath = FileUtil.getExternalFilesDir(TakePhotoActivity.this,
                        "take_pics").getAbsolutePath();
                String currentFileName = UUID.randomUUID() + "_"
                        + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss") + ".jpg";
                File file = new File(currentPath);
                // Returns without capturing when the directory is absent; nothing in this method
                // creates it.
                if (!file.exists()) {
                    return;
                }
                CameraManager cameraManager = CameraManager.get();
                // With no manager there is no capture, and isTakingPhoto stays false so a later
                // tap can try again.
                if (cameraManager == null)
                    return;
                isTakingPhoto = true;
                try {
                    cameraManager.takePicture(currentPath, currentFileName,
                            new CameraManager.OnTakePhotoCallback() {
                                @Override
                                public void onTakePhotoSuccess(String dir, String fileName) {
                                    isTakingPhoto = false;
                                    // Full path rebuilt from the callback's directory and name;
                                    // the front-camera rotation below overwrites this same file.
                                    String picPath = dir + File.separator + fileName;
                                    // 前置摄像头拍出的照片需要反向旋转
                                    if (mCurCameraMode == mFontCameraIndex) {
                                        // The degree read from the file is applied negated (90
                                        // becomes -90) and the rotated bitmap is saved over the
                                        // file; a null bitmap leaves the file as it was shot.
                                        int digree = NativeUtil.readPictureDegree(picPath);
                                        Bitmap bitmap = NativeUtil.getRotateBitmap(picPath, -digree);
                                        if (bitmap != null) {
                                            BitmapUtil.saveBitmap(bitmap, picPath);
                                        }
                                    }
                                    // Recognition mode returns this single shot at once with the
                                    // take-picture flag false; otherwise the shot goes to the
                                    // review screen, whose answer comes back under
                                    // REQUEST_TO_SHOW_CODE.
                                    if (isFromRecognition) {
                                        picPaths.clear();
                                        picPaths.add(picPath);
                                        takenPic(false);
                                    } else {
                                        TakePhotoShowActivity.startForResult(TakePhotoActivity.this, picPath, REQUEST_TO_SHOW_CODE);
                                    }
                                }

                                @Override
                                public void onTakePhotoFailed() {
                                    isTakingPhoto = false;
                                }
                            });
                } catch (Exception e) {
                    // A throw from takePicture clears the busy flag and shows a toast, so the user
                    // can tap again.
                    MyLogUtil.e("TakePhotoActivityException" + e);
                    isTakingPhoto = false;
                    ToastHelper.showCommonToast(TakePhotoActivity.this, getString(R.string.msg_camera_bug), Toast.LENGTH_SHORT);
                }

            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives a cancelled result.
                finish();
            }
        });

        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In homework mode the album route opens first, and the selector below still opens
                // as well unless the count is already reached.
                if (isFromDoMathHomework) {
                    UIRouterManager.getInstance().openUri(TakePhotoActivity.this, "app_student://dowork_album", null);
                }
                if (ListUtils.getSize(picPaths) >= pic_count) {
                    return;
                }
                // Asks only for the remaining slots; with pic_count 3 and one stored path, the
                // selector allows 2.
                ImageSelectorUtils.openPhoto(TakePhotoActivity.this, REQUEST_TO_ALBUM_CODE, isSingle, pic_count - ListUtils.getSize(picPaths), isNeedGif);
            }
        });

        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("torch".equals(mCurFlashMode)) {
                    mCurFlashMode = "off";
                    CameraManager cameraManager = CameraManager.get();
                    // The mode string flips even when no manager exists; only the camera call and
                    // the icon change are skipped.
                    if (cameraManager != null) {
                        cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        iv_flash.setImageResource(R.drawable.flash_light_off);
                    }
                } else {
                    mCurFlashMode = "torch";
                    CameraManager cameraManager = CameraManager.get();
                    if (cameraManager != null) {
                        cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        iv_flash.setImageResource(R.drawable.flash_light_on);
                    }
                }
            }
        });

        findViewById(R.id.iv_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the id, then closes and reopens so openDriver receives the new id; when
                // both ids are 0 (no front camera found), the id stays 0.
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
     * Scans every camera id, and for each facing the highest matching id wins. It then starts on
     * the back id; if the query throws, the mode stays 0.
     */
    private void getCameraInfo() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numbers = Camera.getNumberOfCameras();
            for (int i = 0; i < numbers; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mFontCameraIndex = i;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mBackCameraIndex = i;
                }
            }
            mCurCameraMode = mBackCameraIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the collected paths under the caller's key with RESULT_OK and finishes; the argument
     * becomes the EXTRA_IS_FROM_TAKE_PICTURE value.
     */
    private void takenPic(boolean isFromTakePicture) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(picListKey, picPaths);
        intent.putExtra(EXTRA_IS_FROM_TAKE_PICTURE, isFromTakePicture);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings page opened in toSetPermission: the camera opens only if both
        // permissions are now granted, otherwise the screen exits.
        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            if (AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                openCamera();
            } else {
                getPermissionFailExit();
            }
        } else if (requestCode == REQUEST_TO_ALBUM_CODE) {
            // A null intent leaves the screen open and picPaths unchanged; the result code is not
            // checked on this branch.
            if (data == null) return;
            ArrayList<String> resultPaths = data.getStringArrayListExtra("select_result");
            // Album picks are appended to any stored paths and returned at once, with the
            // take-picture flag true.
            picPaths.addAll(resultPaths);
            takenPic(true);
        } else if (requestCode == REQUEST_TO_SHOW_CODE && resultCode == RESULT_OK) {
            picPaths.clear();
            if (data != null) {
                String picPath = data.getStringExtra(TakePhotoShowActivity.EXTRA_PICTURE_PATH);
                picPaths.add(picPath);
                takenPic(true);
            }
        }
    }

    /**
     * Opens the camera straight away when both camera and storage permissions are held. Otherwise
     * it asks at runtime: a grant opens the camera, and a denial offers the settings page when the
     * permission is always denied and exits otherwise.
     */
    private void getPermission() {
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            openCamera();
        } else {
            AndPermission.with(this).runtime().permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    openCamera();
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (AndPermission.hasAlwaysDeniedPermission(TakePhotoActivity.this,
                            data)) {
                        // 用户永久拒绝权限，引导去设置
                        toSetPermission();
                    } else {
                        // 用户本次拒绝权限
                        getPermissionFailExit();
                    }
                }
            }).start();
        }
    }

    /**
     * Explains the permissions in a dialog: cancel exits, and confirm opens the app settings page,
     * whose return is handled under REQ_CODE_PERMISSION_CAMERA. If building the dialog throws,
     * only a toast is shown and the screen stays open.
     */
    private void toSetPermission() {
        try {
            new CommonAlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_hint_text)).setMessage(getResources().getString(R.string.permission_camera_write_read)).setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPermissionFailExit();
                }
            }).setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndPermission.with(TakePhotoActivity.this).runtime().setting().start(REQ_CODE_PERMISSION_CAMERA);
                }
            }).build().show();
        } catch (Exception e) {
            ToastHelper.showCommonToast(this, getString(R.string.msg_camera_bug), Toast.LENGTH_LONG);
        }
    }

    /**
     * Shows the permission tip and finishes without setting a result, so the caller sees a cancel.
     */
    private void getPermissionFailExit() {
        Toast.makeText(this,R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * closeCamera calls CameraManager.destroy, so every open starts with init. With a surface the
     * driver opens now; without one, this activity registers as the surface callback so that the
     * callbacks open it later.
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

    /**
     * Closing on pause leaves handler null, which is the condition onResume checks before
     * reopening.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A surface that survived the pause gets no surfaceCreated, so the camera reopens here.
        if (hasSurface && handler == null
                && AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            openCamera();
        }
    }

    private void closeCamera() {
        // Quits the handler, then closes the driver, then destroys the manager; a repeated call
        // skips the handler step and still closes and destroys the manager.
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
        mCurFlashMode = "off";
        iv_flash.setImageResource(R.drawable.flash_light_off);
    }

    @Override
    public void handleDecode(com.google.zxing.Result obj, Bitmap barcode) {
    }

    /**
     * Sizes the capture area from ll_take_pic_rect's drawing rect, which is the view's bounds in
     * its own coordinates, and opens the driver on the current camera id. On failure it shows a
     * toast and returns before the handler is created, so handler stays null and onResume can
     * retry.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            Rect rect = new Rect();
            ll_take_pic_rect.getDrawingRect(rect);
            CameraManager.get().openDriver(surfaceHolder, rect, mCurCameraMode);
        } catch (Exception ioe) {
            MyLogUtil.e("TakePhotoActivityException" + ioe);
            ToastHelper.showCommonToast(this, getString(R.string.msg_camera_bug), Toast.LENGTH_LONG);
            return;
        }
        // Created only when absent, so a repeated initCamera keeps the existing handler;
        // closeCamera is the only place that clears it.
        if (handler == null) {
            handler = new CaptureActivityHandler(
                    TakePhotoActivity.this, null, null, null);
        }
    }

    @Override
    public void drawViewfinder() {

    }

    /**
     * Normally does nothing, because surfaceCreated has already set hasSurface. It opens the
     * camera only when a size change arrives before any surfaceCreated, and then calls initCamera
     * directly, without the permission step.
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
     * Sets hasSurface before getPermission so that openCamera sees a surface and opens the driver
     * at once, instead of registering the callback again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            getPermission();
        }
    }

    /**
     * Clearing the flag makes the next surfaceCreated run the permission check and open the camera
     * again, and makes onResume skip reopening until then.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
