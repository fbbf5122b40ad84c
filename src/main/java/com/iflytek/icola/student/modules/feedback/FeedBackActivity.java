/*
 * Collects a student's feedback or problem report and sends it to the server: up to 200 characters
 * of text, an optional contact, and up to nine pictures. Submitting runs as a chain of callbacks.
 * Pictures are compressed by CompressPicPresenter and uploaded through OSSUploadHelper. The app's
 * log folder is then zipped by ZipLogPresenter and uploaded, and last FeedBackPresenter submits
 * the text, the joined picture URLs and the log URL. Fields such as mStrContent, mContact, mUrls
 * and mLogUrl carry values between these callbacks, so upLoadSugesstions fills them before the
 * chain starts. Launch extras choose the feedback type, which sets the title, the JSON extra
 * payload and which submit call is made.
 */
package com.iflytek.icola.student.modules.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.iview.IZipLogView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_common.presenter.ZipLogPresenter;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.application_complaints.ApplicationComplaintsActivity;
import com.iflytek.icola.student.modules.feedback.iview.IFeedBackView;
import com.iflytek.icola.student.modules.feedback.iview.IGetQueBookInfoView;
import com.iflytek.icola.student.modules.feedback.picadapter.FeedBackPicAdapter;
import com.iflytek.icola.student.modules.feedback.presenter.FeedBackPresenter;
import com.iflytek.icola.student.modules.feedback.vo.model.ReportErrorModel;
import com.iflytek.icola.student.modules.feedback.vo.response.FeedbackReSponse;
import com.iflytek.icola.student.modules.feedback.vo.response.GetQueBookInfoResponse;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements one listener interface per asynchronous step (compress, OSS upload, zip log, feedback
 * submit, book info), so each step's result comes back to a method of this activity.
 */
