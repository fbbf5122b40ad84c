/*
 * Runs a full-screen camera screen that gathers a batch of rapid-calculation homework pictures,
 * from the camera or the photo album, and then opens the correcting screen. Intent extras read in
 * onCreate set the picture limit, the selection mode and the recognition mode. Every path that
 * adds, edits or removes pictures changes the shared picPaths list and then calls updatePicCountUI
 * to refresh the thumbnail, counter and confirm button. Items whose id is -1 are not yet stored
 * and are inserted into the database when confirm is tapped. The camera opens only after the
 * preview surface exists and permission is granted: surfaceCreated, then getPermission, then
 * openCamera, then initCamera; onPause closes it and onResume reopens it.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_imgpreview.ImageSelectItem;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_math.modules.auto_assess.MathIntroductionActivity;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcNewHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkNewManager;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageRapidCalcEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageSizeChangeEvent;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.helper.SPHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SurfaceHolder.Callback to follow the preview surface's lifecycle. It also implements
 * ResultCallback so it can pass itself to CaptureActivityHandler; both callbacks of that interface
 * are empty here.
 */
public class TakePhotoMultipleActivity extends AppCompatActivity implements SurfaceHolder.Callback, ResultCallback {
    private static final String TAG = "TakePhotoActivity";
    public static final String EXTRA_IS_FROM_TAKE_PICTURE = "isFromTakePicture";

    /**
     * Keys for the Intent extras that the start helpers write and onCreate reads back. A key that
     * differs on the two sides makes onCreate fall back to its default.
     */
    private static final String EXTRA_PIC_KEY = "pic";
    private static final String EXTRA_PIC_COUNT = "count";
    private static final String EXTRA_HOME_WORK_ID = "homework_id";
    private static final String EXTRA_PIC_IS_SINGLE = "isSingle";
    private static final String EXTRA_PIC_IS_NEED_GIF = "isNeedGif";
    private static final String EXTRA_IS_FROM_DO_MATH_HOMEWORK = "is_from_do_math_homework";
    private static final String EXTRA_IS_FROM_RECOGNITION = "is_from_recognition";

    /**
     * Key of the parcelable ImageSelectItem list read from an edit-photo result.
     */
    private static final String EXTRA_IMAGE_ITEMS = "image_items";


    /**
     * Passed to the album selector; onCreate forces it to false whenever more than one picture is
     * allowed.
     */
    private boolean isSingle = true;
    /**
     * Upper limit on the number of pictures, default 1. Both the capture button and the album
     * button compare the list size against it.
     */
    private int pic_count = 1;
    private boolean isNeedGif = false;
    private boolean isFromDoMathHomework = false;
    /**
     * When true, the capture limit is skipped and each new shot replaces the whole list, with no
     * database insert.
     */
    private boolean isFromRecognition = false;

    private static final int REQ_CODE_PERMISSION_CAMERA = 100;
    private static final int REQUEST_TO_ALBUM_CODE = 1000;
    private static final int REQUEST_TO_SHOW_CODE = 1001;
    private String picListKey; //是否是从上一页传递进来的照片数据的key
    /**
     * Shared state edited by the capture, album, activity-result and EventBus paths.
     * onImageSizeChangeEvent can replace the list object itself, so never keep a reference to it
     * across calls.
     */
    private ArrayList<ImageSelectItem> picPaths = new ArrayList<>();
    /**
     * Set by surfaceCreated or surfaceChanged and cleared by surfaceDestroyed. openCamera and
     * onResume only touch the camera while it is true.
     */
    private boolean hasSurface;
    private ImageView iv_flash;
    private View ll_take_pic_rect;
    private ImageView iv_album;
    private RoundImageView iv_pic_pre;
    private View iv_take_photo;
    private View rl_pic_pre;
    private TextView tv_picCount;
    private TextView tv_take_ok;
    /**
     * Non-null only while a camera session is open. closeCamera sets it to null, and onResume uses
     * null to decide whether to reopen.
     */
    private CaptureActivityHandler handler;
    private OnTakePhotoOkListener onTakePhotoOkListener;
    /**
     * Static and overwritten by each onCreate. It keys the database rows that are inserted and
     * then deleted in createDialog.
     */
    public static String mHomeWorkId;
    private String mTitleName;
    private String mTeacherName;
    private SurfaceView mSurfaceView;
    /**
     * Camera ids found by getCameraInfo. When no camera faces a given way, that id stays 0.
     */
    private int mFontCameraIndex;
    private int mBackCameraIndex;
    /**
     * Null until the flash button is first tapped. Null fails the torch comparison, so the first
     * tap turns the torch on.
     */
    private String mCurFlashMode;
    private TextView mTipsView;
    /**
     * Id of the camera passed to openDriver; getCameraInfo starts it on the back camera and the
     * flip button swaps it.
     */
    private int mCurCameraMode;
    /**
     * Blocks a second capture until the current one reports success, reports failure or throws.
     */
    private boolean isTakingPhoto = false;
    /**
     * Results with this request code replace the whole picture list in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_PHOTO_CODE = 4353;



    /**
     * Behaves like the close button: leaves at once when nothing was gathered, otherwise asks for
     * confirmation through createDialog, which also deletes the stored pictures.
     */
    @Override
    public void onBackPressed() {
        if (CollectionUtil.isEmpty(picPaths)) {
            finish();
        } else {
            createDialog();
        }
    }

