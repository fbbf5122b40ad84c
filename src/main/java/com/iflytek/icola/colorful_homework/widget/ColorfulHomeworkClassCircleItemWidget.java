/*
 * A RelativeLayout card that renders one student's submission for a homework: header with avatar,
 * name and submit time; content split by resource type into text, audio, image and video widgets;
 * an optional AI composition block; a judgement sign; likes; and a short comment list. setData
 * reads a ColorfulAndClassCircleItemModel and its DataBean, which every later handler reads and
 * changes, so it must run before any click, presenter callback or event is handled. Likes, comment
 * deletion and comment paging go through presenters for which this view is the callback. Results
 * are written back into the DataBean and broadcast on EventBus, and each attached item, this one
 * included, checks the work id and student id before redrawing itself.
 */
package com.iflytek.icola.colorful_homework.widget;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.adapter.ColorfulHomeworkCommentAdapter;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkAddNewCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkDelCommentSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkJudgeSuccessEvent;
import com.iflytek.icola.colorful_homework.event.ColorfulHomeworkSetLikeSuccessEvent;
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
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.model.response.SetLikeResponse;
import com.iflytek.icola.lib_common.presenter.SetLikePresenter;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_common.widget.ClassCircleImageContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleVideoContentWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.speech.media.AudioPlayViewNoProgress;
import com.iflytek.speech.media.IAudioPlayViewListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 彩色作业显示
 */

