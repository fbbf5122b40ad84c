/*
 * Renders one student's dictation homework submission as a list item and handles the viewer's
 * like, judge and comment actions on it. bindData copies the model's detail bean into fields, then
 * fills the header, the accuracy, time and error-word text, the image grid, the judge sign, the
 * like row and a comment RecyclerView that shows at most five comments unless expanded. Like,
 * delete and fetch requests go through presenters whose callbacks land on this view. After a
 * successful like or delete an EventBus event is posted, and this class's own subscribers apply it
 * to mDataBean and mCommentList, so any attached item with the same work and student id updates.
 * Subscribers and presenters live only between onAttachedToWindow and onDetachedFromWindow, and
 * setWorkType should be called before bindData.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.adapter.ColorfulHomeworkCommentAdapter;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.HomeworkNoExistEvent;
import com.iflytek.icola.colorful_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.colorful_homework.iview.IDeleteCommentView;
import com.iflytek.icola.colorful_homework.iview.IGetCommentListView;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.model.response.DeleteCommentResponse;
import com.iflytek.icola.colorful_homework.model.response.GetCommentListResponse;
import com.iflytek.icola.colorful_homework.presenter.DeleteCommentPresenter;
import com.iflytek.icola.colorful_homework.presenter.GetCommentListPresenter;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.FavorJudgementContentWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.grade_homework.OperateRightUtil;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.iview.ISetLikeView;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;
import com.iflytek.icola.lib_common.presenter.SetLikePresenter;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.listener_write.event.ListenerWriteHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.listener_write.event.ListenerWriteHomeworkJudgeSuccessEvent;
import com.iflytek.icola.listener_write.event.ListenerWriteHomeworkLikeSuccessEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter view interfaces so network results call back here, the comment
 * adapter's callback for row actions, and the add-comment widget's two listeners, which it relays
 * to listeners installed by the host.
 */