    /**
     * Launches with no extras, so onCreate uses its defaults: one picture, single selection and a
     * null homework id.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TakePhotoMultipleActivity.class));
    }

    /**
     * The only launcher that passes the homework id, title and teacher name; the last two travel
     * under literal keys that onCreate reads with the same strings.
     */
    public static void start(Activity activity, int pic_count, String mHomeWorkId, String mTitleName, String mTeacherName) {
        Intent intent = new Intent(activity, TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_COUNT, pic_count);
        intent.putExtra(EXTRA_HOME_WORK_ID, mHomeWorkId);
        intent.putExtra("extra_home_work_title", mTitleName);
        intent.putExtra("extra_home_work_teacher_name", mTeacherName);
        activity.startActivity(intent);
    }

    /**
     * Each startForResult overload writes only the extras it names; every other setting falls back
     * to the onCreate default.
     */
    public static void startForResult(Activity activity, String pic, int requestCode) {
        startForResult(activity, pic, requestCode, false);
    }

    public static void startForResult(Activity activity, String pic, int requestCode, boolean isFromDoMathHomework) {
        Intent intent = new Intent(activity, TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String pic, int count, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String pic, int count, boolean isNeedGif, int requestCode) {
        Intent intent = new Intent(activity, TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, isNeedGif);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variants launch through the fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, String pic, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pic, boolean isSingle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_PIC_IS_SINGLE, isSingle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pic, int requestCode, boolean isFromDoMathHomework) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pic, int requestCode, boolean isFromDoMathHomework, boolean isFromRecognition) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, isFromDoMathHomework);
        intent.putExtra(EXTRA_IS_FROM_RECOGNITION, isFromRecognition);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pic, int count, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, String pic, int count, boolean isNeedGif, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoMultipleActivity.class);
        intent.putExtra(EXTRA_PIC_KEY, pic);
        intent.putExtra(EXTRA_PIC_COUNT, count);
        intent.putExtra(EXTRA_PIC_IS_NEED_GIF, isNeedGif);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads every extra before building views, because the listeners and updatePicCountUI depend
     * on the limit and modes. Opening the camera is left until the surface callbacks fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        // Registers for ImageRapidCalcEvent and ImageSizeChangeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        picListKey = intent.getStringExtra(EXTRA_PIC_KEY);
        pic_count = intent.getIntExtra(EXTRA_PIC_COUNT, 1);
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        isSingle = intent.getBooleanExtra(EXTRA_PIC_IS_SINGLE, true);
        isNeedGif = intent.getBooleanExtra(EXTRA_PIC_IS_NEED_GIF, false);
        isFromDoMathHomework = intent.getBooleanExtra(EXTRA_IS_FROM_DO_MATH_HOMEWORK, false);
        isFromRecognition = intent.getBooleanExtra(EXTRA_IS_FROM_RECOGNITION, false);
        mTitleName = intent.getStringExtra("extra_home_work_title");
        mTeacherName = intent.getStringExtra("extra_home_work_teacher_name");

        // For example, a count of 5 turns on multi-selection in the album even if the caller
        // passed isSingle as true.
        if (pic_count > 1) {
            isSingle = false;
        }

        setContentView(R.layout.activity_take_photo_multiple);
        ll_take_pic_rect = findViewById(R.id.ll_take_pic_rect);

        rl_pic_pre = findViewById(R.id.rl_pic_pre);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);
        // The flash toggle is hidden on devices without a flash, so its listener can only run
        // where a flash is reported.
        iv_flash.setVisibility(TDevice.isSupportFlash() ? View.VISIBLE : View.GONE);
        iv_pic_pre = (RoundImageView) findViewById(R.id.iv_pic_pre);
        iv_album = (ImageView) findViewById(R.id.iv_open_album);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        tv_picCount = (TextView) findViewById(R.id.tv_pic_count);
        tv_take_ok = (TextView) findViewById(R.id.tv_take_ok);


        // Inserts each picture that still has id -1, such as a recognition shot or an item reset
        // by a type-1 event with null data, then opens the correcting screen. This activity stays
        // open underneath.
        tv_take_ok.setOnClickListener(v -> {
            for (int i = 0; i < picPaths.size(); i++) {
                if (picPaths.get(i).getId() == -1) {
                    RapidCalcNewHomework homework = new RapidCalcNewHomework(
                            mHomeWorkId,
                            StudentModuleManager.getInstance().getCurrentUserId(),
                            null,
                            picPaths.get(i).getImageOri());
                    long id = RapidCalcHomeworkNewManager.getInstance(this).insertOrUpdate(homework);
                    // Writing the new id back stops a second tap on confirm from inserting the
                    // same picture again.
                    picPaths.get(i).setId(id);
                }
            }
            RapidCalcCorrectingActivity.actionStart(this,mHomeWorkId,mTitleName,mTeacherName);
        });
        // Starts disabled; updatePicCountUI enables it once the list holds at least one picture.
        tv_take_ok.setEnabled(false);

        mTipsView = (TextView) findViewById(R.id.tv_tip);

        // Per-user first-run check: the flag is set before the introduction opens, so the
        // introduction appears automatically only once for each user.
        if (SPHelper.isFirstDoRapidCalcNew(this, StudentModuleManager.getInstance().getCurrentUserId())) {
            SPHelper.setFirstDoRapidCalcNewDone(this, StudentModuleManager.getInstance().getCurrentUserId());
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_rapid_math",true);
            MathIntroductionActivity.start(this,bundle);
        }

        findViewById(R.id.iv_demo).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_rapid_math",true);
            MathIntroductionActivity.start(this,bundle);
        });

        // getCameraInfo must run before the surface callback can open the camera, because it sets
        // mCurCameraMode.
        intiEvent();
        getCameraInfo();
        initSurfaceView();
    }

    /**
     * 删除 或者重新拍摄后成功,更新数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageRapidCalcEvent(ImageRapidCalcEvent event) {
        // Updates from the preview or edit screen. Type 1 replaces the path and id at
        // event.position, and type 2 removes that entry. A position at or beyond the list size is
        // ignored.
        if (ListUtils.isEmpty(picPaths)) {
            return;
        }
        if (event.type == 1) {
            if (ListUtils.getSize(picPaths) > event.position) {
                ImageSelectItem imageSelectItem = picPaths.get(event.position);
                // With null data, the entry gets an empty path and id -1, so the confirm button
                // will insert it as a new row.
                imageSelectItem.setImageOri(event.data == null ? "" : event.data.getImageOri());
                imageSelectItem.setId(event.data == null ? -1 : event.data.getId());
            }
        } else if (event.type == 2) {
            if (ListUtils.getSize(picPaths) > event.position) {
                picPaths.remove(event.position);
            }
        }
        updatePicCountUI();
    }

    /**
     * 编辑大图页回调广播,删除或者重新拍摄后,大小改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSizeChangeEvent(ImageSizeChangeEvent imgUrlsChangEvent) {
        // The list is replaced only when the event reports a change and carries a non-empty list.
        // An event can therefore never clear the list to empty; removals come through
        // onImageRapidCalcEvent. The cast requires the event's list to be an ArrayList.
        if (imgUrlsChangEvent == null) {
            return;
        }
        if (!imgUrlsChangEvent.isChange()) {
            return;
        }
        if (ListUtils.isEmpty(imgUrlsChangEvent.getImgUrls())) {
            return;
        }
        picPaths = (ArrayList<ImageSelectItem>) imgUrlsChangEvent.getImgUrls();
        updatePicCountUI();
    }


    private void initSurfaceView() {
        // Once registered, surfaceCreated starts the permission check and camera opening.
        mSurfaceView.getHolder().addCallback(this);
    }


    /**
     * Wires every button on the screen; onCreate calls it once, after the views are found.
     */
    private synchronized void intiEvent() {

        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTakingPhoto) {
                    return;
                }

                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                // In recognition mode the limit does not apply, because each shot replaces the
                // list instead of adding to it.
                if (!isFromRecognition && ListUtils.getSize(picPaths) >= pic_count) {
                    ToastHelper.showCommonToast(TakePhotoMultipleActivity.this, "最多上传5张张片哦～");
                    return;
                }

                // Shots go to the take_pics folder under the app's external files directory, named
                // as a random UUID plus a formatted timestamp with a .jpg suffix. The random part
                // keeps two shots in the same second from sharing a name.
                String rootPath = FileUtil.getExternalFilesDir(TakePhotoMultipleActivity.this, "take_pics").getAbsolutePath();
                String picName = UUID.randomUUID() + "_" + StringUtils.getDataTime("yyyy-MM-dd HH-mm-ss") + ".jpg";
                File dir = new File(rootPath);
                // Returns before isTakingPhoto is set, so a missing folder leaves no capture lock
                // behind.
                if (!dir.exists()) {
                    return;
                }
                CameraManager cameraManager = CameraManager.get();
                if (cameraManager == null) return;
                // Set before takePicture so that taps during the capture are ignored; the success
                // callback, the failure callback and the catch block each clear it.
                isTakingPhoto = true;
                try {
                    cameraManager.takePicture(rootPath, picName, new CameraManager.OnTakePhotoCallback() {
                        @Override
                        public void onTakePhotoSuccess(String dirPath, String picName) {
                            isTakingPhoto = false;
                            String picPath = dirPath + File.separator + picName;
                            int path_degree;
                            // Only front-camera shots are turned upright: the stored rotation
                            // degree is read and the image is rotated by the negative of it,
                            // overwriting the same file. Back-camera shots are kept as taken.
                            if (mCurCameraMode == mFontCameraIndex) {
                                path_degree = NativeUtil.readPictureDegree(picPath);//获取相片拍摄角度
                                Bitmap bitmap = NativeUtil.getRotateBitmap(picPath, -path_degree);//转正图片
                                if (null != bitmap) {
                                    BitmapUtil.saveBitmap(bitmap, picPath);
                                }
                            }

                            // Recognition keeps only the newest shot and skips the preview screen.
                            // Any other mode opens TakePhotoShowActivity, whose confirmed path
                            // comes back under REQUEST_TO_SHOW_CODE.
                            if (isFromRecognition) {
                                picPaths.clear();
                                ImageSelectItem imageSelectItem = new ImageSelectItem("", picPath);
                                picPaths.add(imageSelectItem);
                                takenPic(false);
                            } else {
                                TakePhotoShowActivity.startForResult(TakePhotoMultipleActivity.this, picPath, REQUEST_TO_SHOW_CODE);
                            }
                        }

                        @Override
                        public void onTakePhotoFailed() {
                            isTakingPhoto = false;
                        }
                    });
                } catch (Exception e) {
                    isTakingPhoto = false;
                    MyLogUtil.e("TakePhotoActivityException" + e);
                }

                NoDoubleClickUtils.initLastClickTime();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtil.isEmpty(picPaths)) {
                    finish();
                } else {
                    createDialog();
                }
            }
        });

        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromDoMathHomework) {
                    UIRouterManager.getInstance().openUri(TakePhotoMultipleActivity.this, "app_student://dowork_album", null);
                }
                // The selector may return only the free slots: with a limit of 5 and 3 pictures
                // held, it is opened for up to 2.
                if (ListUtils.getSize(picPaths) >= pic_count) {
                    ToastHelper.showCommonToast(TakePhotoMultipleActivity.this, "最多上传5张张片哦～");
                } else {
                    ImageSelectorUtils.openPhoto(TakePhotoMultipleActivity.this, REQUEST_TO_ALBUM_CODE, isSingle, pic_count - ListUtils.getSize(picPaths), isNeedGif);
                }
            }
        });

        // Opens the edit screen with the current list. Its changes come back through the two
        // EventBus handlers, not through onActivityResult.
        rl_pic_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListUtils.isEmpty(picPaths)) {
                    return;
                }

                ImagePreviewEditActivity.actionStart(TakePhotoMultipleActivity.this, picPaths, mTitleName, mTeacherName);
            }
        });
        iv_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between torch and off. The stored mode changes even when no
                // CameraManager exists, but the icon is updated only when one does.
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

        findViewById(R.id.iv_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps between the front and back ids, then reopens the camera with the new mode.
                // On a device with one camera both ids can be 0, so the same camera reopens.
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
     * Scans every camera id; when several face the same way, the highest id wins. An exception
     * leaves both ids and the current mode unchanged.
     */
    private void getCameraInfo() {
        try {
            int numberOfCameras;

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            numberOfCameras = Camera.getNumberOfCameras();// get the number of cameras

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mFontCameraIndex = i;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mBackCameraIndex = i;
                }
            }
            mCurCameraMode = mBackCameraIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fromAlbum flag does not change anything; each source ends in the same UI refresh.
     */
    private void takenPic(boolean fromAlbum) {
        updatePicCountUI();
    }

    /**
     * An empty list hides the thumbnail and disables confirm. Otherwise the counter shows the
     * size, the thumbnail shows the last item, and confirm is enabled. The capture button is
     * marked selected and the tip changes only when the size equals the limit exactly.
     */
    private void updatePicCountUI() {
        if (ListUtils.getSize(picPaths) == 0) {
            rl_pic_pre.setVisibility(View.GONE);
            tv_take_ok.setEnabled(false);
        } else {
            rl_pic_pre.setVisibility(View.VISIBLE);
            tv_picCount.setText(ListUtils.getSize(picPaths) + "");
            // The last item is shown because new pictures are always appended at the end.
            ImgLoader.INSTANCE.loadImage(picPaths.get(picPaths.size() - 1).getImageOri(), R.drawable.loading_default, R.drawable.loading_default, iv_pic_pre);
            tv_take_ok.setEnabled(true);
        }

        if(ListUtils.getSize(picPaths) == pic_count){
            iv_take_photo.setSelected(true);
            mTipsView.setText("最多5张");
        }else{
            iv_take_photo.setSelected(false);
            mTipsView.setText("竖屏拍照");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system permission settings: the camera opens if access is now
        // granted, otherwise the screen closes.
        if (requestCode == REQ_CODE_PERMISSION_CAMERA) {
            if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openCamera();
            } else {
                getPermissionFailExit();
            }
        } else if (requestCode == REQUEST_TO_ALBUM_CODE && data != null) {
            ArrayList<String> picsPath = data.getStringArrayListExtra("select_result");
            if (!CollectionUtil.isEmpty(picsPath)) {
                for (int i = 0; i < picsPath.size(); i++) {
                    RapidCalcNewHomework homework = new RapidCalcNewHomework(
                            mHomeWorkId,
                            StudentModuleManager.getInstance().getCurrentUserId(),
                            null,
                            picsPath.get(i));
                    long id = RapidCalcHomeworkNewManager.getInstance(this).insertOrUpdate(homework);
                    ImageSelectItem imageSelectItem = new ImageSelectItem("", picsPath.get(i));
                    imageSelectItem.setId(id);
                    picPaths.add(imageSelectItem);
                }
            }
            takenPic(true);
        } else if (requestCode == REQUEST_TO_SHOW_CODE && resultCode == RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("picture_path"))) {
                RapidCalcNewHomework homework = new RapidCalcNewHomework(
                        mHomeWorkId,
                        StudentModuleManager.getInstance().getCurrentUserId(),
                        null,
                        data.getStringExtra("picture_path"));
                long id = RapidCalcHomeworkNewManager.getInstance(this).insertOrUpdate(homework);
                ImageSelectItem imageSelectItem = new ImageSelectItem("", data.getStringExtra("picture_path"));
                imageSelectItem.setId(id);

                picPaths.add(imageSelectItem);
                takenPic(true);
            }
        } else if (requestCode == REQUEST_CODE_EDIT_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                picPaths.clear();
                picPaths.addAll(data.getParcelableArrayListExtra(EXTRA_IMAGE_ITEMS));
                takenPic(false);
            }
        }
    }

    /**
     * Opens the camera directly when both permissions are held. Otherwise it asks at runtime: a
     * permanent denial leads to the settings dialog, and any other denial closes the screen.
     */
    private void getPermission() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openCamera();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            openCamera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (AndPermission.hasAlwaysDeniedPermission(TakePhotoMultipleActivity.this, data)) {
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
     * Its confirm button opens the app's permission settings under REQ_CODE_PERMISSION_CAMERA, and
     * onActivityResult checks again on return. If building the dialog throws, only a camera-error
     * toast is shown and the screen stays open.
     */
    private void toSetPermission() {
        try {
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
                            AndPermission.with(TakePhotoMultipleActivity.this)
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_PERMISSION_CAMERA);
                        }
                    })
                    .build().show();
        } catch (Exception e) {
            ToastHelper.showCommonToast(this, getString(R.string.msg_camera_bug), Toast.LENGTH_LONG);
        }
    }

    /**
     * Ends the screen after a toast, because the screen cannot work without the camera.
     */
    private void getPermissionFailExit() {
        Toast.makeText(this, R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openCamera() {
        // Runs on every open because closeCamera destroys the CameraManager singleton.
        CameraManager.init(this);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // When the surface is not ready yet, the callback is registered again so that
        // surfaceChanged or surfaceCreated can open the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 设置 SurfaceHolder 本身不维护任何缓存，所有界面数据都来自 Camera。
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause. It opens again through surfaceCreated when the
        // surface comes back, since surfaceDestroyed clears hasSurface, or in onResume when the
        // surface survived.
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only when the surface survived the pause, no session is open, and both
        // permissions are still held. A recreated surface goes through surfaceCreated instead.
        if (hasSurface && handler == null
                && AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openCamera();
        }
    }

    /**
     * Stops the handler first, then closes the driver, then destroys the singleton; each step is
     * skipped when its object is already gone, so calling this twice is harmless.
     */
    private void closeCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager where = CameraManager.get();
        if (where != null) {
            where.closeDriver();
        }
        CameraManager.destroy();
        // The reopened camera starts with the flash off, so the stored mode and icon follow it.
        mCurFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        iv_flash.setImageResource(R.drawable.flash_light_off);
    }

    /**
     * 初始化 Camera *
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            Rect rect = new Rect();
            // The on-screen frame view's drawing rect is passed to openDriver together with the
            // chosen camera id.
            ll_take_pic_rect.getDrawingRect(rect);

            CameraManager.get().openDriver(surfaceHolder, rect, mCurCameraMode);
        } catch (IOException ioe) {
            return;
        }
        if (handler == null) {
            // One handler per open session; closeCamera shuts it down and clears it.
            handler = new CaptureActivityHandler(TakePhotoMultipleActivity.this, null, null, null);
        }
    }

    /**
     * Empty: this screen only takes photos and decodes no barcodes.
     */
    @Override
    public void drawViewfinder() {
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: width=" + width + " height=" + height);
        // Opens the camera here only if surfaceCreated has not already set the flag, which leads
        // to one open per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first creation of a surface triggers the permission check, and the camera opens from
        // there.
        if (!hasSurface) {
            hasSurface = true;
            getPermission();
        }
    }

    /**
     * Cancel keeps everything. Confirm deletes the picture file of every database row for this
     * homework, then deletes the rows themselves when the homework id is not empty, then finishes
     * the screen.
     */
    private void createDialog() {
        new CommonAlertDialog.Builder(this)
                .setTitle(getString(com.iflytek.icola.student.R.string.warm_hint))
                .setMessage(getString(com.iflytek.icola.student.R.string.student_dialog_back_notsave_image_message_text))
                .setNegativeText(getString(com.iflytek.icola.student.R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveText(getString(com.iflytek.icola.student.R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RapidCalcHomeworkNewManager rapidCalcHomeworkNewManager = RapidCalcHomeworkNewManager.getInstance(TakePhotoMultipleActivity.this);
                        List<RapidCalcNewHomework> rapidCalcNewHomeworks = rapidCalcHomeworkNewManager.queryAll(mHomeWorkId);
                        if (!CollectionUtil.isEmpty(rapidCalcNewHomeworks)) {
                            for (RapidCalcNewHomework rapidCalcNewHomework : rapidCalcNewHomeworks) {
                                FileUtil.delete(rapidCalcNewHomework.getPicPath());
                            }
                        }

                        if (!TextUtils.isEmpty(mHomeWorkId)) {
                            rapidCalcHomeworkNewManager.deleteAll(mHomeWorkId);
                        }

                        finish();
                    }
                })
                .build().show();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        hasSurface = false;
    }


    /**
     * Callback for a finished capture; the setter below stores the single listener in
     * onTakePhotoOkListener.
     */
    public interface OnTakePhotoOkListener {
        void onTakePhotoOk();
    }

    public void setOnOnTakePhotoOkListener(OnTakePhotoOkListener onOnTakePhotoOkListener) {
        onTakePhotoOkListener = onOnTakePhotoOkListener;
    }
}
