/*
 * A screen where a student reports an error in a question resource. The student ticks error-type
 * tags, writes up to 200 characters and attaches up to 9 pictures, then confirms. On confirm, the
 * pictures are compressed to temporary files and uploaded, and their URLs are joined with commas.
 * For the subject type the feedback is then submitted; for any other type the log folder is first
 * zipped and uploaded, and its URL is sent as well. For the subject type the screen first fetches
 * book, unit and title info for the question, which becomes the JSON extra and the default text
 * shown. One loading dialog is reused across all these stages, with its title kept in hintText.
 */
package com.iflytek.icola.student.modules.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelor.activity.TakePhotoActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.iview.IZipLogView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_common.presenter.ZipLogPresenter;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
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
import com.iflytek.icola.student.modules.feedback.iview.IGetQueBookInfoView;
import com.iflytek.icola.student.modules.feedback.iview.IResourceErrorView;
import com.iflytek.icola.student.modules.feedback.model.ErrorType;
import com.iflytek.icola.student.modules.feedback.picadapter.ErrorTypeAdapter;
import com.iflytek.icola.student.modules.feedback.picadapter.FeedBackPicAdapter;
import com.iflytek.icola.student.modules.feedback.presenter.GetQueBookInfoPresenter;
import com.iflytek.icola.student.modules.feedback.presenter.ResourceErrorPresenter;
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
 * Acts as the view for four presenters and as the listener for picture uploads. Log uploads use
 * their own anonymous listener, so they never reach the picture-upload callbacks below.
 */
