/*
 * Lets a user page through a set of images, rotate one, draw annotations over it and send the
 * annotated result as a comment on a student's homework. Launch data arrives as intent extras read
 * in initData. The inner pager adapter loads each page's image and records its bitmap and rotation
 * in mBitmapArrayMap, and the check button hands that entry to the Doodle view through initBitmap
 * and setupBitmap. The finish button starts a chain that runs off the UI thread: saveBitmap writes
 * a JPEG, upLoadCorrectPic compresses it, startUploadPics sends it to OSS, and submitComment picks
 * one of two presenters by homework type. Presenter success callbacks post an EventBus event and
 * close the activity, and the upload and comment failure callbacks clear isUploadCorrectPic and
 * the loading dialog so the user can try again.
 */
package com.iflytek.icola.lib_common.image_preview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.Util;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.doodle.Doodle;
import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.iview.ISendCommentView;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.clock_homework.presenter.SendCommentPresenter;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.iview.IAddNewCommentView;
import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.colorful_homework.presenter.AddNewCommentPresenter;
import com.iflytek.icola.common.R;
import com.iflytek.icola.grade_homework.OperateRightUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.util.BitmapUtils;
import com.iflytek.icola.lib_common.widget.PhotoViewViewPager;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Des: 绘画页面
 * 切换图片涂鸦时,静态区图片需要对应的回复到 相应的 旋转角度
 */

public class CommonCorrectActivity extends Activity implements IAddNewCommentView, ISendCommentView {
    /**
     * Shows "current/total" for the pager, for example "2/5" on the second of five pages; initView
     * hides it when there are fewer than two pages.
     */
    private TextView mIndicator;
    private PhotoViewViewPager mViewPager;
    /**
     * Stays null when the launch intent carried no item array; the adapter counts a null list as
     * zero pages.
     */
    private ArrayList<ImageItem> mImgItems;
    /**
     * Whether each page shows its rotate, check and save bar once its original image has loaded;
     * false unless the launcher passed true.
     */
    private boolean isBtnContainerVisible = false;

    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String EXTRA_BTN_CONTAINER_VISIBLE = "isBtnContainerVisible";
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRA_RECORD_ID = "recordId";
    private static final String EXTRA_HIT_CARD = "isHitCard";

    public static final int SOURCE_TYPE_PRACTICE = 0;
    public static final int SOURCE_TYPE_CLASS = 1;
    public static final int SOURCE_TYPE_HIT = 2;
    public static final int SOURCE_TYPE_COLORFUL = 3;
    public static final int SOURCE_TYPE_LISTEN = 4;

    private static final String IMG_SOURCE_URL = "sourceImgPath";
    private static final String IMG_CHANGE_URL = "editImgPath";
    private static final String IMG_ROTATE_DEGREE = "rotateDegree";
    /**
     * Compared with mHomeWorkType, which is read from the EXTRA_HIT_CARD int. A value of 0 routes
     * the comment through SendCommentPresenter, and any other value goes through
     * AddNewCommentPresenter.
     */
    private static final int HOMEWORK_TYPE_HIT_CARD = 0;
    private static final int HOMEWORK_TYPE_DICTATION = 1;
    private static final int HOMEWORK_TYPE_COLORFUL = 2;


    /**
     * Index of the page to open first, read from EXTRA_IMAGE_INDEX and defaulting to 0.
     */
    private int mPagerPosition;

    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_IMAGE_SOURCE_PATH = "key_image_source_path";


    private View mErrorView;
    private Doodle mDoodle;
    private View mRePreView; //图片预览控制容器
    private ImagePagerAdapter mImagePagerAdapter;
    private SendCommentPresenter mSendCommentPresenter;
    private AddNewCommentPresenter mAddNewCommentPresenter;

    private String mWorkId;
    /**
     * Read with a default of -1; only the hit card path and its success event use it.
     */
    private int mRecordId;
    private String mStudentId;

    private OSSUploadHelper mOSSUploadHelper;
    /**
     * Set when a finish tap is accepted, and blocks a second submission until a failure path
     * resets it or the activity finishes.
     */
    private boolean isUploadCorrectPic = false;
    /**
     * Holds the one local file path queued for OSS. upLoadCorrectPic clears it on each run, and
     * the same list object is passed to startUploadPics.
     */
    private List<String> mUploadFiles = new ArrayList<>();
    /**
     * Time of the last finish tap that was accepted or ignored by the 1000 ms debounce. Starting
     * at 0 lets the first tap through, because the current time is far more than 1000 ms after 0.
     */
    private long startClickTime = 0;