public class ColorfulHomeworkClassCircleItemWidget extends RelativeLayout implements
                                                                         ISetLikeView,
                                                                         ColorfulHomeworkCommentAdapter.CallBack,
                                                                         IDeleteCommentView,
                                                                         IGetCommentListView,
        ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener,
        ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary{
    private Context mContext;

    /**
     * Number of comments shown while collapsed; also the threshold in isShowViewMoreComment and in
     * the refetch check after a deletion.
     */
    private static final int DEFAULT_COMMENT_SIZE = 5;
    /**
     * Page size sent with every comment-list request and passed on to
     * AllCommentActionListener.handleGetCommentListSuccess.
     */
    private static final int PAGE_SIZE = 50;

    private ImageView mIvStuAvatar;
    private TextView mTvStuName;
    private TextView mTvStuSubmitTime;
    /**
     * Marker shown only to teachers when the work is flagged as an example; judge events set it
     * again directly.
     */
    private ImageView mIvSetTypical;
    private View mJudgeContainer;
    private View mTvJudgeText;
    private ImageView mIvJudgeSign;
    private ImageView mIvJudgeOp;

    private ClassCircleTextContentWidget mClassCircleTextContentWidget;
    private AudioPlayView mClassCircleAudioContentWidget;
    private ClassCircleImageContentWidget mClassCircleImageContentWidget;
    private ClassCircleVideoContentWidget mClassCircleVideoContentWidget;

    /**
     * Outer block holding likes, judgement and comments; checkFavorAndJudgementContainerIsVisible
     * hides it when all three are empty.
     */
    private View mFavorNamesAndJudgeAndCommentContainer;
    private ImageView mIvFavor;
    private TextView mTvFavor;
    private TextView mTvCommentCount;
    private RecyclerView mRvComment;

    private View mTriangleWithLineContainer;

    /**
     * Receiver for the comment-library request that this view relays from the input widget it
     * creates.
     */
    private ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary mClickGo2CommentLibrary;

    private FavorJudgementContentWidget mFavorJudgementContentWidget;
    private SetLikePresenter mSetLikePresenter;
    /**
     * Dialog and input widget from the latest showCommentInput call, kept so clickCancel and the
     * add-comment and homework-missing events can dismiss it, and so onActivityResult can be
     * forwarded to it.
     */
    private BottomDialogFragment mAddNewCommentDialogFragment;
    private ColorfulHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidget;
    /**
     * 是否可以看更多评论
     */
    private boolean mIsCanShowMoreComment = false;
    /**
     * When true, getShowCommentList returns the whole list instead of the first five. Set it
     * before setData, which builds the adapter from that list.
     */
    public void setCanShowMoreComment(boolean isCanShowMore) {
        mIsCanShowMoreComment = isCanShowMore;
    }

    /**
     * Handed to the image widget only inside setData, so it must be set before binding.
     */
    private boolean mIsComeDetail = false;
    public void setIsComeDetail(boolean isComeDetail) {
        mIsComeDetail = isComeDetail;
    }

    private FragmentManager mFragmentManager;
    /**
     * 传递数据
     */
    private ColorfulAndClassCircleItemModel mDetailItemModel;
    /**
     * 数据
     */
    private BatchViewStuWorkResponse.DataBean mDataBean;
    /**
     * Each optional listener below is null-checked at every use, so any of them may be left unset.
     */
    private OperateListener mOperateListener;
    private AllCommentActionListener mAllCommentActionListener;
    private OnClickMoreCommentListener mOnClickMoreCommentListener;
    private AudioPlayViewListener mAudioPlayViewListener;
    /**
     * Read inside setData when the text widget is configured, so set it before setData.
     */
    private ClassCircleTextContentWidget.ExpandOrCollapseClickListener mExpandOrCollapseClickListener;
    /**
     * 删除评论
     */
    private DeleteCommentPresenter mDeleteCommentPresenter;
    /**
     * Id of the comment being deleted. It is kept from the adapter click until the success
     * callback, which puts it into the posted delete event.
     */
    private int mDelCommentId;
    private LoadingDialog mLoadingDialog;

    /**
     * 获取评论列表
     */
    private GetCommentListPresenter mGetCommentListPresenter;
    /**
     * Whether onGetCommentListStart may show the loading dialog; getCommentList overwrites it on
     * each request.
     */
    boolean showLoading = true;
    private View mDividerLine;

    /**
     * 评论数量
     */
    private int mCommentTotalNum;
    /**
     * 评论内容
     */
    private List<CommentBean> mCommentList;
    /**
     * 分页最后一条数据
     */
    private int mLastCommentId = 0;
    /**
     * Created only once a non-empty comment list exists, either in setData or on the first added
     * comment.
     */
    private ColorfulHomeworkCommentAdapter mCommentAdapter;
    /**
     * 回调
     */
    private Callback mCallback;
    /**
     * 作业类型
     */
    private int mWorkType;
    private static final int USER_TYPE = 1;
    private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    /**
     * Item position copied from the model in setData and passed to ClickWidgetNewListener with
     * each input widget it opens.
     */
    private int mCurrentPosition;
    private ClickWidgetNewListener mClickWidgetNewListener;
    private ClickCommentTypeListener mClickCommentTypeListener;


    /**
     * Forwards straight to the image widget, which init has already looked up, so this can be
     * called any time after construction.
     */
    public void setOnImageItemClickListener(ClassCircleImageContentWidget.OnItemClickListener onItemClickListener) {
        mClassCircleImageContentWidget.setOnItemClickListener(onItemClickListener);
    }
    /**
     * Read in setData: types 105 and 309 change how images, summary text and the comment work type
     * are built, so set it before binding.
     */
    public void setWorkType(int workType) {
        mWorkType = workType;
    }

    public ColorfulHomeworkClassCircleItemWidget(Context context) {
        super(context);
        init(context);
    }

    public ColorfulHomeworkClassCircleItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorfulHomeworkClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ColorfulHomeworkClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor funnels here. It inflates the layout into this view, caches child views
     * and wires the like and comment clicks that do not depend on bound data.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.phcmn_widget_colorful_homework_item, this);
        setBackgroundColor( Color.WHITE);
        // Bottom padding separates consecutive cards, since the item itself has no margin here.
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_30));
        mIvStuAvatar = findViewById(R.id.iv_stu_avatar);
        mTvStuName = findViewById(R.id.tv_stu_name);
        mTvStuSubmitTime = findViewById(R.id.tv_stu_submit_time);
        mIvSetTypical = findViewById(R.id.iv_set_typical);
        mJudgeContainer = findViewById(R.id.judge_container);
        mTvJudgeText = findViewById(R.id.tv_judge_text);
        mIvJudgeSign = findViewById(R.id.iv_judge_sign);
        mIvJudgeOp = findViewById(R.id.iv_judge_op);

        mClassCircleTextContentWidget = findViewById(R.id.class_circle_text_content_widget);
        mClassCircleAudioContentWidget = findViewById(R.id.class_circle_audio_content_widget);
        mClassCircleImageContentWidget = findViewById(R.id.class_circle_image_content_widget);
        mClassCircleVideoContentWidget = findViewById(R.id.class_circle_video_content_widget);

        mFavorNamesAndJudgeAndCommentContainer = findViewById(R.id.favor_names_and_judge_and_comment_container);
        mIvFavor = findViewById(R.id.iv_favor);
        mTvFavor = findViewById(R.id.tv_favor);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mRvComment = findViewById(R.id.rv_comment);

        // Grade-homework mode blocks liking with a toast. Otherwise the like toggles and any open
        // text-selection popup is closed.
        findViewById(R.id.favor_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OperateRightUtil.isGradeHomeworkType()){
                    ToastHelper.showCommonToast(mContext, R.string.teacher_operate_forbid_to_grade_leader);
                }else{
                    setLike();
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            }
        });
        // Opens the input with a null reply target, meaning a new top-level comment rather than a
        // reply; blocked the same way in grade-homework mode.
        findViewById(R.id.comment_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OperateRightUtil.isGradeHomeworkType()){
                    ToastHelper.showCommonToast(mContext, R.string.teacher_operate_forbid_to_grade_leader);
                }else{
                    showCommentInput(null);
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            }
        });

        mTriangleWithLineContainer = findViewById(R.id.triangle_with_line_container);
        mFavorJudgementContentWidget = findViewById(R.id.favor_and_judgement_container);

        mClassCircleAudioContentWidget.setDeleteAudioPlayViewVisible(false);
        mClassCircleImageContentWidget.setNeedCorrect(true);
        // Multi-image taps are forwarded to performClick so the item's own click listener handles
        // them like a tap on the card.
        mClassCircleImageContentWidget.setCallback(new ClassCircleImageContentWidget.Callback() {
            @Override
            public void onMultipleImageViewClicked() {
                ColorfulHomeworkClassCircleItemWidget.this.performClick();     //分发一下点击事件
            }
        });
        mDividerLine = findViewById(R.id.item_divider_line);
    }

    /**
     * 是否显示分割线
     *
     * @param show
     */
    public void showDividerLine(boolean show){
        mDividerLine.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached, recycled item stops receiving like,
        // judge and comment events until it is attached again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each presenter is detached and nulled here. setLike, delComment and getCommentList
        // recreate it on next use, because they also check isDetached.
        EventBus.getDefault().unregister(this);

        if(mSetLikePresenter != null){
            mSetLikePresenter.detachView();
            mSetLikePresenter = null;
        }
        if(mDeleteCommentPresenter != null){
            mDeleteCommentPresenter.detachView();
            mDeleteCommentPresenter = null;
        }
        if(mGetCommentListPresenter != null){
            mGetCommentListPresenter.detachView();
            mGetCommentListPresenter = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Binds one item. It resets paging, fills the header, groups the questions by resource type
     * into the content widgets, then draws judgement, likes and comments, and finally recomputes
     * container visibility. It can be called repeatedly on a recycled view, so each section either
     * shows fresh data or is set to GONE.
     */
    public void setData(FragmentManager fragmentManager, ColorfulAndClassCircleItemModel detailItemModel) {
        mCurrentPosition = detailItemModel.getCurPosition();
        mFragmentManager = fragmentManager;
        mDetailItemModel = detailItemModel;
        mDataBean = mDetailItemModel.getDetailBean();

        // The comment list is held by reference, so later local additions and removals also change
        // the bean's discuss list.
        mCommentList = mDataBean.getDiscuss();
        mCommentTotalNum = mDataBean.getCommentnum();
        // A new binding always starts from the first page of comments.
        mLastCommentId = 0;

        if(mDetailItemModel.isTeacher()){
            mIvSetTypical.setVisibility(mDataBean.isExample() ? VISIBLE : GONE);
        } else {
            mIvSetTypical.setVisibility(GONE);
        }

        ImgLoader.INSTANCE.loadCircleImage(
                CommonUtils.getFsUrl(mDataBean.getHeadpic()),
                R.drawable.loading_default,
                mIvStuAvatar);

        mTvStuName.setText(mDataBean.getStudentname());

        long endTime = mDataBean.getEndtime();
        long submitTime = mDataBean.getSubmittime();
        // When submission is after the end time, the make-up marker is appended; equal times count
        // as on time.
        if(endTime < submitTime) {
            mTvStuSubmitTime.setText(TimeUtil.getFormatSubmitTime(submitTime) + " (补交)");
        }else{
            mTvStuSubmitTime.setText(TimeUtil.getFormatSubmitTime(submitTime));
        }

        // Clears the favor and judgement widget before showJudgeInfo and showLikeInfo fill it
        // again for this student.
        mFavorJudgementContentWidget.initData();

        List<BatchViewStuWorkResponse.DataBean.QuesBean> quesList = mDataBean.getQues();

        BatchViewStuWorkResponse.DataBean.QuesBean textContentBean = null;
        BatchViewStuWorkResponse.DataBean.QuesBean audioContentBean = null;
        List<BatchViewStuWorkResponse.DataBean.QuesBean> imageContentBeanList = null;
        BatchViewStuWorkResponse.DataBean.QuesBean videoContentBean = null;

        if (!CollectionUtil.isEmpty(quesList)) {

            // 按资源类型分组：0 文本，1 音频，2 图片，5 视频
            for (BatchViewStuWorkResponse.DataBean.QuesBean quesBean : quesList) {
                // A later question of type 0, 1 or 5 replaces an earlier one, so only the last
                // text, audio or video is shown, while every image is collected. Types not listed
                // are skipped.
                switch (quesBean.getResourceType()) {
                    case 0: {
                        textContentBean = quesBean;
                        break;
                    }

                    case 1: {
                        audioContentBean = quesBean;
                        break;
                    }

                    case 2: {
                        if (imageContentBeanList == null) {
                            imageContentBeanList = new ArrayList<>();
                        }
                        imageContentBeanList.add(quesBean);
                        break;
                    }
                    case 5: {
                        videoContentBean = quesBean;
                        break;
                    }
                }
            }
        }

        if (textContentBean != null) {
            mClassCircleTextContentWidget.setExpandOrCollapseClickListener(mExpandOrCollapseClickListener);
            mClassCircleTextContentWidget.setTextContent(mDetailItemModel.isReset(), mDetailItemModel.getCurPosition(), textContentBean.getSourceUrl());
            mClassCircleTextContentWidget.setVisibility(VISIBLE);
        } else {
            mClassCircleTextContentWidget.setVisibility(GONE);
        }

        // 作文AI信息
        if (mDataBean.aiComBaseInfo != null) {

            mClassCircleTextContentWidget.setVisibility(VISIBLE);
            mClassCircleTextContentWidget.setExpandOrCollapseClickListener(mExpandOrCollapseClickListener);
            mClassCircleTextContentWidget.setTextContent(true, mDetailItemModel.getCurPosition(),mDataBean.aiComBaseInfo.content);
            findViewById(R.id.ll_ai_info).setVisibility(VISIBLE);
            SpannableString content = new SpannableString(getContext().getString(R.string.get_ai_report));
            content.setSpan(new UnderlineSpan(),0,content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView tv_to_ai_report = findViewById(R.id.tv_to_ai_report);
            tv_to_ai_report.setText(content);
            tv_to_ai_report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mClickAiReportEvent != null){
                        mClickAiReportEvent.clickToAIReport();
                    }
                }
            });

            // Stars lit per level: 1 lights three, 2 lights two, 3 lights one, 4 lights none. Any
            // other value leaves the stars as a previous binding left them.
            if ( mDataBean.aiComBaseInfo.aiLevel == 1 ){
                findViewById(R.id.iv_start1).setBackgroundResource(R.drawable.icon_star);
                findViewById(R.id.iv_start2).setBackgroundResource(R.drawable.icon_star);
                findViewById(R.id.iv_start3).setBackgroundResource(R.drawable.icon_star);
            } else if ( mDataBean.aiComBaseInfo.aiLevel == 2 ){
                findViewById(R.id.iv_start1).setBackgroundResource(R.drawable.icon_star);
                findViewById(R.id.iv_start2).setBackgroundResource(R.drawable.icon_star);
                findViewById(R.id.iv_start3).setBackgroundResource(R.drawable.student_start_grey);
            } else if ( mDataBean.aiComBaseInfo.aiLevel == 3 ){
                findViewById(R.id.iv_start1).setBackgroundResource(R.drawable.icon_star);
                findViewById(R.id.iv_start2).setBackgroundResource(R.drawable.student_start_grey);
                findViewById(R.id.iv_start3).setBackgroundResource(R.drawable.student_start_grey);
            }else if ( mDataBean.aiComBaseInfo.aiLevel == 4 ){
                findViewById(R.id.iv_start1).setBackgroundResource(R.drawable.student_start_grey);
                findViewById(R.id.iv_start2).setBackgroundResource(R.drawable.student_start_grey);
                findViewById(R.id.iv_start3).setBackgroundResource(R.drawable.student_start_grey);
            }
            TextView tv_content_title = findViewById(R.id.tv_content_title);
            TextView tv_word_count = findViewById(R.id.tv_word_count);
            tv_word_count.setVisibility(VISIBLE);
            tv_content_title.setVisibility(VISIBLE);
            // The word count gets a rounded outlined background built from two dimensions and the
            // divider colour.
            tv_word_count.setText(mDataBean.aiComBaseInfo.wordCount + "字");
            tv_word_count.setBackground(BgDrawable.getRoundStockBg(
                    CommonUtils.getDimen(getContext(), R.dimen.dimen_7),
                    CommonUtils.getDimen(getContext(), R.dimen.dimen_2),
                    ContextCompat.getColor(getContext(), R.color.line_divider_grey)
            ));

            tv_content_title.setText(mDataBean.aiComBaseInfo.title);
        } else {
            findViewById(R.id.ll_ai_info).setVisibility(GONE);
            findViewById(R.id.tv_content_title).setVisibility(GONE);
            findViewById(R.id.tv_word_count).setVisibility(GONE);
        }

        if (audioContentBean != null) {
            int audioLength = audioContentBean.getTimelength();

            // On reset the previous clip is released first, so a recycled card does not keep the
            // old item's playback state.
            if (mDetailItemModel.isReset()) {
                mClassCircleAudioContentWidget.releaseAudio();
            }

            // Starting or pausing the content audio first pauses comment audio, so the two players
            // do not run together; the outer listener then gets the view and item position.
            mClassCircleAudioContentWidget.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean bIsPlaying, long currProgress) {
                    //停止评论音频
                    pausePlayingCommentAudio();

                    if (mAudioPlayViewListener != null) {
                        mAudioPlayViewListener.onPlayOrPauseClicked(
                                mClassCircleAudioContentWidget,
                                mDetailItemModel.getCurPosition(),
                                bIsPlaying,
                                currProgress);
                    }
                    // Outside notification audio is paused only when bIsPlaying is true.
                    if(bIsPlaying && mOperateListener != null){
                        mOperateListener.pauseNotificationAudio();
                    }
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
            // The time length is multiplied by 1000L, so the product is computed as a long.
            mClassCircleAudioContentWidget.initData(audioLength * 1000L, CommonUtils.getFsUrl(audioContentBean.getSourceUrl()));
            mClassCircleAudioContentWidget.setVisibility(VISIBLE);
        } else {
            mClassCircleAudioContentWidget.setVisibility(GONE);
        }

        if (!CollectionUtil.isEmpty(imageContentBeanList)) {
            // For work type 105 the text area shows a summary. Example: 3 questions, sumQues 10,
            // rightQues 7 and judgeQues 2 give 3 pages, 10 found, 3 wrong and 2 re-judged. The
            // page count is the size of the whole question list, not only the images.
            if (mWorkType == 105) {
                BatchViewStuWorkResponse.DataBean detailBean = mDetailItemModel.getDetailBean();
                int quesCount = detailBean.getQues().size();
                int sumQues = detailBean.getSumQues();
                int errorCount = detailBean.getSumQues() - detailBean.getRightQues();
                int judge = detailBean.getJudgeQues();
                mClassCircleTextContentWidget.setExpandOrCollapseClickListener(mExpandOrCollapseClickListener);
                String textContent = "共" + quesCount + "页，发现" + sumQues + "题，有" + errorCount + "道错题。有" + judge + "道改判。";
                mClassCircleTextContentWidget.setTextContent(mDetailItemModel.isReset(), mDetailItemModel.getCurPosition(), textContent);
                mClassCircleTextContentWidget.setVisibility(VISIBLE);
            }
            List<ClassCircleImageItem> classCircleImageItemList = new ArrayList<>();
            for (BatchViewStuWorkResponse.DataBean.QuesBean temp : imageContentBeanList) {
                BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = temp.getInfo();
                // Type 105 uses the hand-marked picture, falling back to the source URL when it is
                // empty, as both thumbnail and full image. Other types pair the info thumbnail
                // with the source URL.
                if (mWorkType == 105) {
                    String handPicUrl = temp.getHandPicUrl();
                    if (TextUtils.isEmpty(handPicUrl)) {
                        handPicUrl = temp.getSourceUrl();
                    }
                    classCircleImageItemList.add(new ClassCircleImageItem(infoBean.getW(), infoBean.getH(), handPicUrl, handPicUrl));
                } else {
                    classCircleImageItemList.add(new ClassCircleImageItem(infoBean.getW(), infoBean.getH(), infoBean.getThumbnail(), temp.getSourceUrl()));
                }
            }
            mClassCircleImageContentWidget.setIsComeDetail(mIsComeDetail);
            mClassCircleImageContentWidget.setWorkType(mWorkType);
            mClassCircleImageContentWidget.setData(classCircleImageItemList);
            mClassCircleImageContentWidget.setVisibility(VISIBLE);

            // The image widget gets comment work type 309 for work types 309 and 105, and 2 for
            // every other work type.
            int commentWorkType = 2;
            if (mWorkType == 309 || mWorkType == 105) {
                commentWorkType = 309;
            }
            mClassCircleImageContentWidget.setHomeWorkInfo(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), -1, commentWorkType);
        } else {
            mClassCircleImageContentWidget.setVisibility(GONE);
        }

        if (videoContentBean != null) {
            BatchViewStuWorkResponse.DataBean.QuesBean.InfoBean infoBean = videoContentBean.getInfo();
            // With no info bean the video item gets zero width, zero height and a null cover.
            int imageW = 0, imageH = 0;
            String imageUrl = null;
            if (infoBean != null) {
                imageW = infoBean.getW();
                imageH = infoBean.getH();
                imageUrl = infoBean.getCover();
            }
            ClassCircleVideoItem classCircleVideoItem = new ClassCircleVideoItem(imageW, imageH, imageUrl, videoContentBean.getSourceUrl(), videoContentBean.getTranscodeStatus());
            mClassCircleVideoContentWidget.setData(classCircleVideoItem);
            mClassCircleVideoContentWidget.setVisibility(VISIBLE);
        } else {
            mClassCircleVideoContentWidget.setVisibility(GONE);
        }

        // Judgement goes before likes, and both go before the comment list. Each section calls the
        // visibility check, and the last call here sees every section's final state.
        showJudgeInfo();
        showLikeInfo();

        showCommentTotalNumInfo();
        // The adapter is rebuilt only when comments exist. With none, the recycler view is hidden
        // by the visibility check below.
        if (CollectionUtil.size(mCommentList) > 0) {
            mCommentAdapter = new ColorfulHomeworkCommentAdapter(mContext,
                                                                 getShowCommentList(),
                                                                 isShowViewMoreComment(),
                                                                 mDetailItemModel.isTeacher(),
                                                                 mDetailItemModel.getCurUserId(),
                                                                 USER_TYPE);

            mCommentAdapter.setCallBack(this);
            mRvComment.setAdapter(mCommentAdapter);
        }

        checkFavorAndJudgementContainerIsVisible();
    }

    /**
     * 根据传入的数据获到要展示的评论
     *
     * @return 如果展示所有评论，直接返回所有评论
     * 否则，返回前面的评论（最多5条）
     */
    private List<CommentBean> getShowCommentList() {
        // Show-all mode returns the live list itself, so callers see later changes. Otherwise a
        // new list of at most five leading comments is built.
        if (mIsCanShowMoreComment) {
            return mCommentList;
        } else {
            List<CommentBean> tempList = new ArrayList<>();
            int size = CollectionUtil.size(mCommentList);
            int count = 0;
            for (int i = 0; i < size; i++) {
                tempList.add(mCommentList.get(i));
                if (++count >= DEFAULT_COMMENT_SIZE) {
                    break;
                }
            }
            return tempList;
        }
    }

    public boolean isShowViewMoreComment() {
        // Example: collapsed with 8 comments loaded and total 8 shows 5, so 8 > 5 and 8 > 5 gives
        // true. Show-all with 8 loaded and total 8 gives false. Show-all with 6 of 8 loaded gives
        // true.
        return mCommentTotalNum > DEFAULT_COMMENT_SIZE && mCommentTotalNum > CollectionUtil.size(getShowCommentList());
    }

    /**
     * Public entry that pauses both the content clip and any judgement comment audio.
     */
    public void pausePlayingAudio() {
        pausePlayingHomeworkContentAudio();
        pausePlayingCommentAudio();
    }
    private void pausePlayingHomeworkContentAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.pauseAudio();
        }
    }

    private void pausePlayingCommentAudio() {
        if (mFavorJudgementContentWidget != null) {
            // A playing clip is toggled off through playOrPauseAudio. A clip still downloading has
            // its download stopped instead.
            if (mFavorJudgementContentWidget.isPlaying()) {
                mFavorJudgementContentWidget.playOrPauseAudio();
            } else if (mFavorJudgementContentWidget.isDownloading()) {
                mFavorJudgementContentWidget.stopDownload();
            }
        }
    }

    /**
     * Frees both players; unlike pausing, this drops their loaded audio.
     */
    public void releaseAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.releaseAudio();
        }

        if (mFavorJudgementContentWidget != null) {
            mFavorJudgementContentWidget.releaseAudio();
        }
    }

    /**
     * Maps the judge level to one of four sign drawables and hides the sign for any other value.
     * It then shows the judgement comments and enables the judge button only for users allowed to
     * judge.
     */
    private void showJudgeInfo() {
        int signRes = -1;
        int teacherJudgeLevelType = CommonAppConst.TeacherJudgeLevelType.valueOf(mDataBean.getLevel());
        switch (teacherJudgeLevelType) {
            case 1: {
                signRes = R.drawable.icon_excellent_judge_sign;
                break;
            }

            case 2: {
                signRes = R.drawable.icon_good_judge_sign;
                break;
            }

            case 3: {
                signRes = R.drawable.icon_pass_judge_sign;
                break;
            }

            case 4: {
                signRes = R.drawable.icon_unpass_judge_sign;
                break;
            }
        }

        if (signRes != -1) {
            mIvJudgeSign.setImageResource(signRes);
            mIvJudgeSign.setVisibility(VISIBLE);
        } else {
            mIvJudgeSign.setVisibility(GONE);
        }

        mFavorJudgementContentWidget.showJudgement(mDetailItemModel.getCurUserId(), mDataBean.getComment());
        // Mirror of the content audio listener: judgement audio pauses the content clip and
        // reports progress as 0.
        mFavorJudgementContentWidget.setIPlayOrPauseListener(new AudioPlayViewNoProgress.IPlayOrPauseClickListener() {
            @Override
            public void onPlayOrPauseClicked(boolean bIsPlaying) {
                pausePlayingHomeworkContentAudio();

                if (mAudioPlayViewListener != null) {
                    mAudioPlayViewListener.onPlayOrPauseClicked(
                            mFavorJudgementContentWidget.getAPlayViewJudgeAudio(),
                            mDetailItemModel.getCurPosition(),
                            bIsPlaying,
                            0);
                }

                if(bIsPlaying && mOperateListener != null){
                    mOperateListener.pauseNotificationAudio();
                }
            }
        });

        checkFavorAndJudgementContainerIsVisible();

        if(mDetailItemModel.isCanJudgeStudent()){
            // The prompt text appears only when no sign is shown, so an already judged item shows
            // the sign instead.
            mTvJudgeText.setVisibility(signRes == -1 ? VISIBLE : GONE);
            mIvJudgeOp.setVisibility(VISIBLE);

            mJudgeContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(OperateRightUtil.isGradeHomeworkType()){
                        ToastHelper.showCommonToast(mContext, R.string.teacher_operate_forbid_to_grade_leader);
                    }else{
                        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                        if(mOperateListener != null){
                            List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList = mDataBean.getComment();
                            // The first judgement comment is passed as the current one, or null
                            // when there is none.
                            mOperateListener.onJudgeClicked(mDataBean.getStudentid(), mDataBean.getLevel(), mDataBean.isExample(), CollectionUtil.isEmpty(commentList) ? null : commentList.get(0));
                        }
                    }
                }
            });
        }else{
            mTvJudgeText.setVisibility(GONE);
            mIvJudgeOp.setVisibility(GONE);
            // Turning clicks off also covers a listener attached during an earlier binding of this
            // recycled view.
            mJudgeContainer.setClickable(false);
        }
    }

    /**
     * Redraws the heart from selfFav and the name list from the bean; the numeric label stays
     * hidden.
     */
    private void showLikeInfo() {
        boolean selfFav = mDataBean.isSelfFav();
        mIvFavor.setImageResource(selfFav ? R.drawable.icon_class_circle_favor : R.drawable.icon_class_circle_unfavor);
        mTvFavor.setVisibility(View.GONE);

        mFavorJudgementContentWidget.showFavorNames(mDataBean.getFav(), mDetailItemModel.isTeacher());

        checkFavorAndJudgementContainerIsVisible();
    }

    private void showCommentTotalNumInfo() {

        // The count label is kept invisible, so it still takes up layout space; every count change
        // calls this method anyway.
        mTvCommentCount.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a fresh input widget for each call, with a null commentBean for a new comment or the
     * target for a reply, and shows it in a dimmed bottom dialog through the bound
     * FragmentManager.
     */
    private void showCommentInput(@Nullable CommentBean commentBean) {
        mClockHomeworkAddNewCommentWidget = new ColorfulHomeworkAddNewCommentWidgetNew(mContext);
        mClockHomeworkAddNewCommentWidget.setData(mDetailItemModel.getWorkId(), mDataBean.getStudentid(),
                mDetailItemModel.getCurUserId(),
                commentBean,
                mDetailItemModel.getSourceType(),
                mFragmentManager,
                mDetailItemModel.isTeacher());

        mAddNewCommentDialogFragment = new BottomDialogFragment.Builder()
                .setView(mClockHomeworkAddNewCommentWidget)
                .setBackgroundDimEnabled(true)
                .build();
        mAddNewCommentDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TDevice.hideSoftKeyboard(ColorfulHomeworkClassCircleItemWidget.this);
            }
        });
        mAddNewCommentDialogFragment.show(mFragmentManager, "ClockHomeworkAddNewCommentWidget_BottomDialogFragment");

        // The 200 ms delay gives the dialog time to show before the soft keyboard is requested.
        mClockHomeworkAddNewCommentWidget.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockHomeworkAddNewCommentWidget.showSoftKeyBoard();
            }
        }, 200);

        //监听回传的评论
        mClockHomeworkAddNewCommentWidget.setCommentContentListener(this);
        mClockHomeworkAddNewCommentWidget.setClickGo2CommentLibrary(this);
        //监听回传的控件
        if (mClickWidgetNewListener != null) {
            // The outer listener receives this widget and position, so it can route activity
            // results back through the two-argument onActivityResult.
            mClickWidgetNewListener.clickWidget(mClockHomeworkAddNewCommentWidget,mCurrentPosition);
        }

        if(mClickCommentTypeListener!=null){
            mClickCommentTypeListener.clickComment();
        }
    }

    /**
     * The comment list shows only when comments exist. Example: no likes, no judgement and two
     * comments show the triangle line and outer block but hide the favor widget. With all three
     * empty, everything is hidden.
     */
    private void checkFavorAndJudgementContainerIsVisible() {
        boolean commentVisible = CollectionUtil.size(mCommentList) > 0;
        boolean favorAndJudgementVisible = mFavorJudgementContentWidget.isFavorVisible() || mFavorJudgementContentWidget.isJudgeVisible();

        mRvComment.setVisibility(commentVisible ? View.VISIBLE : View.GONE);

        if (favorAndJudgementVisible || commentVisible) {
            mTriangleWithLineContainer.setVisibility(View.VISIBLE);
            mFavorJudgementContentWidget.setVisibility(favorAndJudgementVisible ? View.VISIBLE : View.GONE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.VISIBLE);
        } else {
            mTriangleWithLineContainer.setVisibility(View.GONE);
            mFavorJudgementContentWidget.setVisibility(View.GONE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.GONE);
        }
    }

    private void setLike() {
        if (mSetLikePresenter == null || mSetLikePresenter.isDetached()) {
            mSetLikePresenter = new SetLikePresenter(this);
        }
        // The request flips the current state: 0 when already liked (cancel), 1 otherwise.
        int fav = mDataBean.isSelfFav() ? 0 : 1;
        mSetLikePresenter.setLike(mDetailItemModel.getWorkId(), mDataBean.getStudentid(), fav, 0);
    }

    private void dismissLoadingDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * One dialog is built lazily with cancel and outside-touch dismissal both off, then reused
     * with a new title for each operation.
     */
    private void showLoadingDialog(CharSequence title) {
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }
    @Override
    public void onSetLikeStart() {
        // The title is chosen before the state flips, so a liked item shows the cancelling text.
        showLoadingDialog(mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_ing : R.string.favor_ing));
    }

    @Override
    public void onSetLikeReturned(SetLikeResponse response) {
        dismissLoadingDialog();
        if (response.isOK()) {
            if (response.isDataOk()) {
                int favNums = mDataBean.getFavnums();

                // The like list is keyed by the current account id, which is matched against each
                // entry's user id.
                String stuId = ServiceFactory.getInstance().getAccountService().getAccountId();
                List<BatchViewStuWorkResponse.DataBean.FavBean> favList = mDataBean.getFav();
                boolean cancel = mDataBean.isSelfFav();
                // Cancel path: clears the flag, decrements the count and removes the first entry
                // whose user id matches; the loop stops right after that removal.
                if (cancel) {
                    mDataBean.setSelfFav(false);
                    mDataBean.setFavnums(favNums - 1);
                    if (!CollectionUtil.isEmpty(favList)) {
                        int size = favList.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(favList.get(i).getUserid(), stuId)) {
                                favList.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    mDataBean.setSelfFav(true);
                    mDataBean.setFavnums(favNums + 1);

                    String userName = ServiceFactory.getInstance().getAccountService().getDisplayName();
                    // Add path: increments the count and appends the user only when absent. A null
                    // or empty list is replaced by a new one set on the bean.
                    if (!CollectionUtil.isEmpty(favList)) {
                        int index = -1;
                        int size = favList.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(favList.get(i).getUserid(), stuId)) {
                                index = i;
                                break;
                            }
                        }

                        if (index < 0) {
                            favList.add(new BatchViewStuWorkResponse.DataBean.FavBean(stuId, userName));
                        }
                    } else {
                        favList = new ArrayList<>();
                        favList.add(new BatchViewStuWorkResponse.DataBean.FavBean(stuId, userName));
                        mDataBean.setFav(favList);
                    }
                }

                // The post also reaches this widget's own subscriber, which redraws the like info
                // and notifies the Callback.
                EventBus.getDefault().post(new ColorfulHomeworkSetLikeSuccessEvent(mDetailItemModel.getWorkId(),
                        mDataBean.getStudentid(),
                        mDataBean.getFav(),
                        mDataBean.isSelfFav(),
                        mDataBean.getFavnums()));
            } else {
                // The data check failed, so the state was not flipped and the message matches the
                // attempted action.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_fail : R.string.favor_fail));
            }
        } else {
            int code = response.code;
            String msg = response.msg;
            if(!TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(getContext(), msg);
            }else{
                // Without a server message, the error code is appended to the generic failure
                // text.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mDataBean.isSelfFav() ? R.string.cancel_favor_unknown_error : R.string.favor_unknown_error) + code);
            }
        }
    }

    @Override
    public void onSetLikeError(ApiException exception) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getContext(), exception.getDisplayMessage());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onViewMoreCommentClicked() {
        if(mCallback != null){
            mCallback.onViewMoreCommentClicked();
        }
        if(mAllCommentActionListener != null){
            mAllCommentActionListener.onViewMoreCommentClicked();
        }
        if(mOnClickMoreCommentListener != null) {
            mOnClickMoreCommentListener.onViewMoreCommentClicked();
        }
    }

    @Override
    public void onCommentDeleteClicked(CommentBean commentBean) {
        // The id is stored for the success callback before the request starts.
        mDelCommentId = commentBean.getCommentId();
        delComment();
    }

    @Override
    public void onShowAddCommentDialog(CommentBean commentBean) {
        showCommentInput(commentBean);
    }

    private void delComment() {
        if (mDeleteCommentPresenter == null || mDeleteCommentPresenter.isDetached()) {
            mDeleteCommentPresenter = new DeleteCommentPresenter(this);
        }
        // Deletion is keyed by work id, comment id, source type and student id; the local list
        // changes only when the success event comes back.
        mDeleteCommentPresenter.deleteComment(mDetailItemModel.getWorkId(), mDelCommentId,
                mDetailItemModel.getSourceType(), mDataBean.getStudentid());
    }

    @Override
    public void onDeleteCommentStart() {
        showLoadingDialog(mContext.getString(R.string.delete_comment_ing));
    }

    @Override
    public void onDeleteCommentSuc(DeleteCommentResponse response) {
        dismissLoadingDialog();

        // Success posts an event instead of editing the list here, so every attached item for this
        // work and student removes the comment.
        if (response.isOK()) {
            EventBus.getDefault().post(new ColorfulHomeworkDelCommentSuccessEvent(mDetailItemModel.getWorkId(),
                    mDataBean.getStudentid(), mDelCommentId));
            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        } else {
            int code = response.code;
            String msg = response.msg;

            // Codes the shared handler recognises get its own toast; only the rest fall back to
            // the message or the code.
            boolean hasHandled = handleDelCommentError(code, msg);
            if(!hasHandled){
                if(!TextUtils.isEmpty(msg)){
                    ToastHelper.showCommonToast(mContext, msg);
                }else{
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_comment_unknown_error) + code);
                }
            }
        }
    }

    @Override
    public void onDeleteCommentFai(ApiException e) {
        dismissLoadingDialog();

        boolean hasHandled = handleDelCommentError(e.getCode(), e.getDisplayMessage());
        if(!hasHandled){
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    private boolean handleDelCommentError(int code, String msg) {
        boolean hasHandled = false;
        // Codes -2001 and -2002 broadcast HomeworkNoExistEvent, which closes any open input
        // dialog, and show the message; every other code is left to the caller.
        if(code == -2001 || code == -2002){
            hasHandled = true;
            EventBus.getDefault().post(new HomeworkNoExistEvent(mDetailItemModel.getWorkId(), mDataBean.getStudentid()));
            ToastHelper.showCommonToast(mContext, msg);
        }
        return hasHandled;
    }

    /**
     * Requests one page after mLastCommentId. The flag sets whether the start callback may show
     * the loading dialog.
     */
    public void getCommentList(boolean showDialog) {
        showLoading = showDialog;
        if (mGetCommentListPresenter == null || mGetCommentListPresenter.isDetached()) {
            mGetCommentListPresenter = new GetCommentListPresenter(this);
        }
        mGetCommentListPresenter.getCommentList(mDetailItemModel.getWorkId(), mLastCommentId, PAGE_SIZE, mDetailItemModel.getSourceType(),mDataBean.getStudentid());
    }

    public void getCommentList() {
        // The no-argument form never shows the dialog itself.
        getCommentList(false);
    }

    @Override
    public void onGetCommentListStart() {
        //如果监听处理了显示加载，那就不在这里处理了
        if(mAllCommentActionListener != null
                && mAllCommentActionListener.onGetCommentListStart()){
            return;
        }

        if(showLoading){
            showLoadingDialog(mContext.getString(R.string.get_comment_ing));
        }
    }

    @Override
    public void onGetCommentListSuc(GetCommentListResponse response) {
        // The listener gets the raw data before the isOK check, so it is called even when the
        // response reports failure.
        if(mAllCommentActionListener != null){
            mAllCommentActionListener.onGetCommentListReturned(response.getData());
        }

        dismissLoadingDialog();
        if(response.isOK()){
            List<CommentBean> tempList = response.getData();
            onGetCommentListSuccess(tempList);
        }else{
            int code = response.code;
            String msg = response.msg;
            if(!TextUtils.isEmpty(msg)){
                ToastHelper.showCommonToast(mContext, msg);
            }else {
                // Without a message, the code is formatted into the unknown-error string.
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.get_comment_list_unknown, code));
            }
        }
    }

    private void onGetCommentListSuccess(List<CommentBean> tempList) {
        // Example: the first call has cursor 0, so the list is cleared and the page becomes the
        // list. The cursor then becomes the last comment's id, so the next call appends.
        boolean isLoadMore = mLastCommentId > 0;
        if(mCommentList == null){
            mCommentList = new ArrayList<>();
        }
        if(!isLoadMore){
            mCommentList.clear();
        }
        if(!CollectionUtil.isEmpty(tempList)){
            mCommentList.addAll(tempList);
        }

        CommentBean lastComment = null;
        if(!CollectionUtil.isEmpty(mCommentList)){
            lastComment = mCommentList.get(mCommentList.size() - 1);
        }
        // On an empty result the cursor keeps its old value.
        if(lastComment != null){
            mLastCommentId = lastComment.getCommentId();
        }

        // 更新评论数量
        showCommentTotalNumInfo();

        // 更新评论
        updateCommentAdapter();

        checkFavorAndJudgementContainerIsVisible();

        // 执行更新评论的回调
        if(mCallback != null){
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }

        if(mAllCommentActionListener != null){
            mAllCommentActionListener.handleGetCommentListSuccess(CollectionUtil.size(mCommentList), PAGE_SIZE, mCommentTotalNum);
        }
    }
    /**
     * Does nothing until an adapter exists; otherwise it rebuilds the visible slice and the
     * view-more flag before refreshing.
     */
    private void updateCommentAdapter() {
        if(mCommentAdapter != null){
            List<CommentBean> showList = getShowCommentList();
            mCommentAdapter.setCommentList(showList);
            mCommentAdapter.setShowViewMore(isShowViewMoreComment());
            mCommentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onGetCommentListFai(ApiException apiException) {
        if(mAllCommentActionListener != null){
            mAllCommentActionListener.onGetCommentListError(apiException);
        }

        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
    }

    /**
     * 监听回传的评论
     * @param addNewCommentRequest
     * @param replyToBean
     */
    @Override
    public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean replyToBean) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(addNewCommentRequest, replyToBean);
        }
    }

    @Override
    public void clickCancel() {
        // State-loss-tolerant dismissal, so cancelling is allowed even after the host has saved
        // its state.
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
     * 把onActivityResult转交给传入的评论控件
     * @param colorfulHomeworkAddNewCommentWidgetNew
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(ColorfulHomeworkAddNewCommentWidgetNew colorfulHomeworkAddNewCommentWidgetNew, int requestCode, int resultCode, Intent data) {
        // Forwards a result to an input widget that the caller kept through
        // ClickWidgetNewListener.
        if (colorfulHomeworkAddNewCommentWidgetNew != null) {
            colorfulHomeworkAddNewCommentWidgetNew.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 把onActivityResult转交给当前类创建的评论控件
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the widget from the latest showCommentInput, if any.
        if(mClockHomeworkAddNewCommentWidget != null){
            mClockHomeworkAddNewCommentWidget.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void setClickGo2CommentLibrary(ColorfulHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    public void setClickWidgetNewListener(ClickWidgetNewListener clickWidgetListener) {
        mClickWidgetNewListener = clickWidgetListener;
    }

    public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    public void setOperateListener(OperateListener operateListener){
        mOperateListener = operateListener;
    }

    public void setAllCommentActionListener(AllCommentActionListener allCommentActionListener){
        mAllCommentActionListener = allCommentActionListener;
    }

    public void setOnClickMoreCommentListener(OnClickMoreCommentListener onClickMoreCommentListener){
        mOnClickMoreCommentListener = onClickMoreCommentListener;
    }

    public void setAudioPlayViewListener(AudioPlayViewListener audioPlayViewListener){
        mAudioPlayViewListener = audioPlayViewListener;
    }

    public void setExpandOrCollapseClickListener(ClassCircleTextContentWidget.ExpandOrCollapseClickListener expandOrCollapseClickListener) {
        mExpandOrCollapseClickListener = expandOrCollapseClickListener;
    }

    public void setClickCommentTypeListener(ClickCommentTypeListener clickCommentTypeListener){
        mClickCommentTypeListener = clickCommentTypeListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorfulHomeworkSetLikeSuccessEvent(ColorfulHomeworkSetLikeSuccessEvent event){
        // Only events for this item's work and student apply; the bean's like list is replaced by
        // the event's list.
        if(!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())){
            return;
        }
        if(!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())){
            return;
        }

        List<BatchViewStuWorkResponse.DataBean.FavBean> favList = event.getFavList();
        boolean isSelfFav = event.isSelfFav();
        int favNums = event.getFavNums();

        mDataBean.setFav(favList);
        mDataBean.setSelfFav(isSelfFav);
        mDataBean.setFavnums(favNums);
        showLikeInfo();

        if (mCallback != null) {
            mCallback.onNewFavInfo(favList, isSelfFav, favNums);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorfulHomeworkJudgeSuccessEvent(ColorfulHomeworkJudgeSuccessEvent event){
        if(!TextUtils.equals(mDetailItemModel.getWorkId(), event.getHomeworkId())){
            return;
        }
        if(!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())){
            return;
        }

        // The level type is turned into the bean's numeric level, and the single event comment
        // becomes the whole judgement comment list.
        double newLevel = CommonAppConst.TeacherJudgeLevelType.getScore(event.getNewLevelType());
        List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList = new ArrayList<>();
        commentList.add(event.getCommentBean());
        boolean setTypical = event.isSetTypical();

        if(mIvSetTypical != null){
            mIvSetTypical.setVisibility(setTypical ? VISIBLE : GONE);
        }
        mDataBean.setLevel(newLevel);
        mDataBean.setComment(commentList);
        mDataBean.setExample(setTypical);
        showJudgeInfo();

        if (mCallback != null) {
            mCallback.onNewJudgement(newLevel, commentList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelClockHomeworkCommentSuccessEvent(ColorfulHomeworkDelCommentSuccessEvent event){
        // Finds the deleted comment by id and removes the first match only; nothing changes when
        // it is not loaded.
        if(CollectionUtil.isEmpty(mCommentList)){
            return;
        }

        if(!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())){
            return;
        }
        if(!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())){
            return;
        }

        int commentId = event.getCommentId();

        int commentSize = mCommentList.size();
        for(int i = 0; i < commentSize; i++){
            CommentBean temp = mCommentList.get(i);
            if(commentId == temp.getCommentId()){
                mCommentList.remove(i);
                // The view-more state is read before the total is decremented. Example: collapsed,
                // 5 loaded, total 7: after removal 4 loaded and view-more is true, so the total
                // drops to 6 and the 4 shown (fewer than 5) trigger a first-page reload.
                boolean isShowViewMore = isShowViewMoreComment();
                mCommentTotalNum = mCommentTotalNum - 1;

                updateCommentAdapter();

                if(isShowViewMore){
                    int size = CollectionUtil.size(getShowCommentList());
                    //如果全展示了，或者没有可展开的就不去请求数据了
                    if(mIsCanShowMoreComment){
                        // In show-all mode a reload happens only once the visible list is empty.
                        if(size <= 0){
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    }else{
                        if(size < DEFAULT_COMMENT_SIZE){
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    }
                }

                showCommentTotalNumInfo();

                checkFavorAndJudgementContainerIsVisible();

                if (mCallback != null) {
                    mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(ColorfulHomeworkAddNewCommentSuccessEvent event){
        // Dismissed before the filters, so any add-comment event closes this item's dialog even
        // when it belongs to another item.
        if (mAddNewCommentDialogFragment != null) {
            mAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }

        if(!TextUtils.equals(mDetailItemModel.getWorkId(), event.getWorkId())){
            return;
        }
        if(!TextUtils.equals(mDataBean.getStudentid(), event.getStuId())){
            return;
        }

        CommentBean commentBean = event.getCommentBean();
        if(commentBean == null){
            return;
        }
        // The comment is appended locally only when view-more is off. When more remain unloaded,
        // only the total grows, and view-more keeps pointing to the full list.
        boolean isShowViewMore = isShowViewMoreComment();
        if(!isShowViewMore){
            if(mCommentList == null){
                mCommentList = new ArrayList<>();
            }
            mCommentList.add(commentBean);
            mCommentTotalNum = mCommentTotalNum + 1;

            if(mCommentAdapter != null){
                updateCommentAdapter();
            }else{
                // The first comment on an item that had none creates the adapter here.
                mCommentAdapter = new ColorfulHomeworkCommentAdapter(mContext,
                                                                     getShowCommentList(),
                                                                     isShowViewMoreComment(),
                                                                     mDetailItemModel.isTeacher(),
                                                                     mDetailItemModel.getCurUserId(),
                                                                     USER_TYPE);

                mCommentAdapter.setCallBack(this);
                mRvComment.setAdapter(mCommentAdapter);
            }
        }else{
            mCommentTotalNum = mCommentTotalNum + 1;
        }

        showCommentTotalNumInfo();

        checkFavorAndJudgementContainerIsVisible();

        if (mCallback != null) {
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkNoExist(HomeworkNoExistEvent event){
        // Closes the input dialog when the homework or student record no longer exists.
        if (mAddNewCommentDialogFragment != null) {
            mAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioStopPlayEvent(StopPlayAudioEvent event){
        // Broadcast stop request that halts audio playing inside comment rows.
        if(mCommentAdapter != null){
            mCommentAdapter.stopPlayAudio();
        }
    }


    public interface OnItemClickListener {

        /**
         * 图片的点击事件
         *
         * @param position 在图片列表中的位置
         */
        void onItemClick(int position);

    }

    //BaseView 中不需要的方法，空实现
    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String tip) {
    }

    @Override
    public void showProgress(boolean indeterminate) {
    }

    @Override
    public void showProgress(boolean indeterminate, String tip) {
    }

    @Override
    public void hideProgress() {
    }


    /**
     * Presenters are held in fields and detached in onDetachedFromWindow, so nothing is kept here.
     */
    @Override
    public void addPresenter(BasePresenter basePresenter) {
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void close() {
    }

    @Override
    public void showToast(int resStringId) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showLongToast(String msg) {
    }

    /**
     * Receives the updated like, judgement and comment state so a holder can keep its own copy in
     * step. It also inherits the view-more click.
     */
    public interface Callback extends OnClickMoreCommentListener{

        void onNewFavInfo(List<BatchViewStuWorkResponse.DataBean.FavBean> favList, boolean selfFav, int favNums);

        void onNewJudgement(double newLevel, List<BatchViewStuWorkResponse.DataBean.CommentBean> commentList);

        void onNewCommentInfo(List<CommentBean> commentList, int commentTotalNum);
    }

    public interface ClickWidgetNewListener{
        void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew colorfulHomeworkAddNewCommentWidgetNew, int mCurrentPosition);
    }

    public interface ClickCommentTypeListener{
        void clickComment();
    }

    /**
     * onGetCommentListStart returns true to take over the loading display.
     * handleGetCommentListSuccess receives the loaded count, page size and the locally tracked
     * total.
     */
    public interface AllCommentActionListener extends OnClickMoreCommentListener{

        boolean onGetCommentListStart();

        void onGetCommentListReturned(List<CommentBean> commentBeanList);
        void onGetCommentListError(ApiException exception);
        void handleGetCommentListSuccess(int currentTotalCommentSize, int pageSize, int totalCommentSize);
    }

    public interface OnClickMoreCommentListener {
        void onViewMoreCommentClicked();
    }

    public interface OperateListener {
        /**
         * Gets the student id, current level, example flag and first judgement comment, or null
         * when there is none.
         */
        void onJudgeClicked(String stuId, double level, boolean setTypical, BatchViewStuWorkResponse.DataBean.CommentBean commentBean);

        void pauseNotificationAudio();
    }

    public interface AudioPlayViewListener{
        /**
         * Reports which player changed, the item position, the new state and the progress, which
         * is always 0 for judgement audio.
         */
        void onPlayOrPauseClicked(IAudioPlayViewListener view, int position, boolean bIsPlaying, long currProgress);
    }

    public interface ClickAiReportEvent{
        void clickToAIReport();
    }

    /**
     * Read only by the AI report link in setData and null-checked there.
     */
    ClickAiReportEvent mClickAiReportEvent;
    public void setmClickAiReportEvent(ClickAiReportEvent clickAiReportEvent){
        mClickAiReportEvent = clickAiReportEvent;
    }
}