public class FeedBackActivity extends StudentBaseMvpActivity implements View.OnClickListener,
        OSSUploadListener, ICompressPicView, IFeedBackView, IZipLogView, IGetQueBookInfoView {
    /**
     * These constants form two groups, matching the two IntDef annotations below. feedbackType is
     * only compared with TYPE_RESOURCE_ERROR, and resourceErrorType only with
     * TYPE_RESOURCE_ERROR_ENGINE, so equal values in different groups are never compared with each
     * other.
     */
    public static final int TYPE_RESOURCE_ERROR_READ = 1;
    //作业问题反馈，资源问题
    public static final int TYPE_RESOURCE_ERROR = 2;
    public static final int TYPE_COMMON_FEEDBACK = 1;
    /**
     * Intent extra keys, shared by the start methods that write them and initData that reads them.
     */
    private static final String EXTRA_EXTRA = "extra";
    private static final String EXTRA_DEFAULT_CONTENT = "defaultContent";
    private static final String EXTRA_FEEDBACK_TYPE = "feedbackType";
    private static final String EXTRA_FEEDBACK_WORK_ID = "workId";
    private static final String EXTRA_FEEDBACK_QUE_ID = "queId";
    private static final String EXTRA_FEEDBACK_WORK_TYPE = "workType";
    public static final int TYPE_RESOURCE_ERROR_ENGINE = 2;
    public static final int TYPE_RESOURCE_ERROR_SUB = 0;
    private static final String EXTRA_FEEDBACK_RESOURCEERROR_TYPE = "resourceErrorType";

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private static final int KEY_TAKE_PHOTO_CODE = 4097;
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 4098;
    /**
     * Picture limit, used to cap the pickers and to refuse adding more. The "/9" counter text and
     * the limit toast repeat this number as literals.
     */
    private static final int MAX_PIC_COUNT = 9;
    /**
     * Limit on the trimmed suggestion length, enforced in the text watcher and used to compute the
     * remaining-count label.
     */
    private static final int MAX_LENGTH = 200;
    /**
     * Key passed to TakePhotoActivity and also used to read the returned path list in
     * onActivityResult.
     */
    private static final String KEY_PHOTO = "photo";
    private static final String EXTRA_NEED_PICTURE = "needpicture";


    private RecyclerView mRecyclerView;
    private EditText mEtSugesstion;
    private EditText mEtContact;
    private FeedBackPicAdapter mFeedBackPicAdapter;
    /**
     * Remaining picture slots. showChooseAvatarOptionDialog recomputes it just before a picker
     * opens.
     */
    private int picCount = MAX_PIC_COUNT;
    private TextView mTvWordNum;
    private TextView mTvPicNum;
    /**
     * Source paths of the chosen pictures. The same list object is handed to FeedBackPicAdapter,
     * so every change here must be followed by notifyDataSetChanged.
     */
    private List<String> mList = new ArrayList<>();
    private TextView mTvSure;
    private TextView mTvComplaints;
    private UserInfoStudent mCurrentUserInfo;
    private String mExtra;
    private String mDefaultContent;
    private int feedbackType = TYPE_COMMON_FEEDBACK;
    private String mWorkId;
    private String mQueId;
    private int mWorkType;
    private int resourceErrorType = TYPE_RESOURCE_ERROR_ENGINE;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef( {TYPE_COMMON_FEEDBACK, TYPE_RESOURCE_ERROR})
    public @interface FeedBackType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef( {TYPE_RESOURCE_ERROR_SUB, TYPE_RESOURCE_ERROR_READ, TYPE_RESOURCE_ERROR_ENGINE})
    public @interface ResourceErrorType {
    }

    private ZipLogPresenter mZipLogPresenter;
    private LoadingDialog mLoadingDialog;

    /**
     * Loading-dialog title. It is reused by onOSSUploadStart and onFeedBackStart, so the text set
     * in upLoadSugesstions stays visible through the whole chain.
     */
    private String hintText = "上传图片中...";
    private String mStrContent;
    private String mContact;
    private String mUrls;
    private CompressPicPresenter mCompressPicPresenter;
    private OSSUploadHelper mOSSUploadHelper;
    private FeedBackPresenter mFeedBackPresenter;
    /**
     * Decides whether a finished log upload goes on to startCommit. It is false after the submit
     * button and true after the upload-log button.
     */
    private boolean isOnlyUploadLog = true;
    /**
     * When true (the default), submitting needs at least one picture.
     */
    private boolean needSubmitPic = true;
    /**
     * Starts empty, so startCommit sends an empty log URL if no log upload has succeeded yet.
     */
    private String mLogUrl = "";
    /**
     * Compression targets, one per entry of mList and in the same order.
     */
    private List<String> targetPicPath = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The needPicture extra controls whether submitting needs at least one picture.
     */
    public static void start(Context context, String extra, String defaultContent, boolean needPicture) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_EXTRA, extra);
        intent.putExtra(EXTRA_DEFAULT_CONTENT, defaultContent);
        intent.putExtra(EXTRA_NEED_PICTURE, needPicture);
        context.startActivity(intent);
    }

    /**
     * Used for resource-error reports. workId and workType become part of the ReportErrorModel
     * that dealResourceInfo serialises into mExtra.
     */
    public static void start(Context context, String workId, int workType, String extra, String defaultContent, boolean needPicture, @FeedBackType int feedbackType, @ResourceErrorType int resourceErrorType) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_EXTRA, extra);
        intent.putExtra(EXTRA_DEFAULT_CONTENT, defaultContent);
        intent.putExtra(EXTRA_FEEDBACK_WORK_ID, workId);
        intent.putExtra(EXTRA_FEEDBACK_WORK_TYPE, workType);
        intent.putExtra(EXTRA_NEED_PICTURE, needPicture);
        intent.putExtra(EXTRA_FEEDBACK_TYPE, feedbackType);
        intent.putExtra(EXTRA_FEEDBACK_RESOURCEERROR_TYPE, resourceErrorType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_feed_back;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mExtra = intent.getStringExtra(EXTRA_EXTRA);
            mDefaultContent = intent.getStringExtra(EXTRA_DEFAULT_CONTENT);
            feedbackType = intent.getIntExtra(EXTRA_FEEDBACK_TYPE, TYPE_COMMON_FEEDBACK);
            mWorkId = intent.getStringExtra(EXTRA_FEEDBACK_WORK_ID);
            mQueId = intent.getStringExtra(EXTRA_FEEDBACK_QUE_ID);
            mWorkType = intent.getIntExtra(EXTRA_FEEDBACK_WORK_TYPE, 0);
            needSubmitPic = intent.getBooleanExtra(EXTRA_NEED_PICTURE, true);
            resourceErrorType = intent.getIntExtra(EXTRA_FEEDBACK_RESOURCEERROR_TYPE, TYPE_RESOURCE_ERROR_ENGINE);
        }
        mCurrentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        // Created here so that initView and initEvent can both use the adapter.
        mFeedBackPicAdapter = new FeedBackPicAdapter(mList, true);
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.feed_back_header);
        TextView tvTitle = ((LeftIconRightTextHeader) mHeader).getTvTitle();
        // A title is set only for the engine subtype or for common feedback. Other resource-error
        // subtypes keep whatever title the layout gives.
        if (feedbackType == TYPE_RESOURCE_ERROR) {
            if (resourceErrorType == TYPE_RESOURCE_ERROR_ENGINE) {
                tvTitle.setText("问题反馈");
            }
        } else {
            tvTitle.setText("意见反馈");
        }
        mTvSure = ((LeftIconRightTextHeader) mHeader).getTvRight();
        mTvSure = $(R.id.v_right);
        mTvSure.setText("确定");
        mRecyclerView = $(R.id.recycler_view);
        mEtSugesstion = $(R.id.et_suggestion);
        // Every typed or pasted character passes through EmojiFilter before it reaches the field.
        mEtSugesstion.setFilters(new InputFilter[] {new EmojiFilter()});
        mEtContact = $(R.id.et_contact);
        mTvWordNum = $(R.id.tv_word_num);
        mTvPicNum = $(R.id.tv_pic_num);
        mTvComplaints = $(R.id.tv_complaints);

        $(R.id.v_left).setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mTvComplaints.setOnClickListener(this);

        //申诉文字添加下划线
        mTvComplaints.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvComplaints.getPaint().setAntiAlias(true);

        $(R.id.tv_upload_log).setOnClickListener(this);
        // The upload-log entry gets a listener but stays hidden, so uploadLog normally runs only
        // as part of submitting.
        $(R.id.tv_upload_log).setVisibility(View.GONE);

        //设置提交按钮不能点击
        setEditTextUnClickable();
        //作业中反馈文字监听
        inputSuggest();
        if (!TextUtils.isEmpty(mDefaultContent)) {
            mEtSugesstion.setText(mDefaultContent);
            mEtSugesstion.setSelection(mDefaultContent.length());
        } else {
            showWordSurplus("");
        }
        // For the engine subtype, builds the JSON extra from the work id and type before anything
        // is submitted.
        if (feedbackType == TYPE_RESOURCE_ERROR) {
            if (resourceErrorType == TYPE_RESOURCE_ERROR_ENGINE) {
                dealResourceInfo();
            }
        }

        // The grid layout manager has to be in place before the adapter is attached.
        autoFitItem();
        mRecyclerView.setAdapter(mFeedBackPicAdapter);
    }

    @Override
    public void initEvent() {
        mFeedBackPicAdapter.setItemClickListener(new FeedBackPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // Refuses to open a picker once nine pictures are chosen. Without this check,
                // picCount would become zero or negative.
                if (!CollectionUtil.isEmpty(mList) && mList.size() >= MAX_PIC_COUNT) {
                    ToastHelper.showCommonToast(FeedBackActivity.this, "最多只能支持9张图片哦");
                    return;
                }
                showChooseAvatarOptionDialog();
            }

            @Override
            public void onPicClick() {

            }
        });
        mFeedBackPicAdapter.setItemDelClickListener(new FeedBackPicAdapter.ItemDelClickListener() {
            @Override
            public void onDelClick(List<String> list) {
                // The adapter passes the list left after deleting a picture. Submit is disabled
                // only when that list and the text are both empty.
                mTvPicNum.setText(list.size() + "/9");
                if (CollectionUtil.isEmpty(list) && TextUtils.isEmpty(mEtSugesstion.getText().toString())) {
                    setEditTextUnClickable();
                }
            }
        });
    }

    @Override
    public void onGetQueBookInfoStart() {
        showLoadingDialog("获取章节信息中...");
    }

    @Override
    public void onGetQueBookInfoReturned(GetQueBookInfoResponse response) {
        // On a failed response or an error, the activity shows a toast and closes, because a
        // report without chapter data is not allowed.
        dismissLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), "获取章节信息失败");
            finish();
            return;
        }
        dealResourceInfo(response.getData());
    }

    @Override
    public void onGetQueBookInfoError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(_this(), "获取章节信息失败");
        finish();
    }

    /**
     * Builds a "book-unit-title" location string, taking the code wherever a name is empty. For
     * example, bookName "", bookCode "B1", unitName "U2", title "" and titleCode "T3" give
     * "B1-U2-T3". The work type is fixed to "103" and the question id goes into the last field.
     * The result is serialised into mExtra, which replaces any extra given at launch.
     */
    private void dealResourceInfo(GetQueBookInfoResponse.DataBean data) {
        String bookCode = data.getBookCode();
        String bookName = data.getBookName();
        String unitCode = data.getUnitCode();
        String unitName = data.getUnitName();
        String title = data.getTitle();
        String titleCode = data.getTitleCode();
        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        ReportErrorModel model = new ReportErrorModel(getSubjectCode(), currentUserInfo.getDisplayName(),
                currentUserInfo.getAccount(), currentUserInfo.getSchoolName(), TDevice.getAppName(_this()),
                String.valueOf(103), "", getWorkName(), (TextUtils.isEmpty(bookName) ? bookCode : bookName) + "-" + (TextUtils.isEmpty(unitName) ? unitCode : unitName) + "-" + (TextUtils.isEmpty(title) ? titleCode : title), "题目ID：" + mQueId);
        mExtra = GsonUtils.toJson(model);
        // With no title, the template without a title slot is used, so no empty title appears in
        // the default text.
        if (TextUtils.isEmpty(title)) {
            mDefaultContent = getString(R.string.student_report_error_default_content_title_empty, bookName, unitName, getModuleName() + "题目ID：" + mQueId);
        } else {
            mDefaultContent = getString(R.string.student_report_error_default_content, title, bookName, unitName, getModuleName() + "题目ID：" + mQueId);
        }

        // Setting the text fires the watcher, which refreshes the counter and the submit state.
        if (!TextUtils.isEmpty(mDefaultContent)) {
            mEtSugesstion.setText(mDefaultContent);
            mEtSugesstion.setSelection(mDefaultContent.length());
        } else {
            showWordSurplus("");
        }
    }

    /**
     * Builds the engine-subtype report from the launch work type, the subtype and the work id,
     * leaving the location fields empty, and stores it as the JSON string mExtra used later by the
     * engine submit call.
     */
    private void dealResourceInfo() {
        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        ReportErrorModel model = new ReportErrorModel(getSubjectCode(), currentUserInfo.getDisplayName(),
                currentUserInfo.getAccount(), currentUserInfo.getSchoolName(), TDevice.getAppName(_this()),
                String.valueOf(mWorkType), String.valueOf(resourceErrorType), getWorkName(), "", "", mWorkId);
        mExtra = GsonUtils.toJson(model);

        if (!TextUtils.isEmpty(mDefaultContent)) {
            mEtSugesstion.setText(mDefaultContent);
            mEtSugesstion.setSelection(mDefaultContent.length());
        } else {
            showWordSurplus("");
        }
    }

    /**
     * Fixed lookup on mWorkType. Several types share a code (103 and 95 both give "02"), and any
     * unlisted type, such as the default 0, gives an empty string.
     */
    private String getSubjectCode() {
        if (mWorkType == 103) {
            return "02";
        } else if (mWorkType == 302) {
            return "01";
        } else if (mWorkType == 203) {
            return "03";
        } else if (mWorkType == -1) {
            return "错题本";
        } else if (mWorkType == 95) {
            return "02";
        } else if (mWorkType == 20000) {
            return "自主学习";
        } else if (mWorkType == 202 || mWorkType == 207 || mWorkType == 206 || mWorkType == 1206 ||
                mWorkType == 98206) {
            return "03";
        } else if (mWorkType == 301 ||
                mWorkType == 1301 ||
                mWorkType == 98301 ||
                mWorkType == 2301 ||
                mWorkType == 305 ||
                mWorkType == 1305 ||
                mWorkType == 98305 ||
                mWorkType == 306) {
            return "01";
        }
        return "";
    }

    /**
     * Used only as the prefix before the question id in the default report text. Unlisted work
     * types get no prefix.
     */
    private String getModuleName() {
        if (mWorkType == 103 || mWorkType == 302 || mWorkType == 203) {
            return "同步练习";
        } else if (mWorkType == -1) {
            return "错题本";
        } else if (mWorkType == 95) {
            return "个性化巩固";
        } else if (mWorkType == 20000) {
            return "自主学习";
        }
        return "";
    }

    /**
     * Label that goes into ReportErrorModel. Unlisted work types give an empty string.
     */
    private String getWorkName() {
        if (mWorkType == 103) {
            return "数学-同步练习";
        } else if (mWorkType == 302) {
            return "语文-同步练习";
        } else if (mWorkType == 203) {
            return "英语-同步练习";
        } else if (mWorkType == -1) {
            return "错题本";
        } else if (mWorkType == 95) {
            return "个性化巩固";
        } else if (mWorkType == 20000) {
            return "自主学习";
        } else if (mWorkType == 202 || mWorkType == 207) {
            return "英语-听说专练";
        } else if (mWorkType == 206 || mWorkType == 1206 || mWorkType == 98206) {
            return "英语-课文背诵";
        } else if (mWorkType == 301 || mWorkType == 1301 || mWorkType == 98301) {
            return "语文-朗读训练";
        } else if (mWorkType == 2301) {
            return "语文-经典诵读";
        } else if (mWorkType == 305 || mWorkType == 1305 || mWorkType == 98305) {
            return "语文-课文背诵";
        } else if (mWorkType == 306) {
            return "语文-国学经典背诵";
        }
        return "";
    }

    /**
     * Keeps the submit state and the remaining-count label in step with the suggestion field, and
     * trims input that goes over MAX_LENGTH.
     */
    public void inputSuggest() {
        mEtSugesstion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are not counted toward the limit or toward enabling submit.
                String strSugestion = s.toString().trim();
                if (TextUtils.isEmpty(strSugestion) && CollectionUtil.isEmpty(mList)) {
                    setEditTextUnClickable();
                } else {
                    setEditTextClickable();
                }
                if (strSugestion.length() <= MAX_LENGTH) {
                    showWordSurplus(strSugestion);
                } else {
                    ToastHelper.showCommonToast(FeedBackActivity.this, "最多支持输入200字");
                    // Removes the character just before the cursor, together with any selected
                    // text. Typing a 201st character with the cursor at position 201 removes the
                    // range 200 to 201.
                    s.delete(mEtSugesstion.getSelectionStart() - 1, mEtSugesstion.getSelectionEnd());
                    // The cursor position is saved so it can be restored after setText replaces
                    // the content. That setText fires this watcher again, which re-checks the
                    // length.
                    int tempSelection = mEtSugesstion.getSelectionStart();
                    mEtSugesstion.setText(s);
                    mEtSugesstion.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Shows the remaining count with only the number recoloured. For 185 characters, num is 15,
     * and the span covers "15" right after the five-character prefix, at indexes 5 to 7. indexOf
     * finds the number because the prefix holds no digits.
     */
    private void showWordSurplus(String strSugestion) {
        StringBuilder sb = new StringBuilder();
        int num = MAX_LENGTH - strSugestion.length();
        sb.append("还可以输入");
        sb.append(num);
        sb.append("字");
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        int mStart = sb.indexOf(String.valueOf(num));
        int mEnd = mStart + String.valueOf(num).length();
        //修改字符的颜色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1b1b1b")), mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWordNum.setText(style);
    }

    /**
     * Enabled and disabled states differ in both clickability and text colour, so the button's
     * look always matches whether it responds.
     */
    private void setEditTextClickable() {
        mTvSure.setClickable(true);
        mTvSure.setTextColor(Color.parseColor("#00baff"));

    }

    private void setEditTextUnClickable() {
        mTvSure.setClickable(false);
        mTvSure.setTextColor(Color.parseColor("#BFBFBF"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_left) {
            finish();
        } else if (id == R.id.v_right) {
            isOnlyUploadLog = false;
            // Resource-error reports always need a picture. Common feedback needs one unless the
            // launcher passed needPicture as false.
            if (feedbackType == TYPE_RESOURCE_ERROR || needSubmitPic) {
                if (CollectionUtil.isEmpty(mList)) {
                    ToastHelper.showCommonToast(_this(), getString(R.string.student_please_add_question_pic));
                    return;
                }
            }
            upLoadSugesstions();
        } else if (id == R.id.tv_complaints) {
            isOnlyUploadLog = false;
            ApplicationComplaintsActivity.start(_this());
        } else if (id == R.id.tv_upload_log) {
            isOnlyUploadLog = true;
            uploadLog();
        }
    }

    private void uploadLog() {
        // The presenter is recreated if it was detached, so a later upload still gets a presenter
        // attached to this view.
        if (mZipLogPresenter == null || mZipLogPresenter.isDetached()) {
            mZipLogPresenter = new ZipLogPresenter(this);
        }

        String logFolder = FileUtil.getExternalFilesDir(this, "logger").getAbsolutePath();
        long currentTimeMillis = System.currentTimeMillis();
        // The zip name holds both the formatted time and the raw milliseconds, for example
        // "<yyyy_MM_dd_HH_mm_ss>_<millis>_colestu.zip". It is placed in the temp folder, apart
        // from the logger folder being zipped.
        String date = StringUtils.getFormatTime(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss");
        String zipFileName = date + "_" + currentTimeMillis + "_colestu.zip";
        File zipFile = new File(FileUtil.getExternalFilesDir(this, "temp"), zipFileName);
        String zipFilePath = zipFile.getAbsolutePath();
        mZipLogPresenter.zipLog(logFolder, zipFilePath);
    }

    @Override
    public void onZipLogStart() {
        showLoadingDialog(getString(R.string.upload_log_ing));
    }

    /**
     * Uses a new helper with its own listener, so the log upload does not reach the activity's
     * picture callbacks that set mUrls and start another log upload.
     */
    @Override
    public void onZipLogReturned(String zipFilePath) {
        OSSUploadHelper helper = new OSSUploadHelper(this);
        helper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {

            }

            @Override
            public void onOSSUploadSuccess(List<String> urlList) {
                dismissLoadingDialog();
                showToast(R.string.upload_log_success);
                FileUtil.delete(zipFilePath);
                // After a successful upload the zip is deleted and the logger folder is cleared
                // through FileUtil.delete, so the next upload does not resend old logs.
                FileUtil.delete(FileUtil.getExternalFilesDir(_this(), "logger"), false);

                MyLogUtil.i(TAG, "uploadLog url-->" + urlList.get(0));
                // Only one file was uploaded, so the first URL is the log's URL.
                mLogUrl = urlList.get(0);
                // The engine subtype submits through the overload that takes the JSON extra and
                // the subtype. Other feedback goes through startCommit, but only when this upload
                // was started by the submit button.
                if (feedbackType == TYPE_RESOURCE_ERROR && resourceErrorType == TYPE_RESOURCE_ERROR_ENGINE) {
                    mFeedBackPresenter.submitFeedback(_this(), mExtra, mUrls, mStrContent, mContact, mLogUrl, resourceErrorType);
                } else {
                    if (!isOnlyUploadLog) {
                        startCommit();
                    }
                }
            }

            @Override
            public void onOSSUploadProcess(int progress) {

            }

            // A failed log upload does not block the feedback. It is still submitted, with an
            // empty log URL for the engine subtype, or through startCommit with whatever mLogUrl
            // already holds.
            @Override
            public void onOSSUploadFail(Exception e) {
                dismissLoadingDialog();
                FileUtil.delete(zipFilePath);
                if (feedbackType == TYPE_RESOURCE_ERROR && resourceErrorType == TYPE_RESOURCE_ERROR_ENGINE) {
                    mFeedBackPresenter.submitFeedback(_this(), mExtra, mUrls, mStrContent, mContact, "", resourceErrorType);
                } else {
                    if (!isOnlyUploadLog) {
                        startCommit();
                    }
                }
            }
        });
        helper.startUpload(zipFilePath, 0);
    }

    @Override
    public void onZipLogError(Throwable e) {
        dismissLoadingDialog();
        showToast(R.string.upload_log_failed);
    }

    /**
     * Takes a snapshot of the form into fields before the async chain starts, because later
     * callbacks read those fields rather than the views.
     */
    private void upLoadSugesstions() {
        if (NetUtils.isNetworkAvailable(this)) {
            if (mFeedBackPresenter == null) {
                mFeedBackPresenter = new FeedBackPresenter(this);
            }
            mStrContent = mEtSugesstion.getText().toString();
            mStrContent = mStrContent == null ? "" : mStrContent;
            mContact = mEtContact.getText().toString();
            mContact = mContact == null ? "" : mContact;
            // Cleared on every submit, so a report without pictures never reuses URLs from an
            // earlier attempt.
            mUrls = "";
            // This check uses the untrimmed text, so text made only of spaces passes here even
            // though the watcher counts it as empty.
            if (TextUtils.isEmpty(mStrContent)) {
                ToastHelper.showCommonToast(this, "输入内容不能为空！");
                return;
            }
            if (!CollectionUtil.isEmpty(mList)) {
                hintText = "上传图片中...";
                showLoadingDialog(hintText);
                //压缩的目标路径
                File externalFilesDir = FileUtil.getExternalFilesDir(this, "feedback_homework");
                String targetDir = externalFilesDir.getAbsolutePath();
                int size = mList.size();
                targetPicPath.clear();
                // Each source path gets a unique target name made from a random UUID and the
                // current time, kept in the same order as mList.
                for (int i = 0; i < size; i++) {
                    String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + ".jpg";
                    targetPicPath.add(targetDir + File.separator +fileName);
                }
                compressPic(mList, targetPicPath);
            }else {
                hintText = "上传中...";
                showLoadingDialog(hintText);
                uploadLog();
            }
        } else {
            ToastHelper.showCommonToast(this, getString(R.string.error_network_hint));
        }
    }

    //选择图片来源
    private void showChooseAvatarOptionDialog() {
        // The pickers receive the free slots. With three pictures chosen, six more can be picked.
        picCount = MAX_PIC_COUNT - mList.size();
        new BottomDialogFragment.Builder().addDialogItem(new BottomDialogFragment.DialogItem<Integer>("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        })).addDialogItem(new BottomDialogFragment.DialogItem<Integer>("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFromGallery();
            }
        })).build().show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    //拍照
    private void takePicture() {
        TakePhotoActivity.startForResult(FeedBackActivity.this, KEY_PHOTO, picCount, false, KEY_TAKE_PHOTO_CODE);

    }

    //从相册选择
    private void chooseFromGallery() {
        ImageSelectorUtils.openPhoto(FeedBackActivity.this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, picCount, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Returned paths are appended to mList, which the adapter shares, so a refresh is
                // enough to show them.
                if (requestCode == KEY_TAKE_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
                    List<String> stringArrayListExtra = data.getStringArrayListExtra(KEY_PHOTO);
                    mList.addAll(stringArrayListExtra);
                    mFeedBackPicAdapter.notifyDataSetChanged();
                    mTvPicNum.setText(mList.size() + "/9");
                } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
                    // "select_result" is the key under which the image-selector library returns
                    // its choices.
                    List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    mList.addAll(stringArrayListExtra);
                    mFeedBackPicAdapter.notifyDataSetChanged();
                    mTvPicNum.setText(mList.size() + "/9");
                }
                break;
            // Cancelled or failed results return early and leave the submit state unchanged.
            default:
                return;
        }
        // Submit is enabled when either text or pictures exist, the same rule the text watcher
        // uses.
        if (TextUtils.isEmpty(mEtSugesstion.getText()) && CollectionUtil.isEmpty(mList)) {
            setEditTextUnClickable();
        } else {
            setEditTextClickable();
        }
    }

    //布局适配
    private void autoFitItem() {
        // Fits as many fixed-width cells as possible into the screen width minus a side margin,
        // then spreads the leftover width over spanCount + 1 gaps. A 1000 px width with 148 px
        // cells gives 6 columns with 112 px left, so each gap is 16 px.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int recyclerWidth = width - getResources().getDimensionPixelSize(R.dimen.dimen_108);
        int spanCount = recyclerWidth / getResources().getDimensionPixelSize(R.dimen.dimen_148);
        int spacing = (recyclerWidth - getResources().getDimensionPixelSize(R.dimen.dimen_148) * spanCount) / (spanCount + 1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onCompressPicStart() {
    }

    @Override
    public void onCompressPicReturned(List<String> fileList) {
        ossUploadPics(fileList);
    }

    /**
     * A compression failure ends the chain, and nothing is submitted.
     */
    @Override
    public void onCompressPicError(Throwable e) {
        MyLogUtil.e(TAG, "onCompressPicError", e);
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, "压缩图片失败！");
    }

    @Override
    public void onOSSUploadStart() {
        showLoadingDialog(hintText);
    }

    @Override
    public void onOSSUploadSuccess(List<String> urlList) {
        dismissLoadingDialog();
        int size = urlList.size();
        StringBuilder sbUrl = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i==size-1){
                sbUrl.append(urlList.get(i));
            }else {
                sbUrl.append(urlList.get(i));
                sbUrl.append(",");
            }
        }
        mUrls = sbUrl.toString();
        uploadLog();
    }

    @Override
    public void onOSSUploadProcess(int progress) {

    }

    @Override
    public void onOSSUploadFail(Exception e) {
        MyLogUtil.e(TAG, "onOSSUploadFail", e);
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, "上传图片失败！");
    }

    /**
     * Submit call for feedback other than the engine subtype. It sends the user and device details
     * together with the collected text, URLs, extra and log URL.
     */
    private void startCommit() {
        mFeedBackPresenter.submitFeedback(this,
                StudentModuleManager.getInstance().getCurrentUserId(),
                mUrls, mStrContent, mContact, mExtra,
                mCurrentUserInfo.getSchoolName(),
                mCurrentUserInfo.getSchoolId(),
                mCurrentUserInfo.getDisplayName(),
                1,
                mCurrentUserInfo.getAccount(),
                TDevice.getUniqueDeviceID(this),
                TDevice.getSystemModel(),
                mLogUrl
        );
    }

    /**
     * 进行图片的压缩
     * <p>
     * 压缩完成的回调{@link ICompressPicView}
     *
     * @param sourceFileList 源文件列表
     * @param targetFileList 目标文件列表
     */
    private void compressPic(List<String> sourceFileList, List<String> targetFileList) {
        // The presenter is created lazily on first use and reused after that.
        if (mCompressPicPresenter == null) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        mCompressPicPresenter.compressPic(sourceFileList, targetFileList);
    }

    private void ossUploadPics(List<String> fileList) {
        // The helper is reused, but the listener is set again before each upload so the results
        // reach this activity.
        if (mOSSUploadHelper == null) {
            mOSSUploadHelper = new OSSUploadHelper(this);
        }
        mOSSUploadHelper.setOSSUploadListener(this);
        mOSSUploadHelper.startUpload(fileList);
    }

    private void showLoadingDialog(CharSequence title) {
        // No dialog is shown for an activity that is finishing or destroyed, since callbacks may
        // arrive after the user leaves.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            // A single dialog instance is kept. Later calls only change its title and show it
            // again.
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(true).setCancelable(true).build();
        }

        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onFeedBackStart() {
        showLoadingDialog(hintText);
    }

    @Override
    public void onFeedBackReturned(FeedbackReSponse response) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, "感谢反馈！您的支持是我们前进最大的动力~");
        finish();
    }

    @Override
    public void onFeedBackError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());

    }
}
