/*
 * Collects an essay by photographing or picking pages and running each picture through
 * recognition, then merges the recognized text into an editable content field. A picture chosen in
 * the camera or gallery goes to AIPicRecognizeActivity, whose text is shown in
 * AIPaperRecognizeResultActivity. That screen answers with a result code that either restarts the
 * camera or delivers final text, which is inserted at the last cursor position. Title, content and
 * picture paths are kept in a disk cache keyed by the work id, written on leaving and read back in
 * initView. The finish button hands everything to AIPaperUploadWorkActivity.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCompositionJsonModel;
import com.iflytek.icola.student.modules.ai_paper.view.AIPaperInputHeader;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: AI作文拍照输入页面
 */
public class AIPaperPicInputActivity extends StudentBaseMvpActivity {

    /**
     * Request code under which AIPaperRecognizeResultActivity is started; onActivityResult never
     * compares against it and instead dispatches on the two result codes below.
     */
    public static final int REQUEST_CODE_SHOW_ORIGIN_RECOGNIZE_RESULT = 0x1004;

    /**
     * Result codes set by AIPaperRecognizeResultActivity; onActivityResult matches them on
     * resultCode alone, whatever the request code.
     */
    public static final int RESULT_CODE_RESTART_PHOTO = 0x2001;
    public static final int RESULT_CODE_FINISH_RECOGNIZE = 0x2002;

    /**
     * Intent extra keys written by startActivity and read back in initData and initView.
     */
    private static final String EXTRA_COMPOSITION_WORK_ID = "workId";
    private static final String EXTRA_COMPOSITION_TITLE = "compositionTitle";
    private static final String EXTRA_COMPOSITION_GRADE_STANDARD = "gradeStandard";
    private static final String EXTRA_RESOURCE_ID = "resourceId";
    /**
     * Request code used when the permission settings screen is opened after a permanent storage
     * denial.
     */
    private static final int REQ_CODE_PERMISSION_READ_STORAGE = 140;

    /**
     * Request codes for the gallery picker, the recognition screen and the camera;
     * onActivityResult tells the first three steps of the flow apart by them.
     */
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x1002;
    private static final int REQUEST_CODE_PIC_RECOGNIZE = 0x1003;
    private static final int REQUEST_CODE_TAKE_PHOTO_CODE = 0x1001;
    /**
     * Key passed to TakePhotoActivity and used again in onActivityResult to read the returned list
     * of photo paths.
     */
    private static final String KEY_PHOTO = "photo";
    private static final int MAX_PIC_COUNT = 9;          //一次项最多拍下9张照片

    /**
     * Launches the screen with no result expected; gradeStandard must hold a decimal integer
     * string, because the finish button parses it with Integer.valueOf.
     */
    public static void startActivity(Context context, String compositionTitle,
                               String workId, String gradeStandard, String resourceId) {
        Intent intent = new Intent(context, AIPaperPicInputActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_WORK_ID, workId);
        intent.putExtra(EXTRA_RESOURCE_ID, resourceId);
        intent.putExtra(EXTRA_COMPOSITION_TITLE, compositionTitle);
        intent.putExtra(EXTRA_COMPOSITION_GRADE_STANDARD, gradeStandard);
        context.startActivity(intent);
    }

    private EditText mTitleEdt;
    private TextView mContentWordCountTv;
    private ImageView mSwitchToAudioIv;
    private TextView mStartPicRecognizeTv;
    private TextView mFinishPicRecognizeTv;

    private String mWorkId;
    private String resourceId;
    private String mGradeStandard;

    private AIPaperInputHeader header;

    /**
     * Cached draft for mWorkId, or null when nothing has been saved yet; loaded in initData and
     * loaded again in initView before the fields are filled.
     */
    private AIPaperCacheModel mCompositionCacheData;
    private EditText mContentEdt;
    /**
     * Cursor position in the content field, recorded only when the field loses focus while
     * non-empty; 0 until then, and used as the insertion point for newly recognized text.
     */
    private int mLastSelectionOfContent;

    /**
     * Recomputed as MAX_PIC_COUNT minus the pictures already recognized each time the option
     * dialog opens, then passed to the gallery picker as its limit.
     */
    private int mPicCountLeft = MAX_PIC_COUNT;          //剩余可拍照数量
    /**
     * Paths of pictures whose recognized text was accepted; restored from the cache, saved back
     * with it and sent along on upload.
     */
    private ArrayList<String> mAnswerList = new ArrayList<>();
    /**
     * Path of the picture currently being recognized; it joins mAnswerList only when the result
     * screen returns RESULT_CODE_FINISH_RECOGNIZE.
     */
    private String mCurrentRecognizeUrlPath;