public class ResourceErrorActivity extends StudentBaseMvpActivity implements View.OnClickListener, OSSUploadListener, ICompressPicView
        , IResourceErrorView
        , IZipLogView
        , IGetQueBookInfoView
{

    /**
     * Only TYPE_RESOURCE_ERROR_SUB is compared in this class. It triggers the book-info fetch,
     * requires at least one error tag and skips the log upload. Any other value zips and uploads
     * the log before submitting.
     */
    public final static int TYPE_RESOURCE_ERROR_SUB = 0;
    public final static int TYPE_RESOURCE_ERROR_READ = 1;
    public final static int TYPE_RESOURCE_ERROR_ENGINE = 2;

    private static final String EXTRA_FEEDBACK_WORK_ID = "workId";//作业id
    private static final String EXTRA_FEEDBACK_QUE_ID = "queId";//题目id
    private static final String EXTRA_FEEDBACK_WORK_TYPE = "workType";//作业类型

    private static final String EXTRA_FEEDBACK_RESOURCEERROR_TYPE = "resourceErrorType";//反馈类型

    /**
     * start never puts EXTRA_EXTRA, EXTRA_DEFAULT_CONTENT or EXTRA_NEED_PICTURE. An activity
     * opened through start reads null for the first two and true for the third.
     */
    private static final String EXTRA_EXTRA = "extra";//天校id字段info
    private static final String EXTRA_DEFAULT_CONTENT = "defaultContent";//默认显示id字段content


    private static final String EXTRA_NEED_PICTURE = "needpicture";//是否需要图片
    /**
     * Used both as the key handed to TakePhotoActivity and as the key for reading the returned
     * path list in onActivityResult.
     */
    private static final String KEY_PHOTO = "photo";// 拍照key

    /**
     * Caps the total across camera and gallery; picCount holds the slots still free.
     */
    private static final int MAX_PIC_COUNT = 9;//图片张数

    private RecyclerView mRecyclerView;
    private FeedBackPicAdapter mFeedBackPicAdapter;
    private TextView mTvSure;
    private EditText mEtSugesstion;
    private TextView mTvWordNum;

    /**
     * Limit on the trimmed text length, shared by the text watcher and the remaining-count label.
     */
    private static final int MAX_LENGTH = 200;


    private CompressPicPresenter mCompressPicPresenter;
    private OSSUploadHelper mOSSUploadHelper;

    /**
     * mStrContent and mUrls keep the payload between the asynchronous compress, upload and submit
     * callbacks, which read them later.
     */
    private String mStrContent;
    private String mUrls;
    private String mWorkId;
    private String mQueId;
    private int mWorkType;//作业类型,反馈到天校

    /**
     * Recomputed each time the picker dialog opens: with 3 pictures already added it becomes 9 - 3
     * = 6.
     */
    private int picCount = MAX_PIC_COUNT;

    /**
     * Source paths of the chosen pictures. The same list instance is handed to the adapter in
     * initData, so adding to it and notifying the adapter refreshes the grid.
     */
    private List<String> mList = new ArrayList<>();

    private UserInfoStudent mCurrentUserInfo;

    private ResourceErrorPresenter resourceErrorPresenter;

    private int resourceErrorType = TYPE_RESOURCE_ERROR_SUB;

    private String mExtra;

    private String mDefaultContent;

    private TextView tvErrorInfo;

    private RecyclerView rvErrorType;
    private ErrorTypeAdapter errorTypeAdapter;
    private TextView tvClip;

    private LoadingDialog mLoadingDialog;
    /**
     * Reused by onOSSUploadStart and onResourceErrorStart, so the dialog title follows the stage
     * chosen in upLoadSugesstions.
     */
    private String hintText = "上传图片中...";

    private GetQueBookInfoPresenter mGetQueBookInfoPresenter;

    private ZipLogPresenter mZipLogPresenter;

    /**
     * Set to false when the user confirms; log-upload success submits the feedback only while this
     * is false.
     */
    private boolean isOnlyUploadLog = true;//是否只上传日志

    /**
     * When true, confirming requires at least one picture.
     */
    private boolean needSubmitPic = true;//是否提交图片，默认是展示要提交的

    private String mLogUrl = "";

    /**
     * Retained only in source, so it has no effect at run time on the int passed to start.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceErrorType {
    }

    /**
     * 启动问题反馈界面
     *
     * @param context
     * @param workId  作业ID
     * @param queId   题目ID
     */
    public static void start(Context context, String workId, String queId, int workType, @ResourceErrorType int resourceErrorType) {
        // Carries the work id, question id, work type and feedback type; the other extras read in
        // initData are left unset here.
        Intent intent = new Intent(context, ResourceErrorActivity.class);
        intent.putExtra(EXTRA_FEEDBACK_WORK_ID, workId);
        intent.putExtra(EXTRA_FEEDBACK_QUE_ID, queId);
        intent.putExtra(EXTRA_FEEDBACK_WORK_TYPE, workType);
        intent.putExtra(EXTRA_FEEDBACK_RESOURCEERROR_TYPE, resourceErrorType);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_activity_resource_error;
    }

    /**
     * Missing extras fall back to work type 0, needSubmitPic true and the subject type. Work type
     * 0 hits every switch's default branch, so the subject code, module name and work name are all
     * empty. The adapter is built here so initView and initEvent can attach to it.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mExtra = intent.getStringExtra(EXTRA_EXTRA);
            mDefaultContent = intent.getStringExtra(EXTRA_DEFAULT_CONTENT);
            mWorkId = intent.getStringExtra(EXTRA_FEEDBACK_WORK_ID);
            mQueId = intent.getStringExtra(EXTRA_FEEDBACK_QUE_ID);
            mWorkType = intent.getIntExtra(EXTRA_FEEDBACK_WORK_TYPE, 0);
            needSubmitPic = intent.getBooleanExtra(EXTRA_NEED_PICTURE, true);
            resourceErrorType = intent.getIntExtra(EXTRA_FEEDBACK_RESOURCEERROR_TYPE, TYPE_RESOURCE_ERROR_SUB);
        }

        mCurrentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();

        mFeedBackPicAdapter = new FeedBackPicAdapter(mList, true);
    }

    @Override
    public void initView() {
        mHeader = $(R.id.feed_back_header);
        ((LeftIconRightTextHeader) mHeader).getTvTitle().setText("资源报错");
        mTvSure = ((LeftIconRightTextHeader) mHeader).getTvRight();
        mTvSure.setTextColor(getResources().getColor(R.color.text_262626));
        mTvSure = $(R.id.v_right);
        // The confirm button; its clicks reach onClick through the id v_right.
        mTvSure.setText("确定");
        mRecyclerView = $(R.id.recycler_view);
        rvErrorType = $(R.id.rv_error_type);
        // Row direction with wrapping, so error-type tags flow left to right and start new lines
        // as needed.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvErrorType.setLayoutManager(flexboxLayoutManager);
        errorTypeAdapter = new ErrorTypeAdapter(getContext());
        rvErrorType.setAdapter(errorTypeAdapter);

        // Each ErrorType pairs a label with the code that getErrorType sends; codes are sent
        // exactly as written here.
        List<ErrorType> errorTypes = new ArrayList<>();
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_stem), "1"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_anwser), "2"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_resolve), "3"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_knowledge_points), "4"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_difficulty), "6"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_noreply), "0-0002"));
        errorTypes.add(new ErrorType(getString(R.string.student_resource_error_type_other), "0"));


        errorTypeAdapter.updateData(errorTypes);

        mEtSugesstion = $(R.id.et_suggestion);
        // The emoji filter is the only input filter; length is enforced by the watcher in
        // inputSuggest, not by a length filter.
        mEtSugesstion.setFilters(new InputFilter[]{new EmojiFilter()});
        mTvWordNum = $(R.id.tv_word_num);
        tvErrorInfo = $(R.id.tv_error_info);
        tvClip = $(R.id.tv_clip);
        tvClip.setOnClickListener(this);

        $(R.id.v_left).setOnClickListener(this);

        mTvSure.setOnClickListener(this);

        inputSuggest();

        // With default content present, it fills the info text. Otherwise the counter is
        // initialised to show all 200 characters free.
        if (!TextUtils.isEmpty(mDefaultContent)) {
            tvErrorInfo.setText(mDefaultContent);
        } else {
            showWordSurplus("");
        }

        // Only the subject type fetches book info; its response later overwrites mExtra and
        // mDefaultContent.
        if (resourceErrorType == TYPE_RESOURCE_ERROR_SUB) {
            getErrorResourcesInfo();
        }
        // The grid's layout manager must be set before the adapter so the first layout uses the
        // computed column count.
        autoFitItem();
        mRecyclerView.setAdapter(mFeedBackPicAdapter);


    }

    @Override
    public void initEvent() {
        mFeedBackPicAdapter.setItemClickListener(new FeedBackPicAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // Opens the picker while fewer than 9 pictures are added; at 9 a toast is shown
                // instead.
                if (CollectionUtil.isEmpty(mList) || mList.size() < MAX_PIC_COUNT) {
                    showChooseAvatarOptionDialog();
                } else {
                    ToastHelper.showCommonToast(ResourceErrorActivity.this, "最多只能支持9张图片哦");
                }
            }

            @Override
            public void onPicClick() {
                //暂时不需要处理图片显示
            }
        });

        mFeedBackPicAdapter.setItemDelClickListener(new FeedBackPicAdapter.ItemDelClickListener() {
            @Override
            public void onDelClick(List<String> list) {
                //暂时不需要处理图片删除
            }
        });

    }

    /**
     * 获取报错题目相关信息
     */
    private void getErrorResourcesInfo() {
        // A detached presenter is replaced so the request has a live view to report to.
        if (mGetQueBookInfoPresenter == null || mGetQueBookInfoPresenter.isDetached()) {
            mGetQueBookInfoPresenter = new GetQueBookInfoPresenter(this);
        }
        // Starts the request for the work and question ids; the reply arrives in the
        // onGetQueBookInfo callbacks below.
        mGetQueBookInfoPresenter.submitFeedback(this, mWorkId, mQueId);
    }

    @Override
    public void onGetQueBookInfoStart() {
        showLoadingDialog("获取章节信息中...");
    }

    @Override
    public void onGetQueBookInfoReturned(GetQueBookInfoResponse response) {
        dismissLoadingDialog();
        // Without this info the subject report can't be built, so a non-OK reply or an error
        // closes the screen.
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
     * 处理返回的报错所需数据
     *
     * @param dataBean
     */
    private void dealResourceInfo(GetQueBookInfoResponse.DataBean dataBean) {
        // The location part falls back from each name to its code and joins the parts with dashes.
        // For example, an empty book name with code B1, unit name U and title T gives "B1-U-T".
        // The default text below uses the names only, with no fallback.
        String bookCode = dataBean.getBookCode();
        String bookName = dataBean.getBookName();
        String unitCode = dataBean.getUnitCode();
        String unitName = dataBean.getUnitName();
        String title = dataBean.getTitle();
        String titleCode = dataBean.getTitleCode();
        ReportErrorModel reportErrorModel;
        // Reads the current user again here instead of using mCurrentUserInfo.
        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        reportErrorModel = new ReportErrorModel(
                getSubjectCode(),
                currentUserInfo.getDisplayName()
                , currentUserInfo.getAccount()
                , currentUserInfo.getSchoolName()
                , TDevice.getAppName(_this())
                , String.valueOf(103),
                ""
                , getWorkName()
                , (TextUtils.isEmpty(bookName) ? bookCode : bookName) + "-" + (TextUtils.isEmpty(unitName) ? unitCode : unitName)
                + "-" + (TextUtils.isEmpty(title) ? titleCode : title)
                , "题目ID：" + mQueId
        );
        // Serialised report model; it is sent as the extra argument on every submit call in this
        // class.
        mExtra = GsonUtils.toJson(reportErrorModel);

        // Picks the template by whether the title is empty. The empty-title template takes three
        // arguments, the other takes four.
        if (TextUtils.isEmpty(title)) {//单元名字，章节名字，题目id
            mDefaultContent = getString(R.string.student_report_error_default_content_title_empty,
                    bookName,
                    unitName,
                    getModuleName() + "题目ID：" + mQueId
            );
        } else {//题目名称，单元名字，章节名字，题目id
            mDefaultContent = getString(R.string.student_report_error_default_content,
                    title,
                    bookName,
                    unitName,
                    getModuleName() + "题目ID：" + mQueId);
        }

        if (!TextUtils.isEmpty(mDefaultContent)) {
            tvErrorInfo.setText(mDefaultContent);
        } else {
            showWordSurplus("");
        }
    }

    /**
     * 获取学科编码
     *
     * @return
     */
    private String getSubjectCode() {
        // Maps the work type to the value put first in the report model. For example, 1305 returns
        // "01" and 203 returns "03". Types -1 and 20000 return labels rather than two-digit
        // values, and unlisted types return an empty string.
        switch (mWorkType) {
            case 103:
                // 02 数学
                return "02";
            case 302:
            case 301:
            case 1301:
            case 98301:
            case 2301:
            case 305:
            case 1305:
            case 98305:
            case 306:
                //01 语文
                return "01";
            case 203:
            case 202:
            case 207:
            case 206:
            case 1206:
            case 98206:
                //03 英语
                return "03";
            case -1:
                return "错题本";
            case 95:
                return "02";//个性化巩固
            case 20000:
                return "自主学习";
            default:
                return "";
        }
    }

    /**
     * 获取模块名
     *
     * @return
     */
    private String getModuleName() {
        // Only seven work types have a module name. For others, such as 301, the prefix is empty
        // and the last template argument is just "题目ID：" plus the question id.
        switch (mWorkType) {
            case 103:
            case 302:
            case 203:
                return "同步练习";
            case -1:
                return "错题本";
            case 95:
                return "个性化巩固";
            case 20000:
                return "自主学习";
            default:
                return "";
        }
    }

    /**
     * 获取作业名
     *
     * @return
     */
    private String getWorkName() {
        // Gives the work label stored in the report model; unlisted types, including 0, give an
        // empty string.
        switch (mWorkType) {
            case 103:
                return "数学-同步练习";
            case 302:
                return "语文-同步练习";
            case 203:
                return "英语-同步练习";
            case -1:
                return "错题本";
            case 95:
                return "个性化巩固";
            case 20000:
                return "自主学习";
            case 202:
            case 207:
                return "英语-听说专练";
            case 206:
            case 1206:
            case 98206:
                return "英语-课文背诵";
            case 301:
            case 1301:
            case 98301:
                return "语文-朗读训练";
            case 2301:
                return "语文-经典诵读";
            case 305:
            case 1305:
            case 98305:
                return "语文-课文背诵";
            case 306:
                return "语文-国学经典背诵";
            default:
                return "";
        }

    }

    /**
     * 监听输入建议信息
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
                // The text is trimmed before counting, so leading and trailing spaces don't use up
                // the 200-character limit.
                String editContent = s.toString().trim();
                if (editContent.length() <= MAX_LENGTH) {
                    showWordSurplus(editContent);
                } else {
                    ToastHelper.showCommonToast(ResourceErrorActivity.this, "最多支持输入200字");
                    // Over the limit, this removes the character before the cursor through the
                    // selection end. It then resets the text and puts the cursor back where it
                    // was.
                    s.delete(mEtSugesstion.getSelectionStart() - 1, mEtSugesstion.getSelectionEnd());
                    int tempSelection = mEtSugesstion.getSelectionStart();
                    mEtSugesstion.setText(s);
                    mEtSugesstion.setSelection(tempSelection);
                }
            }
        });
    }


    /**
     * Builds "还可以输入N字" with N = 200 minus the length and colours the digits of N. For a
     * 15-character input, N is 185. The five-character prefix holds no digits, so indexOf finds
     * 185 at 5, and the span covers positions 5 to 8.
     */
    private void showWordSurplus(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        int wordSurplus = MAX_LENGTH - s.length();
        stringBuilder.append("还可以输入");
        stringBuilder.append(wordSurplus);
        stringBuilder.append("字");

        SpannableStringBuilder textSpannable = new SpannableStringBuilder(stringBuilder);
        int wordSPanableIndex = stringBuilder.indexOf(String.valueOf(wordSurplus));
        int wordSPanableEndIndex = wordSPanableIndex + String.valueOf(wordSurplus).length();
        textSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1b1b1b")), wordSPanableIndex, wordSPanableEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvWordNum.setText(textSpannable);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_left) {
            finish();
        } else if (id == R.id.v_right) {
            // Ignores a second tap within the utility's double-click window, so a submit can't
            // start twice.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Cleared before validation so that a log upload started by this confirm goes on to
            // submit.
            isOnlyUploadLog = false;
            // Checks run in order: error tag (subject type only), text, then pictures. The first
            // failing check shows its toast and stops.
            if (resourceErrorType == TYPE_RESOURCE_ERROR_SUB && TextUtils.isEmpty(getErrorType())) {
                ToastHelper.showCommonToast(_this(), getString(R.string.student_resource_error_no_errortype_tip));
                return;
            }
            // Checks the raw, untrimmed text, so input of spaces alone passes.
            if (TextUtils.isEmpty(mEtSugesstion.getText())) {
                ToastHelper.showCommonToast(_this(), getString(R.string.student_resource_error_no_content_tip));
                return;
            }
            if (needSubmitPic && CollectionUtil.isEmpty(mList)) {
                ToastHelper.showCommonToast(_this(), getString(R.string.student_please_add_question_pic));
                return;
            }
            upLoadSugesstions();
        } else if (id == R.id.tv_clip) {
            // Copies the question info to the clipboard only when there is text to copy.
            if (!TextUtils.isEmpty(tvErrorInfo.getText())) {
                TDevice.copyTextToBoard(getContext(), tvErrorInfo.getText().toString());
            }
        }
    }

    /**
     * 上传日志信息
     */
    private void uploadLog() {
        // Zips the logger folder into the temp folder. The file name is the formatted time, the
        // raw milliseconds, then "_colestu.zip", so names are unique per millisecond.
        if (mZipLogPresenter == null || mZipLogPresenter.isDetached()) {
            mZipLogPresenter = new ZipLogPresenter(this);
        }
        /***压缩日志*/
        String logDir = FileUtil.getExternalFilesDir(this, "logger").getAbsolutePath();
        long currentTime = System.currentTimeMillis();
        String zipFileName = StringUtils.getFormatTime(currentTime, "yyyy_MM_dd_HH_mm_ss") + "_" + currentTime + "_colestu.zip";
        File zipFileDir = FileUtil.getExternalFilesDir(this, "temp");
        String zipFilePath = new File(zipFileDir, zipFileName).getAbsolutePath();
        mZipLogPresenter.zipLog(logDir, zipFilePath);


    }


    @Override
    public void onZipLogStart() {
        showLoadingDialog(getString(R.string.upload_log_ing));
    }

    @Override
    public void onZipLogReturned(final String zipFilePath) {
        // A fresh helper with its own listener, kept apart from the picture uploader the activity
        // listens to.
        OSSUploadHelper ossUploadHelper = new OSSUploadHelper(this);
        ossUploadHelper.setOSSUploadListener(new OSSUploadListener() {
            @Override
            public void onOSSUploadStart() {

            }

            @Override
            public void onOSSUploadProcess(int progress) {

            }

            @Override
            public void onOSSUploadSuccess(List<String> urls) {
                dismissLoadingDialog();
                showToast(R.string.upload_log_success);
                // After a successful upload the zip is deleted and FileUtil.delete is called on
                // the logger folder. Only the first returned URL is kept as the log URL.
                FileUtil.delete(zipFilePath);
                FileUtil.delete(FileUtil.getExternalFilesDir(_this(), "logger"), false);
                MyLogUtil.i(TAG, "uploadLog url-->" + urls.get(0));
                mLogUrl = urls.get(0);
                if (!isOnlyUploadLog) {
                    resourceErrorPresenter.submitFeedback(_this(), mExtra, mUrls, mStrContent, mLogUrl, resourceErrorType, getErrorType());
                }
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                // A failed log upload dismisses the dialog and deletes the zip, with no toast and
                // no submit.
                dismissLoadingDialog();
                FileUtil.delete(zipFilePath);
            }
        });
        ossUploadHelper.startUpload(zipFilePath, 0);

    }

    @Override
    public void onZipLogError(Throwable e) {
        dismissLoadingDialog();
        showToast(R.string.upload_log_failed);
    }

    /**
     * Checks the network first, then creates the feedback presenter on first use.
     */
    private void upLoadSugesstions() {
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, getString(R.string.error_network_hint));
            return;
        }

        if (resourceErrorPresenter == null) {
            resourceErrorPresenter = new ResourceErrorPresenter(this);
        }
        mStrContent = mEtSugesstion.getText().toString();
        if (mStrContent == null) {
            mStrContent = "";
        }
        // Cleared so URLs from an earlier attempt aren't sent with this one.
        mUrls = "";
        if (TextUtils.isEmpty(mStrContent)) {
            ToastHelper.showCommonToast(this, "输入内容不能为空！");
            return;
        }
        if (!CollectionUtil.isEmpty(mList)) {
            hintText = "上传图片中...";
            showLoadingDialog(hintText);
            String tempDir = FileUtil.getExternalFilesDir(this, "feedback_homework").getAbsolutePath();
            int count = mList.size();
            // Cleared so the output list stays the same length as mList on a retry. Each picture
            // gets a UUID-plus-milliseconds target name in the feedback_homework folder.
            targetPicPath.clear();
            for (int i = 0; i < count; i++) {
                String zipFileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + ".jpg";
                targetPicPath.add(tempDir + File.separator + zipFileName);
            }
            compressPic(mList, targetPicPath);
        } else {
            hintText = "上传中...";
            showLoadingDialog(hintText);
            // With no pictures, the subject type submits at once with an empty log URL; other
            // types go through the log upload first.
            if (resourceErrorType == TYPE_RESOURCE_ERROR_SUB) {
                resourceErrorPresenter.submitFeedback(_this(), mExtra, mUrls, mStrContent, "", resourceErrorType, getErrorType());
            } else {
                uploadLog();
            }
        }
    }

    /**
     * Method: showChooseAvatarOptionDialog
     *
     * @Description: 显示选择对话框
     */

    private void showChooseAvatarOptionDialog() {
        // The remaining count is passed to both pickers as their selection limit.
        picCount = MAX_PIC_COUNT - mList.size();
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
                        chooseFromGallery();
                    }
                }))
                .build()
                .show(getSupportFragmentManager(), "ChooseAvatarOption_BottomDialogFragment");
    }

    private static final int KEY_TAKE_PHOTO_CODE = 0x1001;
    private static final int REQUEST_CODE_CHOOSE_FROM_GALLERY = 0x1002;

    private void takePicture() {
        TakePhotoActivity.startForResult(this, KEY_PHOTO, picCount, false, KEY_TAKE_PHOTO_CODE);
    }

    private void chooseFromGallery() {
        ImageSelectorUtils.openPhoto(this, REQUEST_CODE_CHOOSE_FROM_GALLERY, false, picCount, false);
    }

    /**
     * A result other than OK, or with null data, leaves the list unchanged. Returned paths are
     * appended as they are, so the same image picked twice is listed twice. The total isn't
     * checked again here and relies on the limit passed to the pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == KEY_TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> stringList = data.getStringArrayListExtra(KEY_PHOTO);
            mList.addAll(stringList);
            mFeedBackPicAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_FROM_GALLERY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<String> mSelectList = data.getStringArrayListExtra("select_result");
            mList.addAll(mSelectList);
            mFeedBackPicAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 自适应显示图片格子个数
     */
    private void autoFitItem() {
        // The available width is the display width minus dimen_108. The column count is that width
        // divided by dimen_148, using integer division. The leftover width is split into columns +
        // 1 gaps. For example, 972 px available and 148 px cells give 6 columns and (972 - 888) /
        // 7 = 12 px gaps.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int windowWidth = wm.getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_108);

        //可显示的列数
        int showColum = windowWidth / getResources().getDimensionPixelSize(R.dimen.dimen_148);
        //其中的间隙
        int interval = (windowWidth - showColum * getResources().getDimensionPixelSize(R.dimen.dimen_148)) / (showColum + 1);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(ResourceErrorActivity.this, showColum, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(showColum, interval, true));
        mRecyclerView.setHasFixedSize(true);

    }


    @Override
    public void onCompressPicStart() {
    }

    @Override
    public void onCompressPicReturned(List<String> outPicPaths) {
        // The compressed copies, not the originals, are uploaded.
        ossUploadPics(outPicPaths);
    }

    @Override
    public void onCompressPicError(Throwable e) {
        MyLogUtil.e(TAG, "onCompressPicError", e);
        dismissLoadingDialog();
        ToastHelper.showCommonToast(ResourceErrorActivity.this, "压缩图片失败！");
    }

    @Override
    public void onOSSUploadStart() {
        showLoadingDialog(hintText);
    }

    @Override
    public void onOSSUploadProcess(int progress) {

    }

    /**
     * Joins the URLs with commas: ["a", "b", "c"] becomes "a,b,c". Then it either submits (subject
     * type) or uploads the log first.
     */
    @Override
    public void onOSSUploadSuccess(List<String> urls) {
        dismissLoadingDialog();
        int len = urls.size();
        StringBuilder sbUrls = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                sbUrls.append(urls.get(i));
            } else {
                sbUrls.append(urls.get(i));
                sbUrls.append(",");
            }
        }
        mUrls = sbUrls.toString();

        if (resourceErrorType == TYPE_RESOURCE_ERROR_SUB) {
            resourceErrorPresenter.submitFeedback(_this(), mExtra, mUrls, mStrContent, "", resourceErrorType, getErrorType());
        } else {
            uploadLog();
        }

    }

    @Override
    public void onOSSUploadFail(Exception e) {
        MyLogUtil.e(TAG, "onOSSUploadFail", e);
        dismissLoadingDialog();
        ToastHelper.showCommonToast(ResourceErrorActivity.this, "上传图片失败！");
    }


    /**
     * Output paths for compression, rebuilt on each confirm by upLoadSugesstions.
     */
    private List<String> targetPicPath = new ArrayList<>();

    private void compressPic(List<String> inputPicPaths, List<String> outputPicPaths) {
        if (mCompressPicPresenter == null) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        mCompressPicPresenter.compressPic(inputPicPaths, outputPicPaths);
    }

    /**
     * The helper is created once and reused, and the listener is set again before each upload.
     */
    private void ossUploadPics(List<String> targetPicPath) {
        if (mOSSUploadHelper == null) {
            mOSSUploadHelper = new OSSUploadHelper(this);
        }
        mOSSUploadHelper.setOSSUploadListener(this);
        mOSSUploadHelper.startUpload(targetPicPath);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. One dialog is created lazily and
     * reused, with only its title changed. It is cancelable, so back or an outside touch can
     * dismiss it.
     */
    private void showLoadingDialog(CharSequence title) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .build();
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
    public void onResourceErrorStart() {
        showLoadingDialog(hintText);
    }

    /**
     * A successful submit thanks the user and closes the screen.
     */
    @Override
    public void onResourceErrorReturned(FeedbackReSponse feedbackReSponse) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, "感谢反馈！您的支持是我们前进最大的动力~");
        finish();
    }

    /**
     * On failure the screen stays open with the entered text and pictures, so the user can confirm
     * again.
     */
    @Override
    public void onResourceErrorError(ApiException error) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, error.getDisplayMessage());
    }

    /**
     * Returns the checked codes in the adapter's order, joined by commas. A single check returns
     * its code alone, checks on "1" and "0-0002" give "1,0-0002", and no checks give an empty
     * string.
     */
    private String getErrorType() {
        List<ErrorType> checkErrorTypes = errorTypeAdapter == null ? null : errorTypeAdapter.getAllCheckErrorTypes();
        if (CollectionUtil.size(checkErrorTypes) > 0) {
            if (CollectionUtil.size(checkErrorTypes) == 1) {
                return checkErrorTypes.get(0).getType();
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < checkErrorTypes.size(); i++) {
                if (i == checkErrorTypes.size() - 1) {
                    stringBuffer.append(checkErrorTypes.get(i).getType());
                } else {
                    stringBuffer.append(checkErrorTypes.get(i).getType());
                    stringBuffer.append(",");
                }
            }
            return stringBuffer.toString();
        } else {
            return "";
        }
    }

}
