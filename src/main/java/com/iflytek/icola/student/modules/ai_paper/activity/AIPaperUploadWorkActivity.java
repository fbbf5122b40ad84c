/*
 * Lets a student collect up to nine photos of a written composition from the camera or gallery,
 * show them in a non-scrolling grid, and submit them. The launch extras supply the work id, a
 * parcelable submit model and any picture paths taken earlier, and those paths seed
 * mSelectedPicPaths. Camera and gallery results are appended to that same list, which feeds the
 * grid, the preview, the upload and the leave-cache. Submitting first compresses and uploads the
 * files through CompressAndUploadFileTask, then writes each image's size, order and URL into the
 * model, serialises it with Gson and passes it to the presenter. The presenter's callbacks drive
 * the loading dialog and the success or error handling, and leaving by back asks for confirmation
 * and caches the current state on disk under the work id.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.gson.Gson;
import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.adapter.AIPaperUploadPicAdapter;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperDetailListFragment;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperUploadView;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCompositionJsonModel;
import com.iflytek.icola.student.modules.ai_paper.presenter.AIPaperUploadPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.task.CompressAndUploadFileTask;
import com.iflytek.icola.student.modules.report_dictation.task.DictationResultsUploadTask;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AIPaperUploadWorkActivity extends StudentBaseMvpActivity implements IAiPaperUploadView {
    /**
     * Request code for coming back from the permission settings page; onActivityResult checks for
     * it before the RESULT_OK test.
     */
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;

    private static final int REQUEST_CODE_TAKE_PHOTO_CODE = 0x1001;
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x1002;
    /**
     * Upper bound on selected pictures: the add tile refuses at this count, and what is left of it
     * is passed to the camera and gallery as mPicCount.
     */
    private static final int MAX_PIC_COUNT = 9;

    /**
     * Extra key passed to TakePhotoActivity and read back from its result as the list of photo
     * paths.
     */
    private static final String KEY_PHOTO = "photo";
    private static final String EXTRA_COMPOSITION_SUBMIT_JSON_MODEL = "submitJsonModel";
    private static final String EXTRA_COMPOSITION_WORK_ID = "workId";

    private static final String EXTRA_COMPOSITION_PIC_LIST_FROM_PIC_RECOGNIZE = "picListFromPicRecognize";


    private RecyclerView mRvPics;
    private AIPaperUploadPicAdapter mPicAdapter;
    /**
     * Remaining room for new pictures, recomputed in showPicOptionDialog before each pick; for
     * example, 3 already selected gives 9 - 3 = 6.
     */
    private int mPicCount = MAX_PIC_COUNT;
    /**
     * Every selected picture in display order: seeded in initData, appended by showPics, and read
     * by submit, preview and the back-press cache.
     */
    private List<ImageModel> mSelectedPicPaths = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private AIPaperCompositionJsonModel mSubmitJsonModel;
    private String mWorkId;
    private TextView mSubmitTv;
    LeftIconRightTextHeader header;


    private AIPaperUploadPresenter mCompositionUploadPresenter;

    private DictationResultsUploadTask mPicResultsUploadTask;
    /**
     * startUploadPicture only starts an upload while this is null, so repeated submit taps during
     * an upload are ignored; the failure and error callbacks reset it so the next tap can retry.
     */
    private CompressAndUploadFileTask compressAndUploadFileTask;

    /**
     * Starts the screen with the work id, the partly filled submit model and the picture paths
     * from the earlier step, which initData turns into the initial selection.
     */
    public static void start(Context context, String workId, AIPaperCompositionJsonModel
            model, ArrayList<String> picList) {
        Intent intent = new Intent(context, AIPaperUploadWorkActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_WORK_ID, workId);
        intent.putExtra(EXTRA_COMPOSITION_SUBMIT_JSON_MODEL, model);
        intent.putStringArrayListExtra(EXTRA_COMPOSITION_PIC_LIST_FROM_PIC_RECOGNIZE, picList);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_ai_paper_upload_results;
    }

    @Override
    public void initData() {
        // Each path from the earlier step becomes an ImageModel in the selection; a missing or
        // empty list leaves the selection empty.
        mSubmitJsonModel = getIntent().getParcelableExtra(EXTRA_COMPOSITION_SUBMIT_JSON_MODEL);
        mWorkId = getIntent().getStringExtra(EXTRA_COMPOSITION_WORK_ID);
        ArrayList<String> oriPicList = getIntent().getStringArrayListExtra(EXTRA_COMPOSITION_PIC_LIST_FROM_PIC_RECOGNIZE);
        if (oriPicList != null && !CollectionUtil.isEmpty(oriPicList)) {
            for (String path : oriPicList) {
                mSelectedPicPaths.add(new ImageModel(path));
            }
        }
    }

    @Override
    public void initView() {
        mSubmitTv = (TextView) $(R.id.tv_submit_work);
        mRvPics = (RecyclerView) $(R.id.pic_recycler_view);

        // Must run after mRvPics is found, because it sets the layout manager, decoration and
        // adapter on it.
        initPicsAdapter();

        header = (LeftIconRightTextHeader) $(R.id.header);

        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // At least one picture is required; with none, a toast is shown and nothing is uploaded.
        mSubmitTv.setOnClickListener(v -> {
            if (mSelectedPicPaths == null || mSelectedPicPaths.isEmpty()) {
                ToastHelper.showCommonToast(_this(), "请上传作文图片");
                return;
            }
            startUploadPicture();
        });
    }

    /**
     * Builds the adapter over the selection and a fixed grid. The add tile opens the pick dialog,
     * or shows a max-count toast at nine pictures. Tapping a picture opens a full-screen preview
     * at that position over all selected paths, in grid order.
     */
    private void initPicsAdapter() {
        mPicAdapter = new AIPaperUploadPicAdapter(mSelectedPicPaths, true);
        autoSelectFitItem();
        mRvPics.setAdapter(mPicAdapter);
        mPicAdapter.setItemClickListener(new AIPaperUploadPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                if (!CollectionUtil.isEmpty(mSelectedPicPaths) && mSelectedPicPaths.size() >= MAX_PIC_COUNT) {
                    ToastHelper.showCommonToast(AIPaperUploadWorkActivity.this, getString(R.string.choose_pic_count_max, MAX_PIC_COUNT));
                } else {
                    showPicOptionDialog();
                }
            }

            @Override
            public void onPicClick(int position) {
                List<String> picList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(mSelectedPicPaths)) {
                    int size = mSelectedPicPaths.size();
                    for (int i = 0; i < size; i++) {
                        picList.add(mSelectedPicPaths.get(i).getPath());
                    }
                }

                ImagePreviewActivity.actionStart(AIPaperUploadWorkActivity.this, position, picList);
            }
        });
    }

    private void showPicOptionDialog() {
        // The remaining count is fixed here, before either option runs, so both takePicture and
        // chooseFromGallery use it.
        mPicCount = MAX_PIC_COUNT - CollectionUtil.size(mSelectedPicPaths);
        new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the read permission is already held, the gallery opens at once.
                        // Otherwise AndPermission asks at runtime and opens the gallery when
                        // granted. On a denial with "never ask again", a dialog offers the
                        // settings page, whose return arrives as REQ_CODE_PERMISSION_READ_STORAGE;
                        // any other denial finishes the screen.
                        if (AndPermission.hasPermissions(AIPaperUploadWorkActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            //已经取得权限，
                            chooseFromGallery();
                        } else {
                            //申请权限
                            AndPermission.with(AIPaperUploadWorkActivity.this)
                                    .runtime()
                                    .permission("android.permission.READ_EXTERNAL_STORAGE")
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            chooseFromGallery();
                                        }
                                    })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权
                                            if (AndPermission.hasAlwaysDeniedPermission(AIPaperUploadWorkActivity.this, permissions)) {
                                                new CommonAlertDialog.Builder(AIPaperUploadWorkActivity.this)
                                                        .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                                        .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_write_read))
                                                        .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                            }
                                                        })
                                                        .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // 打开权限设置页
                                                                AndPermission.with(AIPaperUploadWorkActivity.this).runtime().setting().start(REQ_CODE_PERMISSION_READ_STORAGE);
                                                            }
                                                        })
                                                        .build().show();
                                            } else {
                                                finish();
                                            }
                                        }
                                    }).start();
                        }
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    private void chooseFromGallery() {
        // Opens the multi-select picker limited to mPicCount images; the chosen paths come back in
        // onActivityResult under REQUEST_CODE_CHOOSE_FROM_GALLERY.
        ImageSelectorUtils.openPhoto(this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, mPicCount, false);
    }

    /**
     * 自动计算适合屏幕的图片大小
     */
    private void autoSelectFitItem() {
        // The usable width is the screen width minus a fixed margin. The column count is how many
        // item-size tiles fit in it, and the leftover is split over the spanCount + 1 gaps. For
        // example, a width of 1034 px with 320 px items gives spanCount 3 and space (1034 - 960) /
        // 4 = 18 px, using integer division.
        int width = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(com.iflytek.icola.common.R.dimen.dimen_46);
        int imageItemSize = getResources().getDimensionPixelSize(com.iflytek.icola.common.R.dimen.dimen_160);
        int spanCount = width / imageItemSize;
        int space = (width - imageItemSize * spanCount) / (spanCount + 1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvPics.setLayoutManager(layoutManager);
        mRvPics.addItemDecoration(new GridSpacingItemDecoration(spanCount, space, true));
        mRvPics.setHasFixedSize(true);
    }

    private void takePicture() {
        // The camera screen gets the remaining count and returns its paths under KEY_PHOTO.
        TakePhotoActivity.startForResult(this, KEY_PHOTO, mPicCount, false, REQUEST_CODE_TAKE_PHOTO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the RESULT_OK check, so returning from the settings page opens the
        // gallery whenever the permission is now held, whatever result code came back.
        if (requestCode == REQ_CODE_PERMISSION_READ_STORAGE) {
            if (AndPermission.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                chooseFromGallery();
            }
        }

        // A cancelled pick, or a result without data, leaves the selection unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;

        if (requestCode == REQUEST_CODE_TAKE_PHOTO_CODE) {
            ArrayList<String> picList = data.getStringArrayListExtra(KEY_PHOTO);
            showPics(picList);
        } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY) {
            ArrayList<String> picList = data.getStringArrayListExtra("select_result");
            showPics(picList);
        }
    }

    /**
     * Appends every returned path after the pictures already chosen, then shows the grid and
     * refreshes the adapter, or builds it if it does not exist yet.
     */
    private void showPics(List<String> picList) {
        if (mSelectedPicPaths == null )
            mSelectedPicPaths = new ArrayList<>();

        for (int i = 0; i < picList.size(); i++) {
            mSelectedPicPaths.add(new ImageModel(picList.get(i)));
        }
        mRvPics.setVisibility(View.VISIBLE);
        if (mPicAdapter == null) {
            initPicsAdapter();
        } else {
            mPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compresses and uploads every selected picture; the success callback receives the images and
     * their uploaded URLs and continues in submitData.
     */
    private void startUploadPicture() {
        if (compressAndUploadFileTask == null) {
            compressAndUploadFileTask = new CompressAndUploadFileTask(getContext(), new CompressAndUploadFileTask.IDictationResultsSubmitCallback() {
                @Override
                public void compressOrUploadSuc(List<ImageModel> images, List<String> urls) {
                    submitData(images, urls);
                }

                @Override
                public void compressOrUploadFailed() {
                    compressAndUploadFileTask = null;
                    ToastHelper.showCommonToast(AIPaperUploadWorkActivity.this, R.string.student_compress_or_upload_failed, Toast.LENGTH_LONG);
                }
            });
            compressAndUploadFileTask.upload(mSelectedPicPaths, true);
        }
    }

    /**
     * The presenter is recreated when missing or detached, so uploadComposition is not sent to a
     * detached one.
     */
    private void submitData(List<ImageModel> images, List<String> urls) {
        if (mCompositionUploadPresenter == null || mCompositionUploadPresenter.isDetached())
            mCompositionUploadPresenter = new AIPaperUploadPresenter(this);

        // One resource is built per image, pairing images.get(k) with urls.get(k) by index, so
        // both lists must share length and order. sort starts at 1: three images get sort 1, 2 and
        // 3, each with its own width and height.
        int size = images.size();

        List<AIPaperCompositionJsonModel.Source> resources = new ArrayList<>();
        for (int k = 0, seq = 0; k < size; k++) {
            seq++;
            ImageModel imageModel = images.get(k);
            AIPaperCompositionJsonModel.Source source = new AIPaperCompositionJsonModel.Source();
            AIPaperCompositionJsonModel.Source.Info info = new AIPaperCompositionJsonModel.Source.Info();
            info.setH(imageModel.getHeight());
            info.setW(imageModel.getWidth());
            source.setInfo(info);
            source.setSort(seq);
            source.setPicUrl(urls.get(k));
            resources.add(source);
        }
        if (mSubmitJsonModel != null) {
            mSubmitJsonModel.setResources(resources);
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mSubmitJsonModel);
        MyLogUtil.d(TAG + "： " + jsonStr);
        // The presenter sends the JSON for this work id and reports back through the
        // IAiPaperUploadView callbacks below.
        mCompositionUploadPresenter.uploadComposition(mWorkId, jsonStr);
    }

    @Override
    public void onUploadStart() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing())
            return;
        // The dialog is built once and reused on later attempts, and the user can cancel it with
        // back or an outside touch.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog.Builder(_this())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
        mLoadingDialog.setTitle(R.string.submiting);
        mLoadingDialog.show();
    }

    @Override
    public void onUploadSuccess(ReportDictationSubmitResponse response) {
        // On success, posts an UpdateHomeworkEvent with code 3 carrying a ColorfulHomeWork marked
        // as committed with submit type 1. It then opens the detail list with the response bean,
        // clears the Boolean cache entry for this work id and closes the screen.
        dismissLoadingDialog();
        ColorfulHomeWork colorfulHomeWork = new ColorfulHomeWork(StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, mSubmitJsonModel.getTitle(), "", System.currentTimeMillis(), null, 0f, 1, 0);
        colorfulHomeWork.setUserId(StudentModuleManager.getInstance().getCurrentUserId());
        colorfulHomeWork.setHomeWorkId(mWorkId);
        colorfulHomeWork.setSubmitType(1);
        colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(3, colorfulHomeWork));
        AIPaperDetailListFragment.start(getContext(), mWorkId, mSubmitJsonModel.getTitle(), response.getData().getBean());
        DiskCacheManager.getInstance().clearDiskCache(Boolean.class, mWorkId);
        finish();
    }

    @Override
    public void onUploadError(ApiException e) {
        // Clearing the task lets the next submit tap start a fresh compress and upload.
        compressAndUploadFileTask = null;
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, getString(R.string.student_submit_fail_msg, e.getMessage()), Toast.LENGTH_LONG);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the header's left icon come here, so leaving always asks for
        // confirmation first.
        completeBackDlg();
    }

    private void completeBackDlg() {
        // On confirm, the AIPaperCacheModel stored under the work id is updated, or a new one is
        // created. It receives the model's content, recognise type, title, grade standard and
        // resource id (the last two as strings), plus every selected picture path, and the screen
        // then closes. Cancelling keeps the screen open.
        new CommonAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warm_hint))
                .setMessage("任务尚未完成，确定离开吗？")
                .setNegativeText(getString(R.string.cancel_text), view -> {
                })
                .setPositiveText(getString(R.string.confirm_text), view -> {
                    //缓存已有数据，供下次进入页面使用
                    AIPaperCacheModel cacheModel = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
                    if (cacheModel == null) {
                        cacheModel = new AIPaperCacheModel();
                    }
                    cacheModel.setCompositionContent(mSubmitJsonModel.getContent());
                    cacheModel.setCompositionRecognizeType(mSubmitJsonModel.getCompositionRecognizeType());
                    cacheModel.setCompositionTitle(mSubmitJsonModel.getTitle());
                    //保存选择的图片信息
                    ArrayList<String> oriPicPathList = new ArrayList<>();
                    for (ImageModel model : mSelectedPicPaths) {
                        oriPicPathList.add(model.getPath());
                    }
                    cacheModel.setOriginPicList(oriPicPathList);
                    cacheModel.setGradeStandard(mSubmitJsonModel.getGradeStandard() + "");
                    cacheModel.setResourceId(mSubmitJsonModel.getResourceId() + "");
                    DiskCacheManager.getInstance().saveCacheData(cacheModel, mWorkId);
                    finish();
                })
                .build()
                .show();
    }
}