    /**
     * Request code for the app settings screen opened from the denied-permission dialog;
     * onActivityResult matches it to resume saving.
     */
    private static final int REQ_CODE_PERMISSION_STORAGE = 130;

    /**
     * Read from EXTRA_HIT_CARD with a default of -1 when the extra is absent.
     */
    private int mHomeWorkType;
    /**
     * 每页图片对应的位图、旋转角度和控件
     */
    private ArrayMap<Integer, BitMapModel> mBitmapArrayMap = new ArrayMap<>();
    /**
     * Degrees that setupBitmap applies before scaling, set per page by initBitmap. The adapter
     * declares its own field with the same name, which shadows this one inside the adapter.
     */
    private int mRotateDegree;

    /**
     * Built lazily by showDefaultLoadingDialog, and one instance is reused for every later show
     * and dismiss.
     */
    protected LoadingDialog mDefaultLoadingDialog;

    /**
     * Overload that always plays the scale_in enter animation.
     */
    public static void actionStartImageItem(Context context, int pagerPosition, List<ImageItem> items,
                                            boolean isBtnContainerVisible, String workId, String studentId,
                                            int recordId, int isHitCard) {
        actionStartImageItem(context, pagerPosition, items, true, isBtnContainerVisible, workId, studentId, recordId, isHitCard);
    }