public class ListenerWriteHomeworkItemWidget extends RelativeLayout implements ColorfulHomeworkCommentAdapter.CallBack,
        ISetLikeView, IDeleteCommentView, IGetCommentListView,
        ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener,
        ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary {
    /**
     * Passed unchanged to each ColorfulHomeworkCommentAdapter this class builds; nothing else in
     * the class reads it.
     */
    private static final int USER_TYPE = 1;
    /**
     * Also the threshold used by isShowViewMoreComment and the point below which a delete triggers
     * a refetch of the first page.
     */
    private static final int DEFAULT_COMMENT_SIZE = 5;           //默认显示评论数量
    /**
     * Sent with every comment-list request and passed back to
     * AllCommentActionListener.handleGetCommentListSuccess so the host can judge whether more
     * pages exist.
     */
    private static final int PAGE_SIZE = 50;

    private FragmentManager mFragmentManager;
    private Context mContext;
    /**
     * Both this and mDataBean are set in bindData; the click handlers and EventBus subscribers
     * read them without null checks, so bindData must have run with a model that has a detail
     * bean.
     */
    private ColorfulAndClassCircleItemModel mDetailItemModel;
    private BatchViewStuWorkResponse.DataBean mDataBean;

    private LoadingDialog mLoadingDialog;
    private BottomDialogFragment mAddNewCommentDialogFragment;

    private SetLikePresenter mSetLikePresenter;
    private DeleteCommentPresenter mDeleteCommentPresenter;
    private GetCommentListPresenter mGetCommentListPresenter;

    private ImageView mIvStuAvatar;
    private ImageView mIvSetTypical;
    private TextView tv_to_ai_report;
    private TextView mTvStuName;
    private TextView mTvStuSubmitTime;

    private View mJudgeContainer;
    private View mTvJudgeText;
    private ImageView mIvJudgeSign;
    private ImageView mIvJudgeOp;

    private RelativeLayout mRateAndTimeLayout;
    private TextView mRateTextView;
    private TextView mAiRightRate;
    private TextView mTimeTextView;
    private TextView mWordTextView;

    private ClassCircleImageContentWidget mClassCircleImageContentWidget;

    private LinearLayout mFavorNamesAndJudgeAndCommentContainer;
    private ImageView mIvFavor;
    private TextView mTvFavor;
    private TextView mTvCommentCount;
    private RecyclerView mRvComment;
    private ColorfulHomeworkCommentAdapter mCommentAdapter;

    private ColorfulHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidget;

    /**
     * Paging cursor for getCommentList: 0 asks for the first page and makes
     * onGetCommentListSuccess replace the list, while a positive id (the last loaded comment)
     * makes it append the next page.
     */
    private int mLastCommentId = 0;
    /**
     * Loaded comments. Unless mIsCanShowMoreComment is set, the adapter receives a new list
     * holding only the first DEFAULT_COMMENT_SIZE of them.
     */
    private List<CommentBean> mCommentList;
    /**
     * When true, getShowCommentList hands the adapter every loaded comment instead of the first
     * five.
     */
    private boolean mIsCanShowMoreComment = false;
    private OperateListener mOperateListener;
    private Callback mCallback;
    /**
     * Server-side comment total from the bean, adjusted locally by +1 on add and -1 on delete; it
     * can exceed the size of mCommentList.
     */
    private int mCommentTotalNum;

    private View mTriangleWithLineContainer;
    private FavorJudgementContentWidget mFavorJudgementContentWidget;

    /**
     *   别名点击 详细评论页面
     */
    private AllCommentActionListener mAllCommentActionListener;

    private ClickWidgetNewListener mClickWidgetNewListener;

    /**点击评论*/
    private ClickCommentTypeListener mClickCommentTypeListener;

    private int mWorkType;

    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary mClickGo2CommentLibrary;

    /**
     * Item position read from the bound model and handed to ClickWidgetNewListener together with
     * the comment widget.
     */
    private int mCurrentPosition;
    /**
     * Id of the comment whose delete is in flight; kept so onDeleteCommentSuc can put it in the
     * success event after the request returns.
     */
    private int mDelCommentId;
    private ClickToAiReport mClickToAiReport;

    public ListenerWriteHomeworkItemWidget(Context context) {
        this(context, null);
    }

    public ListenerWriteHomeworkItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs exactly once per instance.
     */
    public ListenerWriteHomeworkItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout directly under this
        // RelativeLayout, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_listener_write_homework_item, this);
        setBackgroundColor(Color.WHITE);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        setPadding(0, 0, 0, marginBottom);

        mIvStuAvatar = findViewById(R.id.iv_stu_avatar);
        mTvStuName = findViewById(R.id.tv_stu_name);
        mTvStuSubmitTime = findViewById(R.id.tv_stu_submit_time);
        mIvSetTypical = findViewById(R.id.iv_set_typical);
        tv_to_ai_report = findViewById(R.id.tv_to_ai_report);
        SpannableString spannableString2 = new SpannableString(getContext().getString(R.string.get_ai_report));
        // The underline covers the whole AI-report label, from index 0 to its length.
        spannableString2.setSpan(new UnderlineSpan(), 0, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_to_ai_report.setText(spannableString2);
        mJudgeContainer = findViewById(R.id.judge_container);
        mTvJudgeText = findViewById(R.id.tv_judge_text);
        mIvJudgeSign = findViewById(R.id.iv_judge_sign);
        mIvJudgeOp = findViewById(R.id.iv_judge_op);

        mRateAndTimeLayout = (RelativeLayout) findViewById(R.id.listener_write_homework_rate_layout);

        mAiRightRate = (TextView )findViewById(R.id.listener_write_ai_rate);
        mRateTextView = (TextView )findViewById(R.id.listener_write_homework_rate);
        mTimeTextView = (TextView) findViewById(R.id.listener_write_homework_time);
        mWordTextView = (TextView) findViewById(R.id.listener_write_homework_word);

        mClassCircleImageContentWidget = findViewById(R.id.class_circle_image_content_widget);

        mFavorNamesAndJudgeAndCommentContainer = findViewById(R.id.favor_names_and_judge_and_comment_container);

        mIvFavor = findViewById(R.id.iv_favor);
        mTvFavor = findViewById(R.id.tv_favor);

        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mRvComment = findViewById(R.id.rv_comment);

        // 赞
        findViewById(R.id.favor_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the grade-homework type is active, liking is refused with a toast;
                // otherwise the like request is sent and any open text-selection popup is closed.
                if (OperateRightUtil.isGradeHomeworkType()) {
                    ToastHelper.showCommonToast(mContext,R.string.teacher_operate_forbid_to_grade_leader);
                }else{
                    setLike();
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            }
        });

        // 评论
        findViewById(R.id.comment_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OperateRightUtil.isGradeHomeworkType()) {
                    ToastHelper.showCommonToast(mContext,R.string.teacher_operate_forbid_to_grade_leader);
                }else{
                    // A null parent opens the input for a top-level comment; replies come through
                    // onShowAddCommentDialog with the tapped comment.
                    showCommentInput(null);
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            }
        });

        mTriangleWithLineContainer = findViewById(R.id.triangle_with_line_container);
        mFavorJudgementContentWidget = findViewById(R.id.favor_and_judgement_container);

        mClassCircleImageContentWidget.setCallback(new ClassCircleImageContentWidget.Callback() {
            @Override
            public void onMultipleImageViewClicked() {
                // Taps on the multi-image grid are forwarded to this view's own performClick, so
                // whatever click listener the host set on the item handles them.
                performClick();
            }
        });

        mClassCircleImageContentWidget.setNeedCorrect(true);

        tv_to_ai_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a model has been bound and a ClickToAiReport listener set.
                if(null != mDetailItemModel&&mClickToAiReport != null){
                    mClickToAiReport.clickToAiReport();
                }
            }
        });
    }

    /**
     * Turns the item into a rounded white card with dimen_30 margins on the top, left and right.
     * The current params are cast to LinearLayout.LayoutParams, so this expects a LinearLayout
     * parent; when no params exist yet, MATCH_PARENT by WRAP_CONTENT ones are created.
     */
    public void setHdLayout() {
        setBackgroundResource(R.drawable.bg_white_round);
        int margin = (int) getResources().getDimension(R.dimen.dimen_30);
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) getLayoutParams();
        if (linearLayout == null) {
            linearLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        linearLayout.topMargin = margin;
        linearLayout.leftMargin = margin;
        linearLayout.rightMargin = margin;
        setLayoutParams(linearLayout);
    }

    /**
     * 绑定数据
     */
    public void bindData(FragmentManager fragmentManager, final ColorfulAndClassCircleItemModel detailItemModel) {
        // Entry point for each bind: stores the model, refreshes every section from its detail
        // bean and rebuilds the comment adapter when comments exist.
        mCurrentPosition = detailItemModel.getCurPosition();
        mFragmentManager = fragmentManager;
        mDetailItemModel = detailItemModel;

        if (mDetailItemModel == null) {
            return;
        }

        mDataBean = mDetailItemModel.getDetailBean();
        if (mDataBean == null) {
            return;
        }

        mCommentList = mDataBean.getDiscuss();
        mCommentTotalNum = mDataBean.getCommentnum();

        // Resets the paging cursor so the next getCommentList starts from the first page and
        // replaces the list instead of appending to stale data.
        mLastCommentId = 0;

        if (mDetailItemModel.isTeacher()) {
            // The typical-example icon is shown only to teachers, and only when the bean is marked
            // as an example.
            mIvSetTypical.setVisibility(mDataBean.isExample() ? View.VISIBLE : View.GONE);
        }else {
            mIvSetTypical.setVisibility(View.GONE);
        }

        // 头像
        String headPicUrl =  CommonUtils.getFsUrl(mDataBean.getHeadpic());
        ImgLoader.INSTANCE.loadCircleImage(headPicUrl, R.drawable.loading_default, mIvStuAvatar);

        // 学生名称
        mTvStuName.setText(mDataBean.getStudentname());

        // 学生提交时间
        long endtime = mDataBean.getEndtime();
        long submittime = mDataBean.getSubmittime();
        // A submission after the deadline gets the late suffix: endtime 1000 and submittime 1200
        // give the formatted time plus the suffix, while equal times give the plain time.
        String submitTimeText = endtime < submittime ? TimeUtil.getFormatSubmitTime(submittime) + " (补交)" : TimeUtil.getFormatSubmitTime(submittime);
        mTvStuSubmitTime.setText(submitTimeText);

        // Resets the favor and judgement widget before showJudgeInfo and showLikeInfo fill it
        // again for this bean.
        mFavorJudgementContentWidget.initData();

        // 作业文字
        initTextData();

        // 作业图片
        initImageData();

        // 作业一评
        showJudgeInfo();

        // 赞
        showLikeInfo();

        // 评论个数
        showCommentTotalNumInfo();

        // With no comments no adapter is set here; onAddClockHomeworkCommentSuccessEvent creates
        // one when the first comment arrives.
        if (CollectionUtil.size(mCommentList) > 0) {
            mCommentAdapter = new ColorfulHomeworkCommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(),mDetailItemModel.isTeacher(),mDetailItemModel.getCurUserId(),USER_TYPE);
            mCommentAdapter.setCallBack(this);
            mRvComment.setAdapter(mCommentAdapter);
        }

        // 判断是不是要显示  赞,点评列表
        checkFavorAndJudgementContainerIsVisible();
    }


    /**
     * Fills the accuracy, time-spent and error-word rows. Rates arrive as fractions and are
     * rounded to whole percents, so 0.857 becomes 86 and 0.995 becomes 100.
     */
    private void initTextData() {
        mDetailItemModel.isTeacher();
        int rightRate = (int) Math.round(mDataBean.getRightRate() * 100);
        int aiRightRate = (int) Math.round(mDataBean.getAiRightRate() * 100);
        // A rate that rounds to 100 or more counts as full marks and hides the error-word row
        // below.
        boolean isRate100 = rightRate >= 100;

        mRateAndTimeLayout.setVisibility(View.VISIBLE);
        // Only the two online Chinese dictation work types show a second line with the AI-judged
        // rate; this is why mWorkType must be set before bindData.
        if(mWorkType == CommonAppConst.WorkType.DICTATION_OL_CHINESE || mWorkType == CommonAppConst.WorkType.DICTATION_OL_CUSTOM_CHINESE){
            mAiRightRate.setVisibility(View.VISIBLE);
            mRateTextView.setText(mContext.getString(R.string.student_right_ai_change_rate) + rightRate + "%");
            mAiRightRate.setText(mContext.getString(R.string.student_right_ai_rate) + aiRightRate + "%");
        }else{
            mAiRightRate.setVisibility(View.GONE);
            String rateText = mContext.getString(R.string.student_right_rate) + rightRate + "%";
            mRateTextView.setText(rateText);
        }

        String costTimeTxt = mContext.getString(R.string.cost_time) + formatAverageCostTime(mDataBean.getExcuteTime());
        mTimeTextView.setText(costTimeTxt);

        String mCareWorkFormat = formatCareWords(mDataBean.getErrorWord());
        // The error-word row shows only when the rate is below 100 and at least one error word
        // exists.
        if (!isRate100 && mCareWorkFormat.length() > 0) {
            mWordTextView.setVisibility(View.VISIBLE);
            String needCorrectWordText = mContext.getString(R.string.need_care_words) + mCareWorkFormat;
            mWordTextView.setText(needCorrectWordText);
        } else {
            mWordTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the words with the Chinese list separator and no trailing one, so [A, B, C] gives
     * A、B、C; null or empty gives "".
     */
    private String formatCareWords(List<String> mCareWorkList) {
        if (CollectionUtil.notEmpty(mCareWorkList)) {
            StringBuilder formatWorkStr = new StringBuilder();
            for (int i = 0; i < mCareWorkList.size(); i++) {
                if (i == mCareWorkList.size() - 1) {
                    formatWorkStr.append(mCareWorkList.get(i));
                } else {
                    formatWorkStr.append(mCareWorkList.get(i));
                    formatWorkStr.append("、");
                }
            }
            return formatWorkStr.toString();
        }
        return "";
    }

    /**
     * Turns seconds into minutes and zero-padded seconds with prime marks, so 125 gives 2′05″ and
     * 59 gives 0′59″.
     */
    private String formatAverageCostTime(int time) {
        int mStudentUseMinute = time / 60;
        int mStudentUseSecond = time % 60;
        return mStudentUseMinute + "′" + (mStudentUseSecond < 10 ? "0" : "") + mStudentUseSecond + "″";
    }

    public void showAiReportEntry(boolean canShow){
        tv_to_ai_report.setVisibility(canShow ? VISIBLE : GONE);
    }

    /**
     * 图片数据
     */
    private void initImageData() {
        // 过滤非图片
        List<BatchViewStuWorkResponse.DataBean.QuesBean> imageList = null;
        List<BatchViewStuWorkResponse.DataBean.QuesBean> originList = mDataBean.getQues();
        if (!CollectionUtil.isEmpty(originList)) {
            for (BatchViewStuWorkResponse.DataBean.QuesBean originBean : originList) {
                // Keeps only question entries whose resource type is 2; the list is created
                // lazily, so it stays null when none match.
                if (originBean.getResourceType() == 2) {
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(originBean);
                }
            }
        }

        // 设置图片数据
        if (!CollectionUtil.isEmpty(imageList)) {
            List<ClassCircleImageItem> classCirCleImageItemList = new ArrayList<>();
            for (BatchViewStuWorkResponse.DataBean.QuesBean bean : imageList) {
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean info = bean.getInfo();
                // Entries without size info are skipped. If every matching entry lacks info, the
                // grid is still shown, but with an empty list.
                if (info != null) {
                    ClassCircleImageItem img = new ClassCircleImageItem(info.getW(), info.getH(), info.getThumbnail(), bean.getSourceUrl());
                    classCirCleImageItemList.add(img);
                }
            }

            mClassCircleImageContentWidget.setData(classCirCleImageItemList);
            mClassCircleImageContentWidget.setVisibility(View.VISIBLE);
            mClassCircleImageContentWidget.setHomeWorkInfo(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), -1, 1);
        } else {
            mClassCircleImageContentWidget.setVisibility(View.GONE);
        }
    }


    //------------------------------------- 作业点评 评论操作 begin -------------------------------------//

    /**
     * 设置是否显示更多评论
     */
    public void setCanShowMoreComment(boolean canShowMoreComment) {
        // Only stores the flag; it takes effect at the next getShowCommentList call, such as
        // updateCommentAdapter or a new bind.
        mIsCanShowMoreComment = canShowMoreComment;
    }

    /**
     * 获取要显示的评论
     */
    private List<CommentBean> getShowCommentList() {
        // In expanded mode the adapter receives mCommentList itself. Otherwise it gets a new list
        // copied from the front, so 8 loaded comments give the first 5 and 3 give all 3.
        if (mIsCanShowMoreComment) {
            return mCommentList;
        } else {
            List<CommentBean> commentList = new ArrayList<>();
            int commentCount = 0;
            int commentListSize = CollectionUtil.size(mCommentList);
            for (int i = 0; i < commentListSize; i++) {
                CommentBean item = mCommentList.get(i);
                commentList.add(item);
                commentCount++;
                if (commentCount >= DEFAULT_COMMENT_SIZE) {
                    break;
                }
            }
            return commentList;
        }
    }

    /**
     * 赞
     */
    private void setLike() {
        // A presenter that is missing or detached by onDetachedFromWindow is rebuilt, so a
        // reattached widget can still send requests.
        if (mSetLikePresenter == null || mSetLikePresenter.isDetached()) {
            mSetLikePresenter = new SetLikePresenter(this);
        }

        // Sends 0 to withdraw an existing like and 1 to add one, based on the bean's current
        // self-like flag.
        int likeOrCancel = mDataBean.isSelfFav() ? 0 : 1;
        mSetLikePresenter.setLike(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), likeOrCancel,0);
    }

    /**
     * 删除评论
     */
    private void delComment() {
        if (mDeleteCommentPresenter == null || mDeleteCommentPresenter.isDetached()) {
            mDeleteCommentPresenter = new DeleteCommentPresenter(this);
        }

        // Uses the id stored in mDelCommentId by onCommentDeleteClicked, which must therefore be
        // set before this call.
        mDeleteCommentPresenter.deleteComment(mDetailItemModel.getWorkId(), mDelCommentId,mDetailItemModel.getSourceType(),mDataBean.getStudentid());
    }

    /**
     * 获取评论列表
     */
    public void getCommentList() {
        if (mGetCommentListPresenter == null || mGetCommentListPresenter.isDetached()) {
            mGetCommentListPresenter = new GetCommentListPresenter(this);
        }

        // mLastCommentId is the cursor: 0 fetches the first page, and a positive id fetches the
        // next PAGE_SIZE comments after it.
        mGetCommentListPresenter.getCommentList(mDetailItemModel.getWorkId(), mLastCommentId, PAGE_SIZE,mDetailItemModel.getSourceType(),mDataBean.getStudentid());
    }

    /**
     * 新增评论
     */
    private void showCommentInput(CommentBean parentComment) {
        // A fresh input widget is built on each call and kept in
        // mClockHomeworkAddNewCommentWidget, so the one-argument onActivityResult always targets
        // the newest input.
        mClockHomeworkAddNewCommentWidget = new ColorfulHomeworkAddNewCommentWidgetNew(mContext);
        if (mDetailItemModel == null) {
            return;
        }

        mClockHomeworkAddNewCommentWidget.setData(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), mDetailItemModel.getCurUserId(), parentComment, mDetailItemModel.getSourceType(),mFragmentManager,mDetailItemModel.isTeacher());

        // The input is shown in a dimmed bottom sheet; when the sheet is dismissed the keyboard is
        // hidden using this view's window token.
        mAddNewCommentDialogFragment = new BottomDialogFragment.Builder()
                .setView(mClockHomeworkAddNewCommentWidget)
                .setBackgroundDimEnabled(true)
                .build();

        mAddNewCommentDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TDevice.hideSoftKeyboard(ListenerWriteHomeworkItemWidget.this);
            }
        });

        mAddNewCommentDialogFragment.show(mFragmentManager, "ClockHomeworkAddNewCommentWidget_BottomDialogFragment");


        // The keyboard request is posted 200 ms later instead of made directly, because showing a
        // DialogFragment commits asynchronously and the input may not be on screen yet.
        mClockHomeworkAddNewCommentWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockHomeworkAddNewCommentWidget.showSoftKeyBoard();
            }
        }, 200);

        // This view registers itself as the input widget's content and comment-library listener
        // and relays both to the listeners the host installed.
        mClockHomeworkAddNewCommentWidget.setCommentContentListener(this);
        mClockHomeworkAddNewCommentWidget.setClickGo2CommentLibrary(this);

        // Hands the host the new input widget and this item's position, so the host can route
        // activity results back through the two-argument onActivityResult.
        if(null != mClickWidgetNewListener){
            mClickWidgetNewListener.clickWidget(mClockHomeworkAddNewCommentWidget,mCurrentPosition);
        }

        if(null != mClickCommentTypeListener){
            mClickCommentTypeListener.clickComment();
        }
    }

    /**
     * 是否显示查看全部评论
     */
    public boolean isShowViewMoreComment() {
        if (mCommentTotalNum > DEFAULT_COMMENT_SIZE) {
            int showCommentSize = CollectionUtil.size(getShowCommentList());
            if (mCommentTotalNum > showCommentSize) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //------------------------------------- 作业点评 评论操作 end -------------------------------------//

    /**
     * 展示一评信息
     */
    private void showJudgeInfo() {
        // -1 marks that no judge sign applies; it later decides whether the sign image or the
        // prompt text is shown.
        int judgeSignResId = -1;

        // 设置一评标识
        switch (CommonAppConst.TeacherJudgeLevelType.valueOf(mDataBean.getLevel())) {
            // valueOf maps the stored numeric level to a type code from 1 to 4, each with its own
            // sign drawable; any other code leaves the sign hidden.
            case 1:
                judgeSignResId = R.drawable.icon_excellent_judge_sign;
                break;

            case 2:
                judgeSignResId = R.drawable.icon_good_judge_sign;
                break;

            case 3:
                judgeSignResId = R.drawable.icon_pass_judge_sign;
                break;

            case 4:
                judgeSignResId = R.drawable.icon_unpass_judge_sign;
                break;
        }

        if (judgeSignResId != -1) {
            mIvJudgeSign.setImageResource(judgeSignResId);
            mIvJudgeSign.setVisibility(View.VISIBLE);
        } else {
            mIvJudgeSign.setVisibility(View.GONE);
        }


        // Passes the current user id and the judgement comments to the shared widget, which
        // decides whether the judgement part is visible; the container check below depends on
        // that.
        mFavorJudgementContentWidget.showJudgement(mDetailItemModel.getCurUserId(), mDataBean.getComment());

        // 判断是不是要显示  赞,点评列表
        checkFavorAndJudgementContainerIsVisible();

        // 设置是否可以一评点击
        if (mDetailItemModel.isCanJudgeStudent()) {
            // When the viewer may judge, the prompt text shows only while no sign exists yet, and
            // the edit arrow is always shown.
            mTvJudgeText.setVisibility(judgeSignResId == -1 ? View.VISIBLE : View.GONE);

            mIvJudgeOp.setVisibility(View.VISIBLE);
            mJudgeContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OperateRightUtil.isGradeHomeworkType()) {
                        ToastHelper.showCommonToast(mContext, R.string.teacher_operate_forbid_to_grade_leader);
                    } else {
                        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();

                        if (mOperateListener != null) {
                            List<BatchViewStuWorkResponse.DataBean.CommentBean> comment = mDataBean.getComment();
                            // Hands the host the student id, the current level, the example flag
                            // and the first judgement comment, or null when there is none, so the
                            // judge editor can open pre-filled.
                            mOperateListener.onJudgeClicked(mDataBean.getStudentid(),
                                    mDataBean.getLevel(),
                                    mDataBean.isExample(),
                                    CollectionUtil.isEmpty(comment) ? null : comment.get(0));
                        }
                    }
                }
            });
        } else {
            mTvJudgeText.setVisibility(View.GONE);
            mIvJudgeOp.setVisibility(View.GONE);

            // Only turns clicking off; a listener set by an earlier bind stays attached but gets
            // no taps while the container is not clickable.
            mJudgeContainer.setClickable(false);
        }
    }

    /**
     * 展示赞信息
     */
    private void showLikeInfo() {
        boolean isSelfFav = mDataBean.isSelfFav();
        // The heart icon reflects only the current user's own like, and the count label is always
        // hidden; the liker names are shown by the favor widget instead.
        mIvFavor.setImageResource(isSelfFav ? R.drawable.icon_class_circle_favor : R.drawable.icon_class_circle_unfavor);
        mTvFavor.setVisibility(View.GONE);

        mFavorJudgementContentWidget.showFavorNames(mDataBean.getFav(),mDetailItemModel.isTeacher());

        // 判断是不是要显示  赞,点评列表
        checkFavorAndJudgementContainerIsVisible();
    }

    /**
     * 展示评论总数信息
     */
    private void showCommentTotalNumInfo() {
        // The count view is made INVISIBLE rather than GONE, so it keeps its layout space; every
        // caller that refreshes the count ends up here.
        mTvCommentCount.setVisibility(View.INVISIBLE);
    }

    /**
     * 判断赞与点评list是否应该显示
     */
    private void checkFavorAndJudgementContainerIsVisible() {
        // The comment list is visible exactly when comments are loaded. The whole block, including
        // the triangle pointer, hides only when there are no comments and neither likes nor
        // judgement are visible; otherwise the favor widget shows only if it has content.
        int commentSize = CollectionUtil.size(mCommentList);
        boolean isShowCommentList = commentSize > 0;
        boolean isFavorOrFavor = mFavorJudgementContentWidget.isFavorVisible() || mFavorJudgementContentWidget.isJudgeVisible();

        mRvComment.setVisibility(isShowCommentList ? View.VISIBLE : View.GONE);

        if (!isFavorOrFavor && !isShowCommentList) {
            mTriangleWithLineContainer.setVisibility(View.GONE);
            mFavorJudgementContentWidget.setVisibility(View.GONE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.GONE);
        } else {
            mTriangleWithLineContainer.setVisibility(View.VISIBLE);
            mFavorJudgementContentWidget.setVisibility(isFavorOrFavor ? View.VISIBLE : View.GONE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.VISIBLE);
        }
    }

    //------------------------------------- 事件回调 begin -------------------------------------//

    /**
     * 查看更多评论
     */
    @Override
    public void onViewMoreCommentClicked() {
        // A view-all tap is fanned out to the Callback, the AllCommentActionListener and the
        // OnClickMoreCommentListener, each one only if it is set.
        if (mCallback != null) {
            mCallback.onViewMoreCommentClicked();
        }

        if (mAllCommentActionListener != null) {
            mAllCommentActionListener.onViewMoreCommentClicked();
        }

        if (mOnClickMoreCommentListener != null) {
            mOnClickMoreCommentListener.onViewMoreCommentClicked();
        }
    }

    /**
     * 具体评论item删除
     */
    @Override
    public void onCommentDeleteClicked(CommentBean commentBean) {
        // Stores the id first because the delete callbacks need it after the request completes.
        mDelCommentId = commentBean.getCommentId();
        delComment();
    }


    @Override
    public void onShowAddCommentDialog(CommentBean parentComment) {
        showCommentInput(parentComment);
    }

    //------------------------------------- 事件回调 end -------------------------------------//

    //------------------------------------- 网络请求回调 begin -------------------------------------//

    @Override
    public void onSetLikeStart() {
        // The title is picked before the response flips the self-like flag, so it describes the
        // action in progress: withdrawing if already liked, adding otherwise.
        showLoadingDialog(mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_ing : R.string.favor_ing));
    }

    @Override
    public void onSetLikeReturned(SetLikeResponse response) {
        dismissLoadingDialog();

        // isOK with isDataOk is the success path; isOK without data gives a generic failure toast,
        // and a non-OK response shows the server message or a fallback that includes the code.
        if (response.isOK()) {
            if (response.isDataOk()) {
                // Local state changes first; the ListenerWriteHomeworkLikeSuccessEvent posted
                // afterwards carries it, and this class's own subscriber then redraws the like row
                // and notifies mCallback.
                int favnums = mDataBean.getFavnums();
                List<BatchViewStuWorkResponse.DataBean.FavBean> favList = mDataBean.getFav();

                // Withdrawing a like lowers the count by one and removes only the first list entry
                // whose user id matches the current user.
                if (mDataBean.isSelfFav()) {
                    mDataBean.setSelfFav(false);
                    mDataBean.setFavnums(favnums - 1);

                    if (!CollectionUtil.isEmpty(favList)) {
                        int size = favList.size();
                        for (int i = 0; i < size; i++) {
                            BatchViewStuWorkResponse.DataBean.FavBean item = favList.get(i);
                            if (TextUtils.equals(item.getUserid(), mDetailItemModel.getCurUserId())) {
                                favList.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    mDataBean.setSelfFav(true);
                    mDataBean.setFavnums(favnums + 1);

                    String selfName = ServiceFactory.getInstance().getAccountService().getDisplayName();

                    // Adding a like raises the count by one and appends the user's display name,
                    // unless an entry for that user id already exists, which prevents duplicates.
                    if (!CollectionUtil.isEmpty(favList)) {
                        boolean append = true;
                        int size = favList.size();
                        for (int i = 0; i < size; i++) {
                            BatchViewStuWorkResponse.DataBean.FavBean item = favList.get(i);
                            if (TextUtils.equals(item.getUserid(), mDetailItemModel.getCurUserId())) {
                                // 是自已
                                append = false;
                                break;
                            }
                        }

                        if (append) {
                            favList.add(new BatchViewStuWorkResponse.DataBean.FavBean(mDetailItemModel.getCurUserId(), selfName));
                        }
                    } else {
                        // A null or empty list is replaced by a new one-element list holding the
                        // current user.
                        List<BatchViewStuWorkResponse.DataBean.FavBean> datFaList = new ArrayList<>();
                        datFaList.add(new BatchViewStuWorkResponse.DataBean.FavBean(mDetailItemModel.getCurUserId(), selfName));
                        mDataBean.setFav(datFaList);
                    }
                }

                // 同步到作业列表
                EventBus.getDefault().post(new ListenerWriteHomeworkLikeSuccessEvent(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), mDataBean.getFav(), mDataBean.isSelfFav(), mDataBean.getFavnums()));
            } else {
                // The flag has not been flipped on this path, so the toast names the attempted
                // action.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_fail : R.string.favor_fail));
            }
        } else {
            int code = response.code;
            String msg = response.msg;

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getContext(), msg);
            } else {
                // With no server message, the numeric code is appended to the localized fallback
                // text.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_unknown_error : R.string.favor_unknown_error) + code);
            }
        }
    }

    @Override
    public void onSetLikeError(ApiException e) {
        // Closes the progress dialog before showing the error message, because the request ended
        // without a response.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getContext(), e.getDisplayMessage());
    }

    @Override
    public void onDeleteCommentStart() {
        showLoadingDialog(mContext.getString(R.string.delete_comment_ing));
    }

    @Override
    public void onDeleteCommentSuc(DeleteCommentResponse response) {
        dismissLoadingDialog();

        // On success only the event is posted; the comment is removed from the list and the
        // adapter refreshed in onDelClockHomeworkCommentSuccessEvent.
        if (response.isOK()) {
            // 同步到作业列表
            EventBus.getDefault().post(new ListenerWriteHomeworkDelCommentSuccessEvent(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), mDelCommentId));
            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        } else {
            int code = response.code;
            String msg = response.msg;

            // The special codes handled by handleDelCommentError are tried first; only other codes
            // fall through to the generic message toast.
            if (!handleDelCommentError(code, msg)) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(mContext, msg);
                } else {
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_comment_unknown_error) + code);
                }
            }
        }
    }

    @Override
    public void onDeleteCommentFai(ApiException e) {
        dismissLoadingDialog();
        // Exceptions go through the same special-code check, using the exception's code and
        // display message.
        if (!handleDelCommentError(e.getCode(), e.getDisplayMessage())) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    @Override
    public void onGetCommentListStart() {
        // If the external listener returns true it shows its own loading state, and this view
        // skips its modal dialog.
        boolean isHandle = false;
        if (mAllCommentActionListener != null) {
            isHandle = mAllCommentActionListener.onGetCommentListStart();
        }

        if (!isHandle) {
            showLoadingDialog(mContext.getString(R.string.get_comment_ing));
        }
    }

    @Override
    public void onGetCommentListSuc(GetCommentListResponse response) {
        // The listener gets the response data before isOK is checked, so it also receives data
        // from failed responses.
        if (mAllCommentActionListener != null) {
            mAllCommentActionListener.onGetCommentListReturned(response.getData());
        }

        dismissLoadingDialog();

        if (response.isOK()) {
            List<CommentBean> list = response.getData();
            onGetCommentListSuccess(list);
        } else {
            int code = response.code;
            String msg = response.msg;

            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                // The code is inserted as a format argument into the localized message.
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.get_comment_list_unknown, code));
            }
        }
    }

    @Override
    public void onGetCommentListFai(ApiException e) {
        // The listener is told of the error first, then the dialog closes and the error toast
        // appears.
        if (mAllCommentActionListener != null) {
            mAllCommentActionListener.onGetCommentListError(e);
        }
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    //------------------------------------- 网络请求回调 end -------------------------------------//

    @Override
    public void returnCommentContent(AddNewCommentRequest request, CommentBean newestComment) {
        // Relays the submitted request and the newest comment to the host; the local list is
        // updated by the add-comment success event instead.
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(request, newestComment);
        }
    }

    @Override
    public void clickCancel() {
        // Dismissing with state loss allowed avoids an exception when the host's state has already
        // been saved.
        if (mAddNewCommentDialogFragment != null) {
            mAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    /**
     * For hosts that kept the widget handed over by ClickWidgetNewListener; the result goes to
     * that widget rather than to the newest one.
     */
    public void onActivityResult(ColorfulHomeworkAddNewCommentWidgetNew clockHomeworkAddNewCommentWidget, int requestCode, int resultCode, Intent data) {
        if (clockHomeworkAddNewCommentWidget != null) {
            clockHomeworkAddNewCommentWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to the input widget created most recently by showCommentInput, if one
        // exists.
        if (mClockHomeworkAddNewCommentWidget != null) {
            mClockHomeworkAddNewCommentWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setClickGo2CommentLibrary(ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    public void setClickWidgetNewListener(ClickWidgetNewListener clickWidgetNewListener){
        mClickWidgetNewListener = clickWidgetNewListener;
    }

    /**
     * Read by initTextData during bindData to choose between one and two accuracy lines.
     */
    public void setWorkType(int workType){
        mWorkType = workType;
    }

    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

//------------------------------------- 作业点评 评论操作 begin -------------------------------------//
    /**
     * 新评论列表
     */
    private void onGetCommentListSuccess(List<CommentBean> list) {
        boolean isRefresh = mLastCommentId > 0 ? true : false;
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        if (!isRefresh) {
            mCommentList.clear();
        }
        if (!CollectionUtil.isEmpty(list)) {
            mCommentList.addAll(list);
        }

        // The cursor keeps its old value when the merged list is empty, so an empty page does not
        // reset it.
        CommentBean lastComment = null;
        if (!CollectionUtil.isEmpty(mCommentList)) {
            lastComment = mCommentList.get(mCommentList.size() - 1);
        }
        if (lastComment != null) {
            mLastCommentId = lastComment.getCommentId();
        }

        showCommentTotalNumInfo();
        updateCommentAdapter();
        checkFavorAndJudgementContainerIsVisible();

        // 回调至详情页
        if (mCallback != null) {
            // The detail page gets the whole merged list and the current total after the adapter
            // is refreshed.
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }

        if (mAllCommentActionListener != null) {
            // Reports the loaded count, the page size and the total, so the host can tell whether
            // another page remains.
            mAllCommentActionListener.handleGetCommentListSuccess(CollectionUtil.size(mCommentList),
                    PAGE_SIZE,
                    mCommentTotalNum);
        }
    }

    /**
     * 更新评论列表
     */
    private void updateCommentAdapter() {
        // Does nothing when no adapter exists yet. Otherwise it recomputes the visible slice and
        // the view-all flag, then redraws the whole list.
        if (mCommentAdapter != null) {
            List<CommentBean> showCommentList = getShowCommentList();
            mCommentAdapter.setCommentList(showCommentList);
            mCommentAdapter.setShowViewMore(isShowViewMoreComment());
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private boolean handleDelCommentError(int code, String msg) {
        boolean isHandle = false;

        // For either of these two codes it posts HomeworkNoExistEvent, whose subscriber closes the
        // comment sheet, and shows the server message; returning true suppresses the caller's
        // generic toast.
        if (code == -2001 || code == -2002) {
            isHandle = true;

            EventBus.getDefault().post(new HomeworkNoExistEvent(mDetailItemModel.getWorkId(), mDataBean.getStudentid()));
            ToastHelper.showCommonToast(mContext, msg);
        }

        return isHandle;
    }

    //------------------------------------- 作业点评 评论操作 end -------------------------------------//

    //------------------------------------- 公共操作-弹框 begin -------------------------------------//
    private void dismissLoadingDialog() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(CharSequence text) {
        // The dialog is built once, cannot be dismissed by the user, and is reused; only its title
        // changes between operations.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(text);
        mLoadingDialog.show();
    }
    //------------------------------------- 公共操作-弹框 end -------------------------------------//

    /**
     * ------------------------------------- EventBus begin -------------------------------------
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows attachment, so events are received only while the item is on
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first stops event delivery. Each presenter is detached and nulled so the
        // next request builds a new one rather than reporting to a view that is off screen.
        EventBus.getDefault().unregister(this);

        if (mSetLikePresenter != null) {
            mSetLikePresenter.detachView();
            mSetLikePresenter = null;
        }

        if (mDeleteCommentPresenter != null) {
            mDeleteCommentPresenter.detachView();
            mDeleteCommentPresenter = null;
        }

        if (mGetCommentListPresenter != null) {
            mGetCommentListPresenter.detachView();
            mGetCommentListPresenter = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * 提赞同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenerWriteHomeworkSetLikeSuccessEvent(ListenerWriteHomeworkLikeSuccessEvent event) {
        // Like events from any item or screen arrive here; only those whose work id and student id
        // match this bean are applied.
        if (!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())) {
            return;
        }

        if (!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())) {
            return;
        }

        List<BatchViewStuWorkResponse.DataBean.FavBean> favList = event.getFavList();
        boolean isSelfFav = event.isSelfFav();
        int favNums = event.getFavNums();

        // The event's list, flag and count replace the bean's values, then showLikeInfo redraws
        // the icon, the names and the container visibility.
        mDataBean.setFav(favList);
        mDataBean.setSelfFav(isSelfFav);
        mDataBean.setFavnums(favNums);

        showLikeInfo();

        // 回调至详情页
        if (mCallback != null) {
            mCallback.onNewFavInfo(favList, isSelfFav, favNums);
        }
    }

    /**
     * 一评同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenerWriteHomeworkJudgeSuccessEvent(ListenerWriteHomeworkJudgeSuccessEvent event) {
        if (!TextUtils.equals(mDetailItemModel.getWorkId(), event.getHomeworkId())) {
            return;
        }

        if (!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())) {
            return;
        }

        // The event's new level type is turned back into the stored score, which showJudgeInfo
        // maps to a sign again through valueOf.
        double curLevel = CommonAppConst.TeacherJudgeLevelType.getScore(event.getNewLevelType());
        List<BatchViewStuWorkResponse.DataBean.CommentBean> curCommentList = new ArrayList<>();
        curCommentList.add(event.getCommentBean());
        boolean curExample = event.isSetTypical();

        if (mIvSetTypical != null) {
            // Unlike bindData, this sets the example icon from the event without checking whether
            // the viewer is a teacher.
            mIvSetTypical.setVisibility(curExample ? VISIBLE : GONE);
        }
        // The judgement comments are replaced by a one-element list holding the event's comment,
        // and the same list is passed to mCallback.
        mDataBean.setLevel(curLevel);
        mDataBean.setComment(curCommentList);
        mDataBean.setExample(curExample);

        // 点评展示
        showJudgeInfo();

        // 回调至详情页
        if (mCallback != null) {
            mCallback.onNewJudgement(curLevel, curCommentList);
        }
    }

    /**
     * 删除评论成功监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelClockHomeworkCommentSuccessEvent(ListenerWriteHomeworkDelCommentSuccessEvent event) {
        // With no loaded comments there is nothing to remove, so the event is ignored.
        if (CollectionUtil.isEmpty(mCommentList)) {
            return;
        }
        if (!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())) {
            return;
        }
        if (!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())) {
            return;
        }
        int commentId = event.getCommentId();
        int size = mCommentList.size();
        for (int i = 0; i < size; i++) {
            CommentBean item = mCommentList.get(i);
            if (commentId == item.getCommentId()) {
                mCommentList.remove(i);
                // The view-all state is taken after the removal but before the total drops. With 5
                // of 8 loaded and collapsed, one delete leaves 4 rows with a total of 8, so this
                // is true; the total becomes 7 and, since 4 is less than 5, the first page is
                // fetched again.
                boolean isShowViewMore = isShowViewMoreComment();
                --mCommentTotalNum;
                updateCommentAdapter();
                if (isShowViewMore) {
                    int count = CollectionUtil.size(getShowCommentList());
                    // Collapsed, a refetch runs once fewer than five rows remain; expanded, only
                    // when no rows remain at all. Both reset the cursor so the response replaces
                    // the list.
                    if (!mIsCanShowMoreComment) {
                        if (count < DEFAULT_COMMENT_SIZE) {
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    } else {
                        if (count <= 0) {
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    }
                }
                showCommentTotalNumInfo();
                checkFavorAndJudgementContainerIsVisible();
                // 回调至详情页
                if (mCallback != null) {
                    mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
                }
                // Only the first matching comment is removed; the loop stops because the list has
                // just been modified.
                break;
            }
        }
    }


    /**
     * 添加评论成功监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(ColorfulHomeworkAddNewCommentSuccessEvent event) {
        // The comment sheet closes for any add event, before the work and student filter runs.
        if (mAddNewCommentDialogFragment != null) {
            mAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }

        //只处理当前当前作业与学生的监听事件
        if (!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())) {
            return;
        }
        if (!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())) {
            return;
        }

        CommentBean addCommentBean = event.getCommentBean();
        if (addCommentBean == null) {
            return;
        }
        // While a view-all entry is shown, the new comment is not appended, because the truncated
        // list would hide it; only the total grows. Otherwise it is appended, and the adapter is
        // refreshed or created if this is the first comment.
        boolean isShowViewMore = isShowViewMoreComment();
        if (!isShowViewMore) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }

            mCommentList.add(addCommentBean);
            ++mCommentTotalNum;
            if (mCommentAdapter != null) {
                updateCommentAdapter();
            } else {
                mCommentAdapter = new ColorfulHomeworkCommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(), mDetailItemModel.isTeacher(), mDetailItemModel.getCurUserId(), USER_TYPE);
                mCommentAdapter.setCallBack(this);
                mRvComment.setAdapter(mCommentAdapter);
            }
        } else {
            ++mCommentTotalNum;
        }
        showCommentTotalNumInfo();
        checkFavorAndJudgementContainerIsVisible();
        // 回调至详情页
        if (mCallback != null) {
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
    }

    /**
     * 作业不存在
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event) {
        // Closes any open comment sheet; this event is posted by handleDelCommentError and
        // possibly from elsewhere.
        if (mAddNewCommentDialogFragment != null) {
            mAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 通知评论停止录音播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioStopPlayEvent(StopPlayAudioEvent event) {
        // Forwards the stop request to the adapter so comment audio stops; nothing happens before
        // an adapter exists.
        if (mCommentAdapter != null) {
            mCommentAdapter.stopPlayAudio();
        }
    }


    /**
     * ------------------------------------- callback begin -------------------------------------
     */
    public interface Callback extends OnClickMoreCommentListener {
        /**
         * Called after fetched pages, deletes and adds with the full loaded list and the current
         * total, which may be larger than the list.
         */
        void onNewCommentInfo(List<CommentBean> commentList, int commentSize);

        /**
         * Called after a like event matching this item has been applied, with the new list,
         * self-like flag and count.
         */
        void onNewFavInfo(List<BatchViewStuWorkResponse.DataBean.FavBean> favList, boolean selfFav, int favNums);

        /**
         * Called after a judge event, with the stored score and the new one-element comment list.
         */
        void onNewJudgement(double level, List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * ------------------------------------- callback end -------------------------------------
     */

    /**
     * ------------------------------------- callback begin -------------------------------------
     */
    public interface OperateListener {
        /**
         * Raised from the judge container when the viewer may judge and grade-homework mode is
         * off; curComment is null when no judgement comment exists.
         */
        void onJudgeClicked(String stuId, double curJudgeLevel, boolean curIsTypical, BatchViewStuWorkResponse.DataBean.CommentBean curComment);
    }

    public void setOperateListener(OperateListener operateListener) {
        mOperateListener = operateListener;
    }

    /**
     * ------------------------------------- callback end -------------------------------------
     */

    /**
     * ------------------------------------- callback begin -------------------------------------
     */

    /**
     * 查看评论 的别名点击事件-获取评论数据请求回调
     */
    public interface AllCommentActionListener extends OnClickMoreCommentListener {
        /**
         * 查看评论点击回调
         */
        void onViewMoreCommentClicked();

        /**
         * 获取评论请求开始
         *
         * @return true代表该请求被外界处理，该组件不处理
         */
        boolean onGetCommentListStart();

        /**
         * 获取评论列表的响应
         */
        void onGetCommentListReturned(List<CommentBean> data);

        /**
         * 获取评论列表成功回调
         *
         * @param listSize 当前列表大小
         * @param pageSize 本次请求页大小
         * @param remoteSize 评论总条数
         */
        void handleGetCommentListSuccess(int listSize, int pageSize, int remoteSize);

        /**
         * 获取评论列表失败回调
         */
        void onGetCommentListError(ApiException e);
    }

    /**
     * This listener also controls the fetch loading dialog through onGetCommentListStart and
     * receives every fetch result.
     */
    public void setAllCommentActionListener(AllCommentActionListener allCommentActionListener) {
        mAllCommentActionListener = allCommentActionListener;
    }

    public interface OnClickMoreCommentListener {
        /**
         * A view-all tap reaches this listener as well as Callback and AllCommentActionListener,
         * which both extend this interface.
         */
        void onViewMoreCommentClicked();
    }

    public void setOnClickMoreCommentListener(OnClickMoreCommentListener onClickMoreCommentListener) {
        mOnClickMoreCommentListener = onClickMoreCommentListener;
    }

    private OnClickMoreCommentListener mOnClickMoreCommentListener;
    /**
     * ------------------------------------- callback end -------------------------------------
     */

    /**
     * ------------------------------------- callback begin -------------------------------------
     */

    public interface ClickWidgetNewListener{
        /**
         * Receives each newly created comment input together with the item position.
         */
        void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew widgetNew,int curPosition);
    }

    /**
     * ------------------------------------- callback end -------------------------------------
     */

    /**
     * ------------------------------------- callback begin -------------------------------------
     */

    public interface ClickCommentTypeListener {
        /**
         * Called after the comment sheet has been shown, whether for a new comment or a reply.
         */
        void clickComment();
    }

    public void setClickCommentTypeListener(ClickCommentTypeListener clickCommentTypeListener){
        mClickCommentTypeListener = clickCommentTypeListener;
    }

    /**
     * ------------------------------------- callback end -------------------------------------
     */
    public interface ClickToAiReport {
        /**
         * Invoked from the underlined AI-report label once a model is bound.
         */
        void clickToAiReport();
    }
    public void setClickToAiReport(ClickToAiReport clickToAiReport){
        mClickToAiReport = clickToAiReport;
    }

    // 视图接口的其余方法，此组件不做处理
    @Override
    public void addDisposable(Disposable disposable) {}

    /**
     * Presenters are released through detachView in onDetachedFromWindow, and progress and toasts
     * are shown by this view's own helpers, so these view-interface hooks stay empty.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {}

    @Override
    public void close() {}

    @Override
    public void hideProgress() {}

    @Override
    public void showLongToast(String msg) {}

    @Override
    public void showProgress() {}

    @Override
    public void showProgress(String msg) {}

    @Override
    public void showProgress(boolean cancelable) {}

    @Override
    public void showProgress(boolean cancelable, String msg) {}

    @Override
    public void showToast(int resId) {}

    @Override
    public void showToast(String msg) {}
}