    @Override
    public int layoutId() {
        // Tablets get their own layout; both layouts must provide every view id looked up in
        // initView.
        if (TDevice.isTablet())
            return R.layout.student_activity_ai_paper_pic_recognize_phlate;
        return R.layout.student_activity_ai_paper_pic_recognize;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_COMPOSITION_WORK_ID);
        resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID);
        mGradeStandard = intent.getStringExtra(EXTRA_COMPOSITION_GRADE_STANDARD);

        mCompositionCacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);

    }

    @Override
    public void initView() {

        mTitleEdt = $(R.id.edt_composition_title);
        mContentWordCountTv = $(R.id.tv_word_count);
        mSwitchToAudioIv = $(R.id.iv_input_type_switch);
        mContentEdt = $(R.id.edt_composition_content);
        mStartPicRecognizeTv = $(R.id.tv_start_pic_recognize);
        mFinishPicRecognizeTv = $(R.id.tv_finish_pic_recognize);

        header = $(R.id.header);
        header.setTakePhotoStyle();
        // Left header button goes through onBackPressed so the unsaved-content prompt applies
        // there too.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        //点击切换
        header.setOnTabClickListener(new AIPaperInputHeader.OnTabClickListener() {
            @Override
            public void onTakePhotoClick() {

            }

            // Saves the draft with recognize type 1 before switching to the recording screen and
            // finishing, so the text and pictures come back from the cache if this screen is
            // opened again for the same work id.
            @Override
            public void onRecordClick() {
                String compositionTitle = "";
                if (mTitleEdt.getText() != null && !StringUtils.isEmpty(mTitleEdt.getText().toString())) {
                    compositionTitle = mTitleEdt.getText().toString();
                }
                saveCacheData(1);
                AIPaperRecordFragmentActivity.start(getContext(), compositionTitle, 2, mWorkId, resourceId);
                AIPaperPicInputActivity.this.finish();
            }
        });

        //进入拍照输入界面设置作文标题
        String title = getIntent().getStringExtra(EXTRA_COMPOSITION_TITLE);
        // Intent title is shown first and replaced below by a non-empty cached title.
        mTitleEdt.setText(title);


        mCompositionCacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
        // The restore runs before the TextWatcher is attached, so afterTextChanged does not fire
        // for it. The word count, finish button and start label are therefore set by hand here.
        if (mCompositionCacheData != null) {
            if (!StringUtils.isEmpty(mCompositionCacheData.getCompositionTitle())) {
                mTitleEdt.setText(mCompositionCacheData.getCompositionTitle());
            }
            if (!StringUtils.isEmpty(mCompositionCacheData.getCompositionContent())) {
                mContentEdt.setText(mCompositionCacheData.getCompositionContent());
                // Shows the count as, for example, "120" followed by a grey "/800".
                mContentWordCountTv.setText(mContentEdt.length() + "");
                mContentWordCountTv.append(SpannableStringUtil.addTextColor("/800", ContextCompat.getColor(getContext(), R.color.text_BFBFBF)));
                mContentEdt.setSelection(mContentEdt.length());
                mFinishPicRecognizeTv.setEnabled(true);
                mStartPicRecognizeTv.setText(getResources().getString(R.string.student_ai_paper_composition_continue_pic_recognize));
            }
            if (!CollectionUtil.isEmpty(mCompositionCacheData.getOriginPicList())) {
                // Cached picture paths are restored so they count against MAX_PIC_COUNT and are
                // saved again with the next draft.
                mAnswerList.addAll(mCompositionCacheData.getOriginPicList());
            }
        }

        //添加字数文本变化监听
        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes "length/800" on every edit, enables finish only for non-empty content
                // and switches the start label between its start and continue texts.
                mContentWordCountTv.setText(s.length() + "");
                mContentWordCountTv.append(SpannableStringUtil.addTextColor("/800", ContextCompat.getColor(getContext(), R.color.text_BFBFBF)));
                if (s.length() > 0) {
                    mFinishPicRecognizeTv.setEnabled(true);
                    mStartPicRecognizeTv.setText(getResources().getString(R.string.student_ai_paper_composition_continue_pic_recognize));
                } else {
                    mFinishPicRecognizeTv.setEnabled(false);
                    mStartPicRecognizeTv.setText(getResources().getString(R.string.student_ai_paper_composition_start_pic_recognize));
                }
            }
        });
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The start button goes straight to the camera; the gallery is only reachable through
        // showColorfulPicOptionDialog.
        mStartPicRecognizeTv.setOnClickListener(view -> {
            takePicture();
        });

        mFinishPicRecognizeTv.setOnClickListener(view -> {
            // Title is checked first, so with both fields empty only the empty-title toast
            // appears.
            if (mTitleEdt.getText() != null && !StringUtils.isEmpty(mTitleEdt.getText().toString())) {
                if (mContentEdt.getText() != null && !StringUtils.isEmpty(mContentEdt.getText().toString())) {
                    AIPaperCompositionJsonModel compositionJsonModel = new AIPaperCompositionJsonModel();
                    compositionJsonModel.setContent(mContentEdt.getText().toString());
                    compositionJsonModel.setTitle(mTitleEdt.getText().toString());
                    // Throws NumberFormatException if mGradeStandard is null or not numeric.
                    compositionJsonModel.setGradeStandard(Integer.valueOf(mGradeStandard));
                    compositionJsonModel.setResourceId(resourceId);
                    compositionJsonModel.setCompositionRecognizeType(0);
                    // Recognition type 0 is set on the model, and the accepted picture paths
                    // travel alongside it.
                    AIPaperUploadWorkActivity.start(getContext(), mWorkId, compositionJsonModel, mAnswerList);
                } else {
                    ToastHelper.showCommonToast(_this(), "作文内容为空");
                }
            } else {
                ToastHelper.showCommonToast(_this(), "作文标题为空");
            }
        });

        // Same hand-off as the header's record tab: save with type 1, open recording, finish.
        mSwitchToAudioIv.setOnClickListener(view -> {
            String compositionTitle = "";
            if (mTitleEdt.getText() != null && !StringUtils.isEmpty(mTitleEdt.getText().toString())) {
                compositionTitle = mTitleEdt.getText().toString();
            }
            saveCacheData(1);
            AIPaperRecordFragmentActivity.start(getContext(), compositionTitle, 2, mWorkId, resourceId);
            _this().finish();
        });

        // Losing focus is the only moment the cursor is captured, so the position holds across the
        // camera and result screens.
        mContentEdt.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                if (mContentEdt.getText() != null && !StringUtils.isEmpty(mContentEdt.getText().toString())) {
                    mLastSelectionOfContent = mContentEdt.getSelectionStart();
                }
            }
        });

        // initEvent may run more than once on the same instance; the check avoids registering
        // twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in initEvent so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateColorfulWorkItemStatusEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {
        if (event == null) {
            return;
        }
        // Only event value 3 closes this screen; every other value is ignored.
        switch (event.event) {
            case 3:
                _this().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty so this screen applies no orientation of its own.
     */
    @Override
    protected void setScreenOrientation(Activity activity) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery both return a list of paths; the camera uses KEY_PHOTO and the
        // gallery "select_result".
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_CODE_TAKE_PHOTO_CODE || requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY)) {
            List<String> taskImgs;
            if (requestCode == REQUEST_CODE_TAKE_PHOTO_CODE) {
                //拍照成功回调
                taskImgs = data.getStringArrayListExtra(KEY_PHOTO);
            } else {
                taskImgs = data.getStringArrayListExtra("select_result");
            }
            // Only the first returned path goes to recognition; any further paths in the list are
            // not used.
            mCurrentRecognizeUrlPath = taskImgs.get(0);
            //图片OCR识别页面
            boolean isFromTakePicture = data.getBooleanExtra("isFromTakePicture", false);
            AIPicRecognizeActivity.startForResult(this, taskImgs.get(0), isFromTakePicture, REQUEST_CODE_PIC_RECOGNIZE);
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_PIC_RECOGNIZE)) {
            //识别结果详情页面
            String originRecognizeResult = data.getStringExtra(AIPaperRecognizeResultActivity.EXTRA_ORIGIN_RECOGNIZE_RESULT);
            AIPaperRecognizeResultActivity.startActivity(this, originRecognizeResult);
        } else if (resultCode == RESULT_CODE_RESTART_PHOTO) {
            takePicture();
        } else if (resultCode == RESULT_CODE_FINISH_RECOGNIZE) {
            //添加至填入答案区域
            String finalRecognizeResult;
            // The picture is recorded as accepted before the text is checked, so it is kept even
            // when no text was recognized.
            if (!StringUtils.isEmpty(mCurrentRecognizeUrlPath)) {
                mAnswerList.add(mCurrentRecognizeUrlPath);
            }
            finalRecognizeResult = data.getStringExtra(AIPaperRecognizeResultActivity.EXTRA_FINAL_RECOGNIZE_RESULT);
            if (!StringUtils.isEmpty(finalRecognizeResult)) {
                //答案区域有内容
                if (mContentEdt.getText() != null && !StringUtils.isEmpty(mContentEdt.getText().toString())) {
                    String content = mContentEdt.getText().toString();
                    //光标位置插入OCR结果
                    if (mLastSelectionOfContent > 0 && mLastSelectionOfContent < content.length()) {
                        mContentEdt.getText().insert(mLastSelectionOfContent, finalRecognizeResult);
                        //插入操作后重新定位光标
                        mContentEdt.setSelection(mLastSelectionOfContent + finalRecognizeResult.length());
                    } else {
                        mContentEdt.getText().append(finalRecognizeResult);
                        mContentEdt.setSelection(mContentEdt.getText().toString().length());
                    }
                } else {
                    // Empty content is replaced outright and the cursor set to its end.
                    mContentEdt.setText(finalRecognizeResult);
                    mContentEdt.setSelection(mContentEdt.getText().toString().length());
                }
            } else {
                ToastHelper.showCommonToast(_this(), "未识别到文字内容");
            }
        }
    }

    private void showColorfulPicOptionDialog() {

        // Example: with 3 accepted pictures, 9 − 3 = 6 pictures may still be chosen from the
        // gallery.
        mPicCountLeft = MAX_PIC_COUNT - mAnswerList.size();                  //计算剩余可拍照数量

        new BottomDialogFragment
                .Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<>("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<>("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //android6.0以上，因为在运行时需要获取权限
                        if (AndPermission.hasPermissions(AIPaperPicInputActivity.this._this(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                            chooseFromGallery();
                        } else {
                            AndPermission
                                    .with(_this())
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
                                        public void onAction(List<String> data) {
                                            // A permanent denial offers a dialog that leads to the
                                            // app's permission settings.
                                            if (AndPermission.hasAlwaysDeniedPermission(_this(), data)) {
                                                new CommonAlertDialog.Builder(_this())
                                                        .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                                                        .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_write_read))
                                                        .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text),
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                    }
                                                                })
                                                        .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                AndPermission.with(_this())
                                                                        .runtime()
                                                                        .setting()
                                                                        .start(REQ_CODE_PERMISSION_READ_STORAGE);
                                                            }
                                                        }).build()
                                                        .show();
                                            } else {
                                                // An ordinary denial closes this whole screen, not
                                                // just the dialog.
                                                _this().finish();
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    private void takePicture() {
        // The result arrives in onActivityResult under REQUEST_CODE_TAKE_PHOTO_CODE, with the
        // paths under KEY_PHOTO.
        TakePhotoActivity.startForResult(this, KEY_PHOTO, 1, false, REQUEST_CODE_TAKE_PHOTO_CODE);
    }

    private void chooseFromGallery() {
        // mPicCountLeft is the limit passed here, so it reflects the value last set when the
        // option dialog opened.
        ImageSelectorUtils.openPhoto(this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, mPicCountLeft, false);
    }

    @Override
    public void onBackPressed() {
        // Empty content leaves at once without saving; otherwise the user must confirm, and
        // confirming saves the draft.
        if (TextUtils.isEmpty(mContentEdt.getText().toString())) {
            finish();
        } else {
            completeBackDlg();
        }
    }

    private void completeBackDlg() {
        new CommonAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warm_hint))
                .setMessage("任务尚未完成，确定离开吗？")
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving through the dialog saves the draft with recognize type 0 before
                        // finishing.
                        saveCacheData(0);
                        finish();
                    }
                }).build().show();
    }

    private void saveCacheData(int recognizeType) {
        // Any existing cache entry is loaded first and its fields overwritten, so fields not set
        // here keep their stored values; a new model is used when nothing is cached.
        AIPaperCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
        if (cacheData == null) {
            cacheData = new AIPaperCacheModel();
        }
        cacheData.setCompositionContent(mContentEdt.getText().toString());
        cacheData.setCompositionRecognizeType(recognizeType);
        cacheData.setCompositionTitle(mTitleEdt.getText().toString());
        cacheData.setOriginPicList(mAnswerList);
        cacheData.setGradeStandard(mGradeStandard);
        cacheData.setResourceId(resourceId);
        DiskCacheManager.getInstance().saveCacheData(cacheData, mWorkId);
    }
}
