/*
 * Renders one check-in homework record as a card showing its author, time, text, audio, images,
 * video, teacher judgement, likes and comments. It also runs the like, comment-delete,
 * record-delete and comment-list requests through presenters that report back into this same
 * object. setData must run first, because it copies the model into fields that every request and
 * event handler reads, above all the work id and record id. Successful changes are broadcast over
 * EventBus. Each card that is attached filters those events by work id and record id, so the card
 * that made a request updates through the same handler as any sibling card for that record. Hosts
 * follow changes through Callback and Callback2.
 */
package com.iflytek.icola.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.adapter.CommentAdapter;
import com.iflytek.icola.clock_homework.event.AddClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.ClockHomeworkJudgementSuccessEvent;
import com.iflytek.icola.clock_homework.event.ClockHomeworkSetLikeSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelClockHomeworkCommentSuccessEvent;
import com.iflytek.icola.clock_homework.event.DelRecordSuccessEvent;
import com.iflytek.icola.clock_homework.iview.ICommentListView;
import com.iflytek.icola.clock_homework.iview.IDelCommentView;
import com.iflytek.icola.clock_homework.iview.IDelRecordView;
import com.iflytek.icola.clock_homework.iview.ISetRecordLikeView;
import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.FavBean;
import com.iflytek.icola.clock_homework.model.JudgementModel;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.model.response.CommentListResponse;
import com.iflytek.icola.clock_homework.model.response.DelCommentResponse;
import com.iflytek.icola.clock_homework.model.response.DelRecordResponse;
import com.iflytek.icola.clock_homework.model.response.SetRecordLikeResponse;
import com.iflytek.icola.clock_homework.presenter.CommentListPresenter;
import com.iflytek.icola.clock_homework.presenter.DelCommentPresenter;
import com.iflytek.icola.clock_homework.presenter.DelRecordPresenter;
import com.iflytek.icola.clock_homework.presenter.SetRecordLikePresenter;
import com.iflytek.icola.clock_homework.sp.DelRecordSp;
import com.iflytek.icola.clock_homework.sp.MaxRecordDayCountSp;
import com.iflytek.icola.colorful_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_common.widget.ClassCircleFavorNamesWidget;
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
 * Implements the presenter view interfaces, so each presenter reports its start, result and
 * failure here. It also takes the adapter's view-more, delete and reply clicks, and the
 * comment-input widget's listeners, which it forwards to the host.
 */
public class ClockHomeworkCardItemWidget extends RelativeLayout
        implements CommentAdapter.CallBack, IDelCommentView, ICommentListView, ISetRecordLikeView, IDelRecordView, ClockHomeworkAddNewCommentWidgetNew.CommentContentListener, ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary

{
    /**
     * Number of comments shown while the list is collapsed; it is also the total that must be
     * exceeded before a view-more entry can appear.
     */
    private static final int DEFAULT_COMMENT_SIZE = 5;

    /**
     * Page size sent with every comment-list request and reported to Callback2 after each
     * successful load.
     */
    private static final int PAGE_SIZE = 50;

    private Context mContext;
    private ImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvCreateTime;

    /**
     * Whole judgement row; showJudgeInfo gives it a click listener only in teacher mode.
     */
    private View mJudgeContainer;

    /**
     * Prompt shown only to teachers, and only while no level badge is shown.
     */
    private View mTvJudgeText;

    private ImageView mIvJudgeSign;

    private ImageView mIvJudgeOp;

    private ClassCircleTextContentWidget mClassCircleTextContentWidget;

    private AudioPlayView mClassCircleAudioContentWidget;

    private ClassCircleImageContentWidget mClassCircleImageContentWidget;

    private ClassCircleVideoContentWidget mClassCircleVideoContentWidget;

    private View mDeleteView;

    private ImageView mIvFavor;
    private TextView mTvFavorCount;

    private TextView mTvCommentCount;

    private View mTriangleWithLineContainer;

    private View mFavorNamesAndJudgeAndCommentContainer;

    private ClassCircleFavorNamesWidget mTvFavorNames;

    private JudgementContentWidget mJudgementContentWidget;

    private RecyclerView mRvComment;

    /**
     * Together with mWorkId this identifies the record; every event handler except the add-comment
     * dialog dismissal ignores events whose pair differs.
     */
    private int mRecordId;

    private String mUserId;

    /**
     * Compared with 1 in setData to decide teacher-side deletion, and passed to each
     * CommentAdapter.
     */
    private int mUserType;

    private String mWorkId;
    private int mPosition;

    /**
     * Held by reference from the model or from a like event, and edited in place when a like
     * request succeeds.
     */
    private List<FavBean> mFavList;

    /**
     * Server-side total, which can exceed the number of loaded comments; it changes locally only
     * on add and delete events, not on page loads.
     */
    private int mCommentTotalNum;

    private List<CommentBean> mCommentList;

    /**
     * Cursor for comment paging: 0 makes the next load replace the list, and a positive value
     * makes it append. setData resets it when a different record is bound.
     */
    private int mLastCommentId = 0;

    /**
     * When true every loaded comment is shown; otherwise getShowCommentList caps the list at
     * DEFAULT_COMMENT_SIZE.
     */
    private boolean mIsCanShowMoreComment = false;

    /**
     * Id of the comment whose delete is in flight; the response handlers read it to build the
     * success event, so starting a second delete before the first returns overwrites it.
     */
    private int mDelCommentId;

    /**
     * Whether the current account is among the likers; recomputed by showFavInfo, flipped after a
     * successful like request, and used by setLike to choose between 0 and 1.
     */
    private boolean mSelfFavor;

    private JudgementModel mJudgementModel;

    /**
     * Dialog and input widget from the latest showCommentInput; kept so cancel, add and
     * record-delete events, and activity results can reach them.
     */
    private BottomDialogFragment mClockHomeworkAddNewCommentDialogFragment;

    private ClockHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidgetNew;

    private CommentAdapter mCommentAdapter;

    private ClickCommentTypeListener mClickCommentTypeListener;

    private FragmentManager mFragmentManager;

    private DelCommentPresenter mDelCommentPresenter;

    private CommentListPresenter mCommentListPresenter;

    private SetRecordLikePresenter mSetRecordLikePresenter;

    private DelRecordPresenter mDelRecordPresenter;

    private Callback2 mCallback2;

    /**
     * Read when binding, judging and building adapters, so it should be set before setData.
     */
    private boolean mIsTeacher;

    /**
     * Host switch that can hide the delete button even when the account is allowed to delete.
     */
    private boolean mDeleteViewCanVisible = true;

    private boolean mShowFirstDelRecordDialog = true;

    /**
     * One loading dialog, built lazily and shared by all four request kinds; its title is replaced
     * on every show.
     */
    private LoadingDialog mLoadingDialog;

    public ClockHomeworkCardItemWidget(Context context) {
        super(context);
        init(context);
    }

    public ClockHomeworkCardItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockHomeworkCardItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClockHomeworkCardItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so all inflation paths bind the same child views and click
     * areas. A click on the multi-image area is turned into performClick on the card itself, so
     * the card's own click listener handles it.
     */
    private void init(final Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_clock_homework_card_item, this);
        setBackgroundColor(Color.WHITE);
        mIvUserAvatar = findViewById(R.id.iv_user_avatar);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mJudgeContainer = findViewById(R.id.judge_container);
        mTvJudgeText = findViewById(R.id.tv_judge_text);
        mIvJudgeSign = findViewById(R.id.iv_judge_sign);
        mIvJudgeOp = findViewById(R.id.iv_judge_op);
        mClassCircleTextContentWidget = findViewById(R.id.class_circle_text_content_widget);
        mClassCircleAudioContentWidget = findViewById(R.id.class_circle_audio_content_widget);
        mClassCircleImageContentWidget = findViewById(R.id.class_circle_image_content_widget);
        mClassCircleVideoContentWidget = findViewById(R.id.class_circle_video_content_widget);
        mClassCircleAudioContentWidget.setDeleteAudioPlayViewVisible(false);
        mClassCircleImageContentWidget.setCallback(new ClassCircleImageContentWidget.Callback() {
            @Override
            public void onMultipleImageViewClicked() {
                performClick();
            }
        });
        mClassCircleImageContentWidget.setNeedCorrect(true);
        mDeleteView = findViewById(R.id.tv_delete);
        mIvFavor = findViewById(R.id.iv_favor);
        mTvFavorCount = findViewById(R.id.tv_favor_count);
        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mTriangleWithLineContainer = findViewById(R.id.triangle_with_line_container);
        mFavorNamesAndJudgeAndCommentContainer = findViewById(R.id.favor_names_and_judge_and_comment_container);
        mTvFavorNames = findViewById(R.id.tv_favor_names);
        mJudgementContentWidget = findViewById(R.id.judgement_content_widget);
        mRvComment = findViewById(R.id.rv_comment);
        // The like area sends the toggle request and closes any open text-selection popup.
        findViewById(R.id.favor_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLike();
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
        findViewById(R.id.comment_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bean opens the input from the comment icon; onShowAddCommentDialog passes
                // the adapter's bean instead.
                showCommentInput(null);
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow. EventBus rejects a second registration
        // of the same subscriber, so tying both calls to attach and detach keeps them balanced
        // when the view is reattached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each presenter is detached and its field cleared so no result arrives for a card that is
        // no longer shown; the request methods build a fresh presenter on next use because they
        // test for null or detached.
        if (mDelCommentPresenter != null) {
            mDelCommentPresenter.detachView();
            mDelCommentPresenter = null;
        }
        if (mCommentListPresenter != null) {
            mCommentListPresenter.detachView();
            mCommentListPresenter = null;
        }
        if (mSetRecordLikePresenter != null) {
            mSetRecordLikePresenter.detachView();
            mSetRecordLikePresenter = null;
        }
        if (mDelRecordPresenter != null) {
            mDelRecordPresenter.detachView();
            mDelRecordPresenter = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * These view-interface methods are empty; loading feedback comes from the on...Start callbacks
     * via showLoadingDialog, and messages come from the response handlers.
     */
    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean isNeedShowResult) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean isNeedShowResult, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * setData and showJudgeInfo read this flag, so set it before binding.
     */
    public void setIsTeacher(boolean isTeacher) {
        mIsTeacher = isTeacher;
    }

    public void setDeleteViewCanVisible(boolean canVisible) {
        mDeleteViewCanVisible = canVisible;
    }

    /**
     * Read only when a record deletion succeeds for the first time.
     */
    public void setShowFirstDelRecordDialog(boolean show) {
        mShowFirstDelRecordDialog = show;
    }

    /**
     * Copies the model into fields and refreshes every section, and can be called again to rebind.
     * When the record or work changes, the paging cursor returns to 0 so the next getCommentList
     * starts from the beginning instead of continuing the old record's pages. The model's lists
     * are kept by reference.
     */
    public void setData(FragmentManager fragmentManager,
                        BaseClockHomeworkCardItemDataModel model) {
        mFragmentManager = fragmentManager;
        if (model.getRecordId() != mRecordId || !TextUtils.equals(model.getWorkId(), mWorkId)) {
            mLastCommentId = 0;
        }
        mRecordId = model.getRecordId();
        mWorkId = model.getWorkId();
        mUserId = model.getUserId();
        mUserType = model.getUserType();
        mJudgementModel = model.getJudgementModel();
        mFavList = model.getFavList();
        mCommentTotalNum = model.getCommentTotalNum();
        mCommentList = model.getCommentList();
        boolean isReset = model.isReset();
        mPosition = model.getPosition();
        // Sets the network-URL flag when the judgement carries audio whose content is an http or
        // https URL, and clears it for every other judgement, so a rebound card does not keep an
        // earlier model's flag.
        if(mJudgementModel != null && mJudgementModel.hasAudioContent() && URLUtil.isNetworkUrl(mJudgementModel.getContent())){
            mJudgementModel.setAliYunUrl(true);
        } else if (mJudgementModel != null) {
            mJudgementModel.setAliYunUrl(false);
        }
        ImgLoader.INSTANCE.loadCircleImage(CommonUtils.getFsUrl(model.getHeadPic()), R.drawable.loading_default, mIvUserAvatar);
        mTvUserName.setText(model.getUserName());
        mTvCreateTime.setText(TimeUtil.getFormatSubmitTime(model.getCreateTime()));

        String textContent = model.getTextContent();
        if (!TextUtils.isEmpty(textContent)) {
            // The listener is set again on each bind and passes the scroll distance and new state
            // to the host's Callback.
            mClassCircleTextContentWidget.setExpandOrCollapseClickListener(new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
                @Override
                public void onExpandOrCollapseClicked(int scrollDistance, boolean isExtended) {
                    if (mCallback != null) {
                        mCallback.onExpandOrCollapseClicked(scrollDistance, isExtended);
                    }
                }
            });
            mClassCircleTextContentWidget.setTextContent(isReset, mPosition, textContent);
            mClassCircleTextContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleTextContentWidget.setVisibility(View.GONE);
        }

        ClassCircleAudioItem audioItem = model.getClassCircleAudioItem();
        if (audioItem != null) {
            int timeLength = audioItem.getTimeLength();
            // On reset, any audio loaded for the previously bound item is released before the new
            // source is set.
            if (isReset) {
                mClassCircleAudioContentWidget.releaseAudio();
            }
            mClassCircleAudioContentWidget.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean playOrPause, long playAudioPosition) {
                    // A click on the content player pauses the judgement player first; the
                    // judgement listener does the reverse, so one click stops the other of this
                    // card's two players.
                    pausePlayingJudgementAudio();
                    if (mCallback != null) {
                        mCallback.onPlayOrPauseClicked(mClassCircleAudioContentWidget, mPosition, playOrPause, playAudioPosition);
                    }
                }
            });
            // The length is scaled by 1000 as a long, which keeps the product from overflowing
            // int; for example 90 becomes 90000.
            mClassCircleAudioContentWidget.initData(timeLength * 1000L, CommonUtils.getFsUrl(audioItem.getUrl()));
            mClassCircleAudioContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleAudioContentWidget.setVisibility(View.GONE);
        }

        List<ClassCircleImageItem> imageItemList = model.getImageList();
        if (!CollectionUtil.isEmpty(imageItemList)) {
            mClassCircleImageContentWidget.setData(imageItemList);
            mClassCircleImageContentWidget.setVisibility(View.VISIBLE);
            mClassCircleImageContentWidget.setHomeWorkInfo(model.getWorkId(), model.getUserId(), model.getRecordId(), 0);
        } else {
            mClassCircleImageContentWidget.setVisibility(View.GONE);
        }

        ClassCircleVideoItem videoItem = model.getClassCircleVideoItem();
        if (videoItem != null) {
            mClassCircleVideoContentWidget.setData(videoItem);
            mClassCircleVideoContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleVideoContentWidget.setVisibility(View.GONE);
        }

        // Deletion is allowed for the record's author, or in teacher mode for any record whose
        // user type is 1. Example: another account's record with type 1 and setIsTeacher(true)
        // shows the button, provided mDeleteViewCanVisible is true.
        IAccountService accountService = ServiceFactory.getInstance().getAccountService();
        String currentAccountId = accountService.getAccountId();
        boolean canDelete = TextUtils.equals(mUserId, currentAccountId);
        if (!canDelete) {
            if (mIsTeacher && mUserType == 1) {
                canDelete = true;
            }
        }
        if (mDeleteView != null) {
            mDeleteView.setVisibility(canDelete && mDeleteViewCanVisible ? View.VISIBLE : View.GONE);
            mDeleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelRecordConfirmDialog();
                }
            });
        }
        // The three sections are filled first; the container check runs last because it reads the
        // likes, judgement and comment list to decide whether the shared area shows.
        showJudgeInfo();
        showFavInfo();
        showCommentTotalNumInfo();
        int commentListSize = CollectionUtil.size(mCommentList);
        // Each bind builds a new adapter over the capped list. With no comments the adapter is
        // dropped, so updateCommentAdapter does nothing until the add-comment handler builds one.
        if (commentListSize > 0) {
            mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(),
                    mIsTeacher, mUserId, mUserType);
            mCommentAdapter.setCallBack(this);
            mRvComment.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter = null;
        }
        checkFavorNamesAndJudgeAndCommentViewVisibility();
    }

    /**
     * Picks the badge from the level, falling back to the score when the level is 0, then fills
     * the judgement content and sets up teacher-only judging. The value -1 means no badge.
     * Example: level 0 with a score that valueOf maps to 2 shows the good badge, while any level
     * outside 1 to 4 keeps -1 and hides the badge.
     */
    private void showJudgeInfo() {
        int judgeSignRes = -1;
        if (mJudgementModel != null) {
            int level = mJudgementModel.getLevel();
            if (level == 0) {
                level = CommonAppConst.TeacherJudgeLevelType.valueOf(mJudgementModel.getScore());
            }
            switch (level) {
                case 1:
                    judgeSignRes = R.drawable.icon_excellent_judge_sign;
                    break;
                case 2:
                    judgeSignRes = R.drawable.icon_good_judge_sign;
                    break;
                case 3:
                    judgeSignRes = R.drawable.icon_pass_judge_sign;
                    break;
                case 4:
                    judgeSignRes = R.drawable.icon_unpass_judge_sign;
                    break;
            }

            // Empty content hides the content widget even when a badge is shown;
            // checkFavorNamesAndJudgeAndCommentViewVisibility uses the same test for hasJudge.
            String judgeContentModelContent = mJudgementModel.getContent();
            if (TextUtils.isEmpty(judgeContentModelContent)) {
                mJudgementContentWidget.setVisibility(View.GONE);
            } else {
                mJudgementContentWidget.setData(mJudgementModel.getType(), judgeContentModelContent, mJudgementModel.getUserId(),
                        mJudgementModel.getUserName(), mJudgementModel.getAudioLength());
                mJudgementContentWidget.setIPlayOrPauseListener(new AudioPlayViewNoProgress.IPlayOrPauseClickListener() {
                    @Override
                    public void onPlayOrPauseClicked(boolean playOrPause) {
                        pausePlayingHomeworkContentAudio();
                        if (mCallback != null) {
                            mCallback.onPlayOrPauseClicked(mJudgementContentWidget.getAudioPlayViewJudge(), mPosition, playOrPause, 0);
                        }
                    }
                });
                mJudgementContentWidget.setVisibility(View.VISIBLE);
            }
        } else {
            mJudgementContentWidget.setVisibility(View.GONE);
        }
        if (judgeSignRes != -1) {
            mIvJudgeSign.setImageResource(judgeSignRes);
            mIvJudgeSign.setVisibility(View.VISIBLE);
        } else {
            mIvJudgeSign.setVisibility(View.GONE);
        }
        // The click passes mJudgementModel as read at click time, so a judgement replaced later by
        // an event is the one handed to both callbacks.
        if (mIsTeacher) {
            mTvJudgeText.setVisibility(judgeSignRes == -1 ? View.VISIBLE : View.GONE);
            mIvJudgeOp.setVisibility(View.VISIBLE);
            mJudgeContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onJudgeClicked(mWorkId, mRecordId, mJudgementModel);
                    }
                    if (mCallback2 != null) {
                        mCallback2.onJudgeClicked(mWorkId, mRecordId, mJudgementModel);
                    }
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
        } else {
            // Outside teacher mode the prompt and the edit icon are hidden and the row is made
            // non-clickable.
            mTvJudgeText.setVisibility(View.GONE);
            mIvJudgeOp.setVisibility(View.GONE);
            mJudgeContainer.setClickable(false);
        }
    }

    /**
     * Recounts likes, collects display names in list order, and re-derives mSelfFavor by matching
     * the current account id against each liker. Example: three likes where the second is the
     * current account gives count 3, mSelfFavor true, the filled icon and the highlight colour.
     * With no likes the names widget is not refilled; the visibility check hides it instead.
     */
    private void showFavInfo() {
        int favCount = CollectionUtil.size(mFavList);
        mSelfFavor = false;
        if (favCount > 0) {
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            String currentAccountId = accountService.getAccountId();
            List<String> favNamesList = new ArrayList<>();
            for (FavBean favBean : mFavList) {
                if (TextUtils.equals(currentAccountId, favBean.getUserId())) {
                    mSelfFavor = true;
                }
                favNamesList.add(favBean.getDisplayName());
            }
            mTvFavorNames.setFavorNames(favNamesList);

            mTvFavorCount.setText(String.valueOf(favCount));
            mTvFavorCount.setVisibility(View.VISIBLE);
        } else {
            mTvFavorCount.setVisibility(View.GONE);
        }
        if (mSelfFavor) {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_favor);
            mTvFavorCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_striking_2));
        } else {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_unfavor);
            mTvFavorCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_main_grey));
        }
    }

    /**
     * A total of zero or less hides the number.
     */
    private void showCommentTotalNumInfo() {
        if (mCommentTotalNum > 0) {
            mTvCommentCount.setText(String.valueOf(mCommentTotalNum));
            mTvCommentCount.setVisibility(View.VISIBLE);
        } else {
            mTvCommentCount.setVisibility(View.GONE);
        }
    }

    /**
     * The pointer and shared container show when there are likes, judgement content or loaded
     * comments; each inner part also toggles on its own. hasComment uses the loaded list, not the
     * total, so a card with a positive total and no loaded comments hides the list.
     */
    private void checkFavorNamesAndJudgeAndCommentViewVisibility() {
        boolean hasFavor = CollectionUtil.size(mFavList) > 0;
        boolean hasJudge = false;
        if (mJudgementModel != null && !TextUtils.isEmpty(mJudgementModel.getContent())) {
            hasJudge = true;
        }
        boolean hasComment = CollectionUtil.size(mCommentList) > 0;
        mTvFavorNames.setVisibility(hasFavor ? View.VISIBLE : View.GONE);
        mRvComment.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        if (!hasFavor && !hasJudge && !hasComment) {
            mTriangleWithLineContainer.setVisibility(View.GONE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.GONE);
        } else {
            mTriangleWithLineContainer.setVisibility(View.VISIBLE);
            mFavorNamesAndJudgeAndCommentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the total exceeds both five and the shown count. Example: total 8, eight
     * loaded and collapsed gives 5 shown, so true; the same card expanded shows 8, and 8 > 8
     * fails, so false.
     */
    public boolean isShowViewMoreComment() {
        return (mCommentTotalNum > DEFAULT_COMMENT_SIZE && mCommentTotalNum > CollectionUtil.size(getShowCommentList()));
    }

    /**
     * Takes effect at the next updateCommentAdapter or setData.
     */
    public void setCanShowMoreComment(boolean isCanShowMoreComment) {
        mIsCanShowMoreComment = isCanShowMoreComment;
    }

    /**
     * When expanded this returns mCommentList itself, so the adapter holds the list that the event
     * handlers change; when collapsed it builds a new list of at most the first five. Example:
     * eight loaded and collapsed gives the first five in order.
     */
    private List<CommentBean> getShowCommentList() {
        if (mIsCanShowMoreComment) {
            return mCommentList;
        }
        List<CommentBean> showCommentList = new ArrayList<>();
        int dataSize = CollectionUtil.size(mCommentList);
        int showCount = 0;
        for (int i = 0; i < dataSize; i++) {
            showCommentList.add(mCommentList.get(i));
            showCount++;
            if (showCount >= DEFAULT_COMMENT_SIZE) {
                break;
            }
        }
        return showCommentList;
    }

    /**
     * Requests one page for this record from the current cursor; results come back through
     * onCommentListStart, onCommentListReturned and onCommentListError. setData must have set
     * mWorkId and mRecordId first.
     */
    public void getCommentList() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        mCommentListPresenter.commentList(mWorkId, mRecordId, mLastCommentId, PAGE_SIZE);
    }

    /**
     * Sends 0 to remove the current account's like and 1 to add one. mSelfFavor flips only after
     * success, so a second tap before the response sends the same value again.
     */
    private void setLike() {
        if (mSetRecordLikePresenter == null || mSetRecordLikePresenter.isDetached()) {
            mSetRecordLikePresenter = new SetRecordLikePresenter(this);
        }
        mSetRecordLikePresenter.setRecordLike(mWorkId, mRecordId, mSelfFavor ? 0 : 1);
    }

    /**
     * Only the positive button deletes; the negative button just closes the dialog.
     */
    public void showDelRecordConfirmDialog() {
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(mContext)
                .setTitle(R.string.delete_record_title)
                .setMessage(R.string.delete_record_message)
                .setNegativeText(R.string.cancel_text)
                .setPositiveText(R.string.delete_str, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delRecord();
                    }
                })
                .build();
        commonAlertDialog.show();
    }

    /**
     * The outcome arrives in onDelRecordStart, onDelRecordReturned or onDelRecordError.
     */
    private void delRecord() {
        if (mDelRecordPresenter == null || mDelRecordPresenter.isDetached()) {
            mDelRecordPresenter = new DelRecordPresenter(this);
        }
        mDelRecordPresenter.delRecord(mWorkId, mRecordId);
    }

    /**
     * Public entry that pauses both of this card's players.
     */
    public void pauseAudio() {
        pausePlayingHomeworkContentAudio();
        pausePlayingJudgementAudio();
    }

    private void pausePlayingHomeworkContentAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.pauseAudio();
        }
    }

    private void pausePlayingJudgementAudio() {
        if (mJudgementContentWidget != null) {
            mJudgementContentWidget.pauseAudio();
        }
    }

    /**
     * Releases both players rather than pausing them.
     */
    public void releaseAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.releaseAudio();
        }
        if (mJudgementContentWidget != null) {
            mJudgementContentWidget.releaseAudio();
        }
    }

    /**
     * Builds a new input widget and bottom dialog on every call and replaces the fields, so
     * cancel, add events and activity results go to the newest one. The keyboard request is
     * delayed 200 ms because the fragment show is committed asynchronously and the widget may not
     * be attached yet. The listeners are set before that delay ends.
     */
    private void showCommentInput(CommentBean commentBean) {
        mClockHomeworkAddNewCommentWidgetNew = new ClockHomeworkAddNewCommentWidgetNew(mContext);
        mClockHomeworkAddNewCommentWidgetNew.setData(mWorkId, mRecordId, mUserId, commentBean, mFragmentManager, mIsTeacher);
        mClockHomeworkAddNewCommentDialogFragment = new BottomDialogFragment.Builder()
                .setView(mClockHomeworkAddNewCommentWidgetNew)
                .setBackgroundDimEnabled(true)
                .build();
        mClockHomeworkAddNewCommentDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog closes, the keyboard is hidden using this card's user-name view
                // as its anchor.
                TDevice.hideSoftKeyboard(mTvUserName);
            }
        });
        mClockHomeworkAddNewCommentDialogFragment.show(mFragmentManager,
                "ClockHomeworkAddNewCommentWidget_BottomDialogFragment");
        mClockHomeworkAddNewCommentWidgetNew.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockHomeworkAddNewCommentWidgetNew.showSoftKeyBoard();
            }
        }, 200);
        mClockHomeworkAddNewCommentWidgetNew.setCommentContentListener(this);
        mClockHomeworkAddNewCommentWidgetNew.setClickGo2CommentLibrary(this);
        // The host receives the new widget and this card's position, and can later pass the widget
        // back to the three-argument onActivityResult.
        if(mClickWidgetNewListener != null){
            mClickWidgetNewListener.clickWidget(mClockHomeworkAddNewCommentWidgetNew, mPosition);
        }
        if (mClickCommentTypeListener != null) {
            mClickCommentTypeListener.clickComment();
        }
    }

    @Override
    public void onViewMoreCommentClicked() {
        if (mCallback != null) {
            mCallback.onViewMoreCommentClicked();
        }
        if (mCallback2 != null) {
            mCallback2.onViewMoreCommentClicked();
        }
    }

    /**
     * The id is stored before the request starts because the response handlers use it to build the
     * success event.
     */
    @Override
    public void onCommentDeleteClicked(CommentBean commentBean) {
        mDelCommentId = commentBean.getCommentId();
        delComment();
    }

    @Override
    public void onShowAddCommentDialog(CommentBean commentBean) {
        showCommentInput(commentBean);
    }

    private void delComment() {
        if (mDelCommentPresenter == null || mDelCommentPresenter.isDetached()) {
            mDelCommentPresenter = new DelCommentPresenter(this);
        }
        mDelCommentPresenter.delComment(mWorkId, mRecordId, mDelCommentId);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and cannot be cancelled by touch or back, so it stays until a
     * response or error handler dismisses it.
     */
    private void showLoadingDialog(CharSequence message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }

    @Override
    public void onDelCommentStart() {
        showLoadingDialog(mContext.getString(R.string.delete_comment_ing));
    }

    /**
     * On success the event is posted, and every attached card for this record, including this one,
     * drops the comment in onDelClockHomeworkCommentSuccessEvent. On failure the not-exist code is
     * handled like success; any other code shows the server message, or the fallback text followed
     * by the code.
     */
    @Override
    public void onDelCommentReturned(DelCommentResponse response) {
        dismissLoadingDialog();
        if (response.isOK()) {
            EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mDelCommentId));
            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        } else {
            int code = response.code;
            String errorMessage = response.msg;
            boolean commonHandled = handleDelCommentError(code, errorMessage);
            if (!commonHandled) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.showCommonToast(mContext, errorMessage);
                } else {
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_comment_unknown_error)
                            + code);
                }
            }
        }
    }

    @Override
    public void onDelCommentError(ApiException e) {
        dismissLoadingDialog();
        int errorCode = e.getCode();
        String errorMessage = e.getDisplayMessage();
        boolean commonHandled = handleDelCommentError(errorCode, errorMessage);
        if (!commonHandled) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    /**
     * Returns true only for the not-exist code. In that case the success event is still posted so
     * the stale comment disappears from every card, and the server's message is shown.
     */
    private boolean handleDelCommentError(int errorCode, String errorMessage) {
        boolean commonHandled = false;
        if (errorCode == DelCommentResponse.ERROR_CODE_COMMENT_NOT_EXIST) {
            EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mDelCommentId));
            ToastHelper.showCommonToast(mContext, errorMessage);
            commonHandled = true;
        }
        return commonHandled;
    }

    /**
     * The card does not send the comment itself; the request and bean are passed on to the host's
     * listener, if one is set.
     */
    @Override
    public void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean commentBean) {
        if (mCommentContentListener != null) {
            mCommentContentListener.returnCommentContent(sendCommentRequest, commentBean);
        }
    }

    /**
     * Dismissing with state loss allowed lets the cancel button close the dialog even after the
     * host's state has been saved.
     */
    @Override
    public void clickCancel() {
        if (mClockHomeworkAddNewCommentDialogFragment != null) {
            mClockHomeworkAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clickGo2CommentLibrary() {
        if (mClickGo2CommentLibrary != null) {
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    /**
     * Forwards to a widget the host kept from ClickWidgetNewListener, if it is not null.
     */
    public void onActivityResult(ClockHomeworkAddNewCommentWidgetNew clockHomeworkAddNewCommentWidgetNew,
                                 int requestCode, int resultCode, Intent data) {
        if (clockHomeworkAddNewCommentWidgetNew != null) {
            clockHomeworkAddNewCommentWidgetNew.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards to the most recently created input widget, if any.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mClockHomeworkAddNewCommentWidgetNew != null) {
            mClockHomeworkAddNewCommentWidgetNew.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setClickGo2CommentLibrary(ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary clickGo2CommentLibrary) {
        mClickGo2CommentLibrary = clickGo2CommentLibrary;
    }

    public void setClickWidgetNewListener(ClickWidgetNewListener clickWidgetNewListener) {
        mClickWidgetNewListener = clickWidgetNewListener;
    }

    public void setCommentContentListener(ClockHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
        mCommentContentListener = commentContentListener;
    }

    /**
     * Merges a page into the list, replacing it when the cursor was 0 and appending otherwise,
     * then moves the cursor to the last comment's id. Example: cursor 0 and ids 40, 41, 42 give
     * that list and cursor 42; a next page of 43, 44 appends and gives cursor 44. An empty page
     * leaves the cursor where it was.
     */
    private void onGetCommentListSuccess(List<CommentBean> temp) {
        boolean isLoadMore = (mLastCommentId > 0);
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        if (!isLoadMore) {
            mCommentList.clear();
        }
        if (!CollectionUtil.isEmpty(temp)) {
            mCommentList.addAll(temp);
        }
        CommentBean lastComment = null;
        if (!CollectionUtil.isEmpty(mCommentList)) {
            lastComment = mCommentList.get(mCommentList.size() - 1);
        }
        if (lastComment != null) {
            mLastCommentId = lastComment.getCommentId();
        }
        showCommentTotalNumInfo();
        updateCommentAdapter();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if(mCallback != null){
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
        if(mCallback2 != null){
            mCallback2.handleGetCommentListSuccess(CollectionUtil.size(mCommentList), PAGE_SIZE, mCommentTotalNum);
        }
    }

    /**
     * Does nothing until an adapter exists; otherwise it pushes the shown list and the view-more
     * flag, then refreshes everything.
     */
    private void updateCommentAdapter() {
        if (mCommentAdapter != null) {
            List<CommentBean> showCommentList = getShowCommentList();
            mCommentAdapter.setCommentList(showCommentList);
            mCommentAdapter.setShowViewMore(isShowViewMoreComment());
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When Callback2 returns true, the host takes the start itself and no loading dialog appears.
     */
    @Override
    public void onCommentListStart() {
        if (mCallback2 != null && mCallback2.onGetCommentListStart()) {
            return;
        }
        showLoadingDialog(mContext.getString(R.string.get_comment_ing));
    }

    /**
     * Callback2 sees the raw response before the dialog closes and before the page is merged.
     */
    @Override
    public void onCommentListReturned(CommentListResponse response) {
        if (mCallback2 != null) {
            mCallback2.onGetCommentListReturned(response);
        }
        dismissLoadingDialog();
        if (response.isOK()) {
            List<CommentBean> comment = response.getData();
            onGetCommentListSuccess(comment);
        } else {
            int code = response.code;
            String errorMessage = response.msg;
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastHelper.showCommonToast(mContext, errorMessage);
            } else {
                // Without a server message, a fixed text followed by the code is shown.
                ToastHelper.showCommonToast(mContext, "打卡作业获取评论列表失败!" + code);
            }
        }
    }

    @Override
    public void onCommentListError(ApiException e) {
        if (mCallback2 != null) {
            mCallback2.onGetCommentListError(e);
        }
        dismissLoadingDialog();
        ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
    }

    /**
     * The title uses mSelfFavor before the toggle, so it names the action being attempted.
     */
    @Override
    public void onSetRecordLikeStart() {
        showLoadingDialog(mContext.getString(mSelfFavor ? R.string.cancel_favor_ing : R.string.favor_ing));
    }

    /**
     * On success mFavList is edited in place: the current account's first entry is removed when
     * unliking, or an entry with its display name is added when liking. mSelfFavor then flips and
     * the list is broadcast, so every attached card for this record, including this one, redraws
     * through onClockHomeworkSetLikeSuccessEvent.
     */
    @Override
    public void onSetRecordLikeReturned(SetRecordLikeResponse response) {
        dismissLoadingDialog();
        if (response.isOK()) {
            // 点赞或取消点赞成功
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            String currentAccountId = accountService.getAccountId();
            if (mSelfFavor) {
                if (!CollectionUtil.isEmpty(mFavList)) {
                    for (int i = 0, size = mFavList.size(); i < size; i++) {
                        FavBean favBean = mFavList.get(i);
                        if (TextUtils.equals(favBean.getUserId(), currentAccountId)) {
                            mFavList.remove(i);
                            break;
                        }
                    }
                }
            } else {
                if (mFavList == null) {
                    mFavList = new ArrayList<>();
                }
                mFavList.add(new FavBean(currentAccountId, accountService.getDisplayName()));
            }
            mSelfFavor = !mSelfFavor;
            EventBus.getDefault().post(new ClockHomeworkSetLikeSuccessEvent(mWorkId, mRecordId, mFavList));
        } else {
            int code = response.code;
            String errorMessage = response.msg;
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastHelper.showCommonToast(getContext(), errorMessage);
            } else {
                // mSelfFavor has not flipped on failure, so the fallback text matches the action
                // that was tried.
                ToastHelper.showCommonToast(getContext(), mContext.getString(mSelfFavor
                        ? R.string.cancel_favor_unknown_error : R.string.favor_unknown_error) + code);
            }
        }
    }

    @Override
    public void onSetRecordLikeError(ApiException e) {
        dismissLoadingDialog();
        ToastHelper.showCommonToast(getContext(), e.getDisplayMessage());
    }

    @Override
    public void onDelRecordStart() {
        showLoadingDialog(mContext.getString(R.string.delete_record_ing));
    }

    /**
     * DelRecordSp holds a flag that reads false until a deletion has succeeded. The first success
     * stores true and may show the explanatory dialog, and later successes show a toast instead.
     * The event carries the value read before saving, so it is false for the first deletion.
     */
    @Override
    public void onDelRecordReturned(DelRecordResponse response) {
        dismissLoadingDialog();
        if (response.isOK()) {
            DelRecordSp delRecordSp = new DelRecordSp(mContext);
            boolean delFirst = delRecordSp.get();
            if (!delFirst) {
                delRecordSp.save(true);
                if (mShowFirstDelRecordDialog) {
                    showFirstDelRecordDialog();
                }
            } else {
                ToastHelper.showCommonToast(mContext, R.string.delete_record_success, 2);
            }
            // Posted in both branches, after the dialog or toast has been shown.
            EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId, delFirst));
        } else {
            int code = response.code;
            String errorMessage = response.msg;
            boolean commonHandled = handleDelRecordError(code, errorMessage);
            if (!commonHandled) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.showCommonToast(mContext, errorMessage);
                } else {
                    ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_record_unknown_error)
                            + code);
                }
            }
        }
    }

    @Override
    public void onDelRecordError(ApiException e) {
        dismissLoadingDialog();
        int errorCode = e.getCode();
        String errorMessage = e.getDisplayMessage();
        boolean commonHandled = handleDelRecordError(errorCode, errorMessage);
        if (!commonHandled) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    /**
     * The stored maximum day count is inserted into the message as its format argument; the dialog
     * shows only the positive button.
     */
    private void showFirstDelRecordDialog() {
        MaxRecordDayCountSp maxRecordDayCountSp = new MaxRecordDayCountSp(mContext);
        Integer maxRecordDayCount = maxRecordDayCountSp.get();
        String message = mContext.getString(R.string.first_delete_record_success_message, maxRecordDayCount);
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(mContext)
                .setTitle(R.string.delete_success)
                .setMessage(message)
                .setShowNegativeBtn(false)
                .setPositiveText(R.string.got_it_str, null)
                .build();
        commonAlertDialog.show();
    }

    /**
     * Mirrors handleDelCommentError: the not-exist code posts the deletion event and shows the
     * server message, using the event constructor without the first-deletion flag.
     */
    private boolean handleDelRecordError(int errorCode, String errorMessage) {
        boolean commonHandled = false;
        if (errorCode == DelRecordResponse.ERROR_CODE_RECORD_NOT_EXIST) {
            EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId));
            ToastHelper.showCommonToast(mContext, errorMessage);
            commonHandled = true;
        }
        return commonHandled;
    }

    /**
     * Stops only the comment adapter's audio; the content and judgement players are not touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioStopPlayEvent(StopPlayAudioEvent e) {
        if (mCommentAdapter != null) {
            mCommentAdapter.stopPlayAudio();
        }
    }

    /**
     * Replaces the judgement for the matching record, redraws the judgement section and container,
     * and hands the new model to the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClockHomeworkJudgementSuccessEvent(ClockHomeworkJudgementSuccessEvent event) {
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        mJudgementModel = event.getJudgementModel();
        showJudgeInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if(mCallback != null){
            mCallback.onNewJudgementModel(mJudgementModel);
        }
    }

    /**
     * Takes the broadcast list, which for the posting card is the same list it already edited, and
     * showFavInfo re-derives mSelfFavor from it before the host is told.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClockHomeworkSetLikeSuccessEvent(ClockHomeworkSetLikeSuccessEvent event) {
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        mFavList = event.getFavList();
        showFavInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if(mCallback != null){
            mCallback.onNewFavInfo(mFavList);
        }
    }

    /**
     * Removes the first comment with the event's id, decrements the total, and reloads from the
     * start when the visible list runs short. The view-more flag is read before the decrement
     * because it depends on the total. Example: total 7 with five loaded and collapsed; after one
     * delete, four remain, 4 < 5, so it reloads. With seven loaded, five stay shown and nothing
     * reloads. Expanded, it reloads only once no comment remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelClockHomeworkCommentSuccessEvent(DelClockHomeworkCommentSuccessEvent event) {
        if(CollectionUtil.isEmpty(mCommentList)){
            return;
        }
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        int commentId = event.getCommentId();
        boolean isDeleteItem = false;
        for (int i = 0, size = mCommentList.size(); i < size; i++) {
            CommentBean commentBean = mCommentList.get(i);
            if (commentId == commentBean.getCommentId()) {
                mCommentList.remove(i);
                isDeleteItem = true;
                break;
            }
        }
        if (isDeleteItem) {
            boolean isShowViewMore = isShowViewMoreComment();
            mCommentTotalNum--;
            updateCommentAdapter();
            if(isShowViewMore){
                int currCommentSize = CollectionUtil.size(getShowCommentList());
                if(!mIsCanShowMoreComment){
                    if(currCommentSize < DEFAULT_COMMENT_SIZE){
                        mLastCommentId = 0;
                        getCommentList();
                    }
                } else {
                    if(currCommentSize <= 0){
                        mLastCommentId = 0;
                        getCommentList();
                    }
                }
            }
            showCommentTotalNumInfo();
            checkFavorNamesAndJudgeAndCommentViewVisibility();
            if(mCallback != null){
                mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
            }
        }
    }

    /**
     * Only the open comment input for this record is closed here; nothing else on the card
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelRecordSuccessEvent(DelRecordSuccessEvent event) {
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        if (mClockHomeworkAddNewCommentDialogFragment != null) {
            mClockHomeworkAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * The input dialog closes before the id checks, so an add on any record closes any card's open
     * input. Without a view-more entry the comment is appended and an adapter is built if missing.
     * Otherwise only the total grows. Example: total 3 with three loaded appends, giving 4; total
     * 9 with five shown only becomes 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(AddClockHomeworkCommentSuccessEvent event) {
        if (mClockHomeworkAddNewCommentDialogFragment != null) {
            mClockHomeworkAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        CommentBean commentBean = event.getCommentBean();
        if (commentBean == null) {
            return;
        }
        if (!isShowViewMoreComment()) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }
            mCommentList.add(commentBean);
            mCommentTotalNum++;
            if (mCommentAdapter != null) {
                updateCommentAdapter();
            } else {
                mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(),
                        mIsTeacher, mUserId, mUserType);
                mCommentAdapter.setCallBack(this);
                mRvComment.setAdapter(mCommentAdapter);
            }
        } else {
            mCommentTotalNum++;
        }
        showCommentTotalNumInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if(mCallback != null){
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
    }

    /**
     * Host listeners from the setters below; each is checked for null before use.
     */
    private ClickWidgetNewListener mClickWidgetNewListener;

    private Callback mCallback;
    private ClockHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary mClickGo2CommentLibrary;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCallback2(Callback2 callback2) {
        mCallback2 = callback2;
    }

    public void setClickCommentTypeListener(ClickCommentTypeListener clickCommentTypeListener) {
        mClickCommentTypeListener = clickCommentTypeListener;
    }

    /**
     * Host notifications for audio clicks, view-more and judge clicks, plus the new likes,
     * comments and judgement after each change; it also inherits the text expand/collapse
     * callback.
     */
    public interface Callback extends ClassCircleTextContentWidget.ExpandOrCollapseClickListener {
        void onPlayOrPauseClicked(IAudioPlayViewListener view, int position, boolean isPlay,
                                  long audioCurrentPosition);

        void onViewMoreCommentClicked();

        void onJudgeClicked(String workId, int recordId, JudgementModel data);

        void onNewFavInfo(List<FavBean> favBeanList);

        void onNewCommentInfo(List<CommentBean> commentBeanList, int totalNumber);

        void onNewJudgementModel(JudgementModel judgementModel);
    }

    /**
     * Lets a host observe comment-list loading and take it over. A true result from
     * onGetCommentListStart suppresses the loading dialog, and handleGetCommentListSuccess
     * receives the loaded count, the page size and the total.
     */
    public interface Callback2 {
        boolean onGetCommentListStart();

        void onGetCommentListReturned(CommentListResponse commentListResponse);

        void onGetCommentListError(ApiException e);

        void onJudgeClicked(String workId, int recordId, JudgementModel judgementModel);

        void onViewMoreCommentClicked();

        void handleGetCommentListSuccess(int size, int page_size, int commentTotalNum);
    }

    /**
     * Called each time the comment input opens.
     */
    public interface ClickCommentTypeListener {
        void clickComment();
    }

    /**
     * Receives each newly built input widget together with this card's position.
     */
    public interface ClickWidgetNewListener {
        void clickWidget(ClockHomeworkAddNewCommentWidgetNew widget, int position);
    }
}