    /**
     * Packs the arguments into intent extras. The list is copied into an ImageItem array so it
     * travels as a Parcelable array; a null list leaves that extra out, so initData ends up with
     * no items. The isHitCard int becomes mHomeWorkType. The enter animation is applied only when
     * the context is an Activity, because overridePendingTransition belongs to Activity.
     */
    public static void actionStartImageItem(Context context, int pagerPosition, List<ImageItem> items,
                                            boolean isAddAnim, boolean isBtnContainerVisible,
                                            String workId, String studentId, int recordId, int isHitCard) {
        Intent intent = new Intent(context, CommonCorrectActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, pagerPosition);
        if (items != null) {
            intent.putExtra(EXTRA_IMAGE_ITEMS, items.toArray(new ImageItem[items.size()]));
        }
        intent.putExtra(EXTRA_BTN_CONTAINER_VISIBLE, isBtnContainerVisible);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        MyLogUtil.i("correct_log", "homeWorkType:" + isHitCard);
        intent.putExtra(EXTRA_HIT_CARD, isHitCard);
        context.startActivity(intent);
        if (context instanceof Activity && isAddAnim){
            ((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定机型强制竖屏
        if (TextUtils.equals(TDevice.getPhoneType(), "FDR-A01w")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout has to be set before initView looks up its views with findViewById.
        setContentView(R.layout.phcmn_activity_colorful_image_doodle);
        // initData runs first because initView builds the adapter from mImgItems and sets the
        // indicator and current page from mPagerPosition.
        initData();
        initView();
    }


    /**
     * 请求权限
     */
    private void requestPermission() {
        // Asks for both storage permissions at runtime. On grant it repeats the finish button's
        // save: the doodle's bitmap is taken on the calling thread, and only the file write and
        // upload move to a new thread.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        final Bitmap saveBitmap = mDoodle.getSaveBitmap();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmap(saveBitmap);
                            }
                        }).start();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The explanation dialog is offered only when the system will no longer show its
                // own prompt. An ordinary denial closes the activity.
                if (AndPermission.hasAlwaysDeniedPermission(CommonCorrectActivity.this, permissions)) {
                    CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(CommonCorrectActivity.this)
                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                            .setMessage(getResources().getString(R.string.permission_write_read_tip))
                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clearing the flag and the dialog lets the user tap finish
                                    // again later.
                                    isUploadCorrectPic = false;
                                    dismissDefaultLoadingDialog();
                                }
                            })
                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the app's permission settings; on return,
                                    // onActivityResult sees REQ_CODE_PERMISSION_STORAGE and checks
                                    // the permissions again.
                                    AndPermission.with(CommonCorrectActivity.this)
                                            .runtime()
                                            .setting()
                                            .start(REQ_CODE_PERMISSION_STORAGE);
                                }
                            }).build();
                    commonAlertDialog.show();
                } else {
                    finish();
                }
            }
        }).start();
    }

    /**
     * Stores the page's rotation in the outer mRotateDegree before drawing, because setupBitmap
     * reads that field rather than taking the angle as a parameter.
     */
    private void initBitmap(Bitmap bitmap, int rotateDegree) {
        this.mRotateDegree = rotateDegree;
        setupBitmap(bitmap);
    }

    public void setupBitmap(Bitmap bitmap) {
        // Angles of 0 or below skip rotation. Repeated rotate taps can push the angle past 360;
        // five taps, for example, give 450.
        if (mRotateDegree > 0) {
            bitmap = BitmapUtils.rotateBitmapNew(bitmap, mRotateDegree);
        }
        // The scale is the smaller of the two view-to-bitmap ratios, so the image fits inside the
        // doodle, and it never drops below 1, so the image is only enlarged. For a 1080x1920 view
        // and a 540x720 bitmap, scaleH is 2.67 and scaleW is 2.0, so the bitmap becomes 1080x1440.
        // A 2000x3000 bitmap gives 0.54, which is raised to 1, so it stays at its own size.
        float scaleH = (mDoodle.getHeight() + 0.0f) / (bitmap.getHeight() + 0.0f);
        float scaleW = (mDoodle.getWidth() + 0.0f) / (bitmap.getWidth() + 0.0f);
        float scale = scaleH > scaleW ? scaleW : scaleH;
        if (scale <= 1) {
            scale = 1f;
        }
        bitmap = BitmapUtils.zoomImageNew(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        mDoodle.setBitmap(bitmap, true);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 旋转角度 默认为0
            mRotateDegree = intent.getIntExtra(IMG_ROTATE_DEGREE, 0);
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
            // With the default of -1, submitComment uses AddNewCommentPresenter with a workType of
            // 0.
            mHomeWorkType = intent.getIntExtra(EXTRA_HIT_CARD, -1);
            MyLogUtil.i("correct_log", "mHomeWorkType:" + mHomeWorkType);
            mRecordId = intent.getIntExtra(EXTRA_RECORD_ID, -1);
            // If the item array extra is missing, the length check throws and the empty catch
            // leaves mImgItems null and isBtnContainerVisible false. An empty array returns early
            // with the same result, and in both cases the pager shows zero pages.
            try {
                mPagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
                Parcelable[] itemsByE = intent.getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);
                if (itemsByE.length <= 0) {
                    return;
                }
                mImgItems = new ArrayList<>();
                for (Parcelable itemsBy : itemsByE) {
                    mImgItems.add((ImageItem) itemsBy);
                }
                isBtnContainerVisible = intent.getBooleanExtra(EXTRA_BTN_CONTAINER_VISIBLE, false);
                // These two reads repeat the ones made before the try block and yield the same
                // values.
                mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
                mStudentId = intent.getStringExtra(EXTRA_STUDENT_ID);
            } catch (Exception e) {
            }
        }
    }

    public void initView() {
        mViewPager = findViewById(R.id.pager);
        mIndicator = findViewById(R.id.indicator);
        mDoodle = findViewById(R.id.doodle);
        mErrorView = findViewById(R.id.re_error);
        mRePreView = findViewById(R.id.re_preview);
        // The error view starts hidden and nothing in this class shows it again.
        mErrorView.setVisibility(View.GONE);
        bindEvent();

        mImagePagerAdapter = new ImagePagerAdapter(this, mImgItems);
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the indicator in step with swipes, using the adapter's count as the total.
                mIndicator.setText((pos + 1) + "/" + mViewPager.getAdapter().getCount());
            }
        });
        // Set directly, because setCurrentItem at the start does not reliably fire onPageSelected
        // for the first page.
        mIndicator.setText((mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(mPagerPosition);
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is the one the adapter's checkPermission passes to requestPermissions.
        // Only the first result is checked because only one permission is asked for. On grant, the
        // save of the last tapped image URL resumes.
        if (requestCode == 0x00001000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mImagePagerAdapter.savePic(mImagePagerAdapter.mTempClickImageURL);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wires the two bottom buttons: cancel goes back to image preview, and finish saves and
     * submits the annotated image.
     */
    private void bindEvent() {
        findViewById(R.id.annotation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                // 恢复图片预览，清空涂鸦
                mRePreView.setVisibility(View.VISIBLE);
                if (mDoodle != null) {
                    mDoodle.setImageMode();
                    mDoodle.onClearAll();
                }
            }
        });


        findViewById(R.id.annotation_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last recorded tap are dropped and also move the
                // mark forward, so steady tapping stays blocked. If the mark is set at t=0, a tap
                // at 500 is ignored and moves the mark to 500, and a tap at 1200 is ignored too
                // because 1200 - 500 is 700.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - startClickTime < 1000) {
                    startClickTime = currentTimeMillis;
                    return;
                }

                // Stops with a toast when the doodle reports that no annotation has been made,
                // before the in-progress flag is set.
                if ((mDoodle != null) && !mDoodle.isOperateBitmap()) {
                    ToastHelper.showCommonToast(CommonCorrectActivity.this, "图片没有被批注哦");
                    return;
                }

                // Checked after the debounce, so a tap while an upload is running is dropped
                // without moving startClickTime.
                if (isUploadCorrectPic) return;
                startClickTime = currentTimeMillis;
                isUploadCorrectPic = true;
                // The dialog is shown before the permission check, so the denied paths end the
                // activity, close it on cancel, or wait on the settings screen while it is showing.
                showDefaultLoadingDialog(getResources().getString(R.string.upload_colorful_pic_correct_hint));
                // Both storage permissions must already be held to save at once; otherwise
                // requestPermission asks for them and continues the save on grant.
                if (AndPermission.hasPermissions(CommonCorrectActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    final Bitmap saveBitmap = mDoodle.getSaveBitmap();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmap(saveBitmap);
                        }
                    }).start();
                } else {
                    requestPermission();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The doodle is released here, after the activity's own teardown.
        mDoodle.recycle();
    }

    /**
     * 保存批注后的图片并上传
     *
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        // Runs on a worker thread. It writes the doodle bitmap to a JPEG, adds it to the system
        // gallery and passes the path to upLoadCorrectPic.
        File file;
        // The local path is empty, so the file goes to the app's external "correct_picture" folder
        // with a millisecond timestamp name, such as a long number followed by ".jpg".
        String mSavePath = "";
        File parentFile;
        if (TextUtils.isEmpty(mSavePath)) {
            parentFile = FileUtil.getExternalFilesDir(CommonCorrectActivity.this, "correct_picture");
            file = new File(parentFile, System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(mSavePath);
            parentFile = file.getParentFile();
        }
        // The result of mkdirs is not checked; a folder that already exists leaves it false
        // without harm.
        parentFile.mkdirs();
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(file);
                // Quality 100 keeps the JPEG at full quality; size is reduced later by the native
                // compression step.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                //把文件插入到系统图库
                ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());
                //上传图片
                if (FileUtil.isFileExist(file.getAbsolutePath())) {
                    upLoadCorrectPic(file.getAbsolutePath());
                }
            } catch (Exception e) {
                // Any exception in writing, inserting or uploading resets the flag, logs, closes
                // the dialog and shows a message. The stream is still closed by the finally block.
                isUploadCorrectPic = false;
                MyLogUtil.d("ColorfulCorrectActivity", e.getMessage());
                runOnUiThread(() -> {
                    dismissDefaultLoadingDialog();
                    ToastHelper.showCommonToast(CommonCorrectActivity.this, getResources().getString(R.string.upload_colorful_pic_correct_fail));
                });
            }
        } finally {
            // The stream is closed whether the write and upload succeed or throw.
            Util.closeQuietly(fos);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings without both storage permissions ends the activity. With them,
        // the save continues.
        if (requestCode == REQ_CODE_PERMISSION_STORAGE) {
            if (!AndPermission.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                Toast.makeText(this, R.string.permission_camera_write_read_tip, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // With permission granted from settings, the doodle bitmap is taken here on the UI
            // thread and saved on the ThreadUtils single-thread runner.
            final Bitmap saveBitmap = mDoodle.getSaveBitmap();
            ThreadUtils.getInstance().getSingleThreadRun(() -> {
                saveBitmap(saveBitmap);
            });
        }
    }

    /**
     * Runs on the same worker thread as saveBitmap. The compressed copy goes to the app's external
     * "temp" folder with a name of UUID, underscore, timestamp and the source file's extension,
     * such as "jpg".
     */
    private void upLoadCorrectPic(String filePath) {
        mUploadFiles.clear();
        String compressFilePath = new File(FileUtil.getExternalFilesDir(CommonCorrectActivity.this, "temp"),
                UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(filePath)).getAbsolutePath();
        try {
            MyLogUtil.d("ColorfulCorrect_compress", "start");
            // On success the uncompressed original is deleted, so only the compressed copy stays
            // queued, and the thread waits 500 ms before adding it.
            NativeUtil.compressBitmap(filePath, compressFilePath);
            Thread.sleep(500);
            mUploadFiles.add(compressFilePath);
            FileUtil.delete(filePath);
            MyLogUtil.d("ColorfulCorrect_compress", "end");
        } catch (Exception e) {
            e.printStackTrace();
            // If compression fails, the uncompressed file is uploaded instead. The flag is cleared
            // here even though the upload below still goes ahead.
            mUploadFiles.add(filePath);
            isUploadCorrectPic = false;
        }
        startUploadPics(mUploadFiles);
    }

    /**
     * 上传图片
     */
    private void startUploadPics(List<String> needUploadPics) {
        // The helper is created once per activity and reused for later uploads.
        if (null == mOSSUploadHelper) {
            mOSSUploadHelper = new OSSUploadHelper(CommonCorrectActivity.this);
        }
        mOSSUploadHelper.startUpload(needUploadPics);
        mOSSUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {

            }


            @Override
            public void onOSSUploadSuccess(List<String> uploadedPics) {
                // An empty result ends the flow: the flag is cleared and the dialog is closed on
                // the UI thread.
                if (CollectionUtil.isEmpty(uploadedPics)) {
                    isUploadCorrectPic = false;
                    runOnUiThread(() -> dismissDefaultLoadingDialog());
                    return;
                }
                // Deletes the local file that was just uploaded, which is the first and only
                // queued path, before sending the comment.
                FileUtil.delete(needUploadPics.get(0));
                submitComment(uploadedPics);

            }

            @Override
            public void onOSSUploadFail(Exception e) {
                runOnUiThread(() -> dismissDefaultLoadingDialog());
                isUploadCorrectPic = false;
                MyLogUtil.d("ColorfulCorrect", "ColorfulCorrect_fail" + e.getMessage());
                ToastHelper.showCommonToast(CommonCorrectActivity.this, getResources().getString(R.string.upload_colorful_pic_correct_fail));
            }

            @Override
            public void onOSSUploadProcess(int position) {
            }
        });
    }

    /**
     * Sends only the first uploaded URL as the comment image. It returns without sending if the
     * activity is already closing or destroyed.
     */
    private void submitComment(List<String> uploadedPics) {

        if (isFinishing() || isDestroyed()) return;
        MyLogUtil.i("correct_log", mHomeWorkType + "");

        if (mHomeWorkType == HOMEWORK_TYPE_HIT_CARD) {
            // A presenter that has been detached from its view is replaced with a new one bound to
            // this activity.
            if (mSendCommentPresenter == null || mSendCommentPresenter.isDetached()) {
                mSendCommentPresenter = new SendCommentPresenter(this);
            }
            mSendCommentPresenter.sendComment(mWorkId, mRecordId, uploadedPics.get(0), 0, 3);
        } else {
            if (mAddNewCommentPresenter == null) {
                mAddNewCommentPresenter = new AddNewCommentPresenter(this);
            }
            // Maps the homework type to the workType sent to the server: 1 gives 4, 2 gives 3, and
            // any other value, including the default -1, stays 0.
            int workType = 0;
            switch (mHomeWorkType) {
                case HOMEWORK_TYPE_HIT_CARD:
                    workType = 2;
                    break;
                case HOMEWORK_TYPE_DICTATION:
                    workType = 4;
                    break;
                case HOMEWORK_TYPE_COLORFUL:
                    workType = 3;
                    break;
            }
            MyLogUtil.i("correct_log", "workType:" + mHomeWorkType + ",sourceType:" + workType);
            mAddNewCommentPresenter.addNewComment(mWorkId, mStudentId, 0, workType, uploadedPics.get(0), 3, 0);
        }
    }

    /**
     * These view-interface hooks do nothing here. Progress is shown by the loading dialog opened
     * on the finish tap, and errors are toasted in the error callbacks.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    @Override
    public void onSendCommentStart() {

    }

    /**
     * Builds a CommentBean from the server's comment id and image path, falling back to the
     * filePath argument when the server path is empty. It adds the current account's id and name,
     * posts the bean with the work and record ids, then finishes.
     */
    @Override
    public void onSendCommentReturned(SendCommentResponse sendCommentResponse, String filePath) {
        runOnUiThread(() -> dismissDefaultLoadingDialog());
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        String imagePath = sendCommentResponse.getData().getFullPath();
        if (StringUtils.isEmpty(imagePath)) imagePath = filePath;
        CommentBean commentBean = new CommentBean(
                sendCommentResponse.getData().getCommentId(),
                3,
                0,
                accountService.getAccountId(),
                imagePath,
                0,
                "", "",
                getName(accountService.getDisplayName())
        );
        EventBus.getDefault().post(new AddClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, commentBean));
        finish();
    }

    @Override
    public void onSendCommentError(ApiException e) {
        // Clears the dialog and the flag so the finish button can retry, then toasts the failure.
        dismissDefaultLoadingDialog();
        isUploadCorrectPic = false;
        MyLogUtil.d("ColorfulCorrect", "ColorfulCorrect_fail" + e.getMessage());
        ToastHelper.showCommonToast(CommonCorrectActivity.this, getResources().getString(R.string.upload_colorful_pic_correct_fail));
    }

    @Override
    public void onAddNewCommentStart() {

    }

    @Override
    public void onAddNewCommentSuc(AddNewCommentResponse addNewCommentResponse, String filePath) {
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        String imagePath = addNewCommentResponse.getData().getFullPath();
        if (StringUtils.isEmpty(imagePath)) imagePath = filePath;
        CommentBean commentBean = new CommentBean(
                addNewCommentResponse.getData().getCommentId(),
                3,
                0,
                accountService.getAccountId(),
                imagePath,
                0,
                "", "",
                getName(accountService.getDisplayName())
        );
        EventBus.getDefault().post(new ColorfulHomeworkAddNewCommentSuccessEvent(mWorkId, mStudentId, commentBean));
        ToastHelper.showCommonToast(CommonCorrectActivity.this, R.string.comment_suc, 2);
        runOnUiThread(() -> dismissDefaultLoadingDialog());
        finish();
    }

    @Override
    public void onAddNewCommentFai(ApiException e) {
        // Same retry reset as onSendCommentError, for the add-new-comment presenter.
        dismissDefaultLoadingDialog();
        isUploadCorrectPic = false;
        MyLogUtil.d("ColorfulCorrect", "ColorfulCorrect_fail" + e.getMessage());
        ToastHelper.showCommonToast(CommonCorrectActivity.this, getResources().getString(R.string.upload_colorful_pic_correct_fail));

    }

    /**
     * The presenter's progress hooks are left empty; the activity's own loading dialog covers
     * this.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress(boolean cancelAble) {

    }

    @Override
    public void showProgress(boolean cancelAble, String text) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Returns the activity itself; the adapter's permission check uses it as its context.
     */
    @Override
    public Context getContext() {
        return CommonCorrectActivity.this;
    }

    @Override
    public void close() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int msgId) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    /**
     * Appends the teacher string resource to the display name unless the name already contains it.
     * For a name N and a teacher string T, the result is N followed by T; a name that already
     * includes T is returned unchanged.
     */
    private String getName(String displayName) {
        String teacher = getString(R.string.teacher);
        if (!displayName.contains(teacher)) {
            return displayName + teacher;
        }
        return displayName;
    }


    /**
     * Makes one page per ImageItem. Each page shows a thumbnail first, then the original, and
     * writes the original's bitmap into mBitmapArrayMap for the rotate and check buttons.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        private ArrayList<ImageItem> mImgItems;

        public ImagePagerAdapter(Context context, ArrayList<ImageItem> imgItems) {
            mContext = context;
            mImgItems = imgItems;
        }


        /**
         * The last original bitmap loaded on any page. The rotate handler only tests it for null;
         * the bitmap it actually rotates comes from mBitmapArrayMap.
         */
        private Bitmap mOriImgBitmap;
        // 未赋值，新加载图片的初始旋转角度为0
        private int mRotateDegree;
        /**
         * Original-image URL of the last save tap, kept so onRequestPermissionsResult can resume
         * that save after the permission prompt.
         */
        public String mTempClickImageURL = "";

        @RequiresApi(api = Build.VERSION_CODES.M)
        private void checkPermission(String path) {
            boolean hasPermission = ContextCompat.checkSelfPermission(CommonCorrectActivity.this.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setMessage(getResources().getString(R.string.permission_write_read))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), v -> {

                        })
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), v -> {
                            CommonCorrectActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x00001000);

                        }).build();
                commonAlertDialog.show();
            } else {
                savePic(path);
            }
        }

        /**
         * Each call starts a new thread, and the field keeps only the most recent one.
         */
        private void savePic(String url) {
            mSavePicThread = new SavePicThread(url);
            mSavePicThread.start();
        }

        public SavePicThread mSavePicThread;

        /**
         * Saves a remote image through ImgLoader into a fixed folder under the external Pictures
         * directory, with a millisecond timestamp name ending "_pic.jpg".
         */
        class SavePicThread extends Thread {
            private String mPicUrl;
            private String filePath;
            private String fileName;

            public SavePicThread(String picUrl) {
                mPicUrl = picUrl;
                filePath = com.dralelor.util.FileUtil.getSdDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "changyang";
                fileName = System.currentTimeMillis() + "_pic.jpg";
            }

            @Override
            public void run() {
                super.run();
                ImgLoader.INSTANCE.saveImage(mContext, mPicUrl, filePath, fileName, new ImageSaveListener() {
                    @Override
                    public void onSaveSuccess() {
                        // Toasts are posted to the UI thread because the save callbacks are not
                        // guaranteed to arrive on it.
                        CommonCorrectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showCommonToast(CommonCorrectActivity.this, getResources().getString(R.string.teacher_answer_save_suc), 2);
                            }
                        });
                        MyLogUtil.d("save", "pic path:" + filePath + fileName);
                    }

                    @Override
                    public void onSaveFail() {
                        MyLogUtil.d("error", "失败了");
                        CommonCorrectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CommonCorrectActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.phcmn_pic_preview_fragment_image_detail, container, false);
            // The pager count equals the list size, so the modulo leaves the position unchanged;
            // position 2 of 3 pages gives index 2.
            int imgPos = position % CollectionUtil.size(mImgItems);
            ImageItem imageItem = mImgItems.get(imgPos);
            String imageThumb = imageItem.getImageThumb();
            String imageOri = imageItem.getImageOri();
            final PhotoView imageView = inflate.findViewById(R.id.image);
            final PhotoView imageThumbView = inflate.findViewById(R.id.image_thumb);
            final ProgressBar loading = inflate.findViewById(R.id.loading);
            final View linBtn = inflate.findViewById(R.id.btn_container);
            ImageView ivCheck = inflate.findViewById(R.id.iv_check);
            ImageView ivRotate = inflate.findViewById(R.id.iv_rotate);
            View mask = inflate.findViewById(R.id.view_mask);
            View saveBtn = inflate.findViewById(R.id.save_iv);
            // This is the bar's starting state. It is hidden while the original image loads and
            // set back to this state when loading completes.
            linBtn.setVisibility(isBtnContainerVisible ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(imageThumb)) {
                imageThumbView.setVisibility(View.GONE);
            } else {
                imageThumbView.setVisibility(View.VISIBLE);
                // A bitmap cached in WeakDataHolder under the thumbnail URL is shown while loading
                // starts, as long as it has not been recycled; otherwise a placeholder is shown.
                Object imageData = WeakDataHolder.getInstance().getData(imageThumb);
                final Bitmap loadedBitmap;
                if (imageData != null && imageData instanceof Bitmap) {
                    loadedBitmap = (Bitmap) imageData;
                } else {
                    loadedBitmap = null;
                }
                // 先展示缩略图，已缓存的位图优先
                ImgLoader.INSTANCE.loadImage(imageThumb, imageThumbView, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted() {
                        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                            imageThumbView.setImageResource(R.drawable.loading_default);
                        } else {
                            imageThumbView.setImageBitmap(loadedBitmap);
                            imageThumbView.getAttacher().update();
                        }
                    }

                    @Override
                    public void onLoadingFailed(Exception exception) {
                        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                            imageThumbView.setImageResource(R.drawable.loading_default);
                        }
                    }

                    @Override
                    public void onLoadingComplete(Bitmap resource) {
                        imageThumbView.setImageBitmap(resource);
                        imageThumbView.getAttacher().update();
                    }
                });
            }
            // 加载原图，完成后隐藏缩略图
            ImgLoader.INSTANCE.loadImage(imageOri, imageView, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    // The button bar stays hidden while loading; rotate and check act only through
                    // the map entry written when loading completes.
                    loading.setVisibility(View.VISIBLE);
                    linBtn.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(Exception exception) {
                    loading.setVisibility(View.GONE);
                    linBtn.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(Bitmap resource) {
                    mOriImgBitmap = resource;
                    // The entry is keyed by page index and starts at the adapter's own rotation
                    // field, which is 0. A page built again after being destroyed reloads and
                    // replaces its entry, resetting that page's angle to 0.
                    mBitmapArrayMap.put(imgPos, new BitMapModel(resource, mRotateDegree, imageView));
                    loading.setVisibility(View.GONE);
                    imageThumbView.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                    linBtn.setVisibility(isBtnContainerVisible ? View.VISIBLE : View.GONE);
                    imageView.setImageBitmap(resource);
                    imageView.getAttacher().update();
                }
            });

            ivRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPictureRotate();
                }

                //旋转
                private void setPictureRotate() {
                    //如果为空就 return
                    if (mOriImgBitmap == null) return;
                    // The entry is null when this page's original image has not finished loading,
                    // and the tap then does nothing.
                    BitMapModel bitMapModel = mBitmapArrayMap.get(imgPos);
                    if (bitMapModel == null) return;
                    //旋转角度每次增加 90度
                    bitMapModel.setRotateDegree(bitMapModel.getRotateDegree() + 90);

                    // Each tap rotates the stored, unrotated bitmap by the running total of 90,
                    // 180, 270, 360 and so on. The result is shown in the view, but the stored
                    // bitmap itself is never replaced.
                    Matrix matrix = new Matrix();
                    PhotoView pv = bitMapModel.getPhotoView();
                    matrix.postRotate(bitMapModel.getRotateDegree(), pv.getWidth() / 2, pv.getHeight() / 2);//旋转matrix
                    Bitmap rotateBitmap = Bitmap.createBitmap(bitMapModel.getBitmap(), 0, 0, bitMapModel.getBitmap().getWidth(), bitMapModel.getBitmap().getHeight(), matrix, false);
                    pv.setImageBitmap(rotateBitmap);
                    pv.getAttacher().update();
                }
            });
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For grade homework this account is not allowed to annotate, so only a toast
                    // is shown.
                    if (OperateRightUtil.isGradeHomeworkType()) {
                        ToastHelper.showCommonToast(CommonCorrectActivity.this.getContext(), R.string.teacher_operate_forbid_to_grade_leader);
                    } else {
                        // Hiding the preview container reveals the doodle. The page's bitmap and
                        // angle go to initBitmap; if the page has no map entry, the doodle keeps
                        // whatever bitmap it already held.
                        mRePreView.setVisibility(View.GONE);
                        BitMapModel bitMapModel = mBitmapArrayMap.get(imgPos);
                        if (bitMapModel != null) {
                            initBitmap(bitMapModel.getBitmap(), bitMapModel.getRotateDegree());
                        }
                    }
                }
            });

            saveBtn.setOnClickListener(v -> {
                // Recorded before the permission check so a later grant knows which image to save.
                mTempClickImageURL = imageOri;
                // Runtime permissions exist from Android M onward; earlier versions save directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission(mTempClickImageURL);
                } else {
                    savePic(mTempClickImageURL);
                }
            });

            //点击图片退出
            imageThumbView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Tapping either the thumbnail or the original image closes the activity with
                    // the scale_out exit animation.
                    CommonCorrectActivity.this.finish();
                    overridePendingTransition(0,R.anim.scale_out);
                }
            });

            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    CommonCorrectActivity.this.finish();
                    overridePendingTransition(0,R.anim.scale_out);
                }
            });

            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is removed; the page's entry in mBitmapArrayMap stays until the page
            // loads again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list, left by a launch without items, gives zero pages.
            return mImgItems == null ? 0 : mImgItems.size();
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * 取消加载中对话框
     */
    protected void dismissDefaultLoadingDialog() {
        // Does nothing when the dialog was never built or is already hidden, so failure paths can
        // call it without checking first.
        if (mDefaultLoadingDialog != null && mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    /**
     * 显示默认加载中对话框
     *
     * @param text 展示文字
     */
    protected void showDefaultLoadingDialog(CharSequence text) {
        // Built once as non-cancelable, so neither a back press nor an outside tap closes it
        // during an upload; each call updates its title and shows it again.
        if (mDefaultLoadingDialog == null) {
            mDefaultLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mDefaultLoadingDialog.setTitle(text);
        mDefaultLoadingDialog.show();
    }

    /**
     * 显示默认加载中对话框
     *
     * @param text 展示文字
     */
    protected void showDefaultLoadingDialog(@StringRes int text) {
        // Resolves the string resource, then uses the CharSequence overload.
        showDefaultLoadingDialog(getString(text));
    }
}
