/*
 * Shows one hit-card record in a list: the author header, the text, audio, image and video
 * content, the teacher's judgement, the likes and a comment list that can be collapsed, and it
 * lets the user like, comment, reply, delete comments and delete the record. setData fills every
 * view from a BaseClockHomeworkCardItemDataModel and must run before the like, comment or delete
 * actions, because they read the work id, record id and fragment manager it stores. Each network
 * action goes through a presenter that is created when needed and calls back into the view methods
 * here; those methods show a shared loading dialog, toast failures and post an EventBus event on
 * success. Every attached widget subscribes to those events and reacts only when the event's work
 * id and record id match its own, so the widget that made a change and any other widget showing
 * the same record refresh through the same path. Host screens hear about results through Callback,
 * Callback2 and the relayed comment listeners.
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

import androidx.annotation.Nullable;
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
 * Serves as the view for four presenters (delete comment, comment list, like and delete record)
 * and as the callback target of both the comment adapter and the comment input widget, so most of
 * its public methods implement these interfaces.
 */
public class HitCardCommentOrLikeItemWidget extends RelativeLayout implements CommentAdapter.CallBack, IDelCommentView, ICommentListView,
        ISetRecordLikeView, IDelRecordView, ClockHomeworkAddNewCommentWidgetNew.CommentContentListener, ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary {

    /**
     * Number of comments shown while the list is collapsed; the view-more entry can also appear
     * only when the total exceeds it.
     */
    private static final int DEFAULT_COMMENT_SIZE = 5;
    /**
     * Maximum number of comments asked for per request; it is also passed to Callback2 together
     * with the loaded count and the total.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Context given to the constructor, kept for inflating, dialogs, strings and toasts.
     */
    private Context mContext;

    private ImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvCreateTime;

    private View mJudgeContainer; //as a group
    private View mTvJudgeText;
    private ImageView mIvJudgeSign;
    private ImageView mIvJudgeOp;

    /**
     * The record's text, audio, image and video players; setData shows each one only when the data
     * model carries that kind of content.
     */
    private ClassCircleTextContentWidget mClassCircleTextContentWidget;
    private AudioPlayView mClassCircleAudioContentWidget;
    private ClassCircleImageContentWidget mClassCircleImageContentWidget;
    private ClassCircleVideoContentWidget mClassCircleVideoContentWidget;
    private View mDeleteView;
    private ImageView mIvFavor;
    private TextView mTvFavorCount;
    private TextView mTvCommentCount;

    //favorNames, JudgeContainer and rvComment's parent container view
    private View mTriangleWithLineContainer;
    private ClassCircleFavorNamesWidget mTvFavorNames;
    private JudgementContentWidget mJudgementContentWidget;
    private RecyclerView mRvComment;

    //data field
    private CommentAdapter mCommentAdapter;
    //if totalNum > 5, can show download more comment by click more
    private int mCommentTotalNum;
    /**
     * Comments loaded so far, in the order the server returned them; paging appends to it, and the
     * collapsed view shows only its first DEFAULT_COMMENT_SIZE entries.
     */
    private List<CommentBean> mCommentList;
    /**
     * When false, the comment view is cut to DEFAULT_COMMENT_SIZE entries; when true, the whole
     * loaded list is shown.
     */
    private boolean mIsCanShowMoreComment = false;

    /**
     * Whether the logged-in account is in the like list; showFavInfo computes it, and it picks
     * between liking and withdrawing on the next request.
     */
    private boolean mSelfFavor;

    /**
     * Main host callback for expand and collapse, audio, judgement, view-more, and comment and
     * like updates.
     */
    private Callback mCallback;

    /**
     * Second host callback for view-more and judgement clicks and for every stage of a comment
     * list request.
     */
    private Callback2 mCallback2;

    private ClickCommentTypeListener mClickCommentTypeListener;

    private ClickWidgetNewListener mClickWidgetNewListener;

    /**
     * True when the current user is a teacher; it changes the judge controls, the delete entry and
     * the comment adapter.
     */
    private boolean mIsTeacher;

    private String mWorkId;
    /**
     * Record id; together with mWorkId it is the key every EventBus handler compares against
     * before reacting.
     */
    private int mRecordId;

    //user id of time line item of which this widget show (hit card author user id)
    private String mUserId;
    /**
     * User type of the record's author; a teacher may delete records whose author type is 1.
     */
    private int mUserType;
    /**
     * Current judgement, replaced by setData or by a matching judgement event.
     */
    private JudgementModel mJudgementModel;
    /**
     * Current likes; a successful like request changes it in place and the like event then
     * replaces it.
     */
    private List<FavBean> mFavList;

    //record position
    private int mPosition;

    //comment list
    private int mLastCommentId = 0;

    //get comment
    private CommentListPresenter mCommentListPresenter;
    private DelCommentPresenter mDelCommentPresenter;
    /**
     * Id of the comment whose deletion was last requested; the response and error handlers read it
     * again to build the delete event.
     */
    private int mDelCommentId;
    private SetRecordLikePresenter mSetRecordLikePresenter;
    /**
     * Most recent comment input widget; the form of onActivityResult without a widget argument
     * forwards to it.
     */
    private ClockHomeworkAddNewCommentWidgetNew mClockHomeworkAddNewCommentWidgetNew;
    /**
     * Bottom dialog that hosts the input widget; it is dismissed on cancel, on any add-comment
     * event and when this record is deleted.
     */
    private BottomDialogFragment mClockHomeworkAddNewCommentDialogFragment;
    /**
     * Loading dialog built on first use and reused, with a new title, for every network action
     * here.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Lets the host hide the delete entry even when the current user could delete the record.
     */
    private boolean mDeleteViewCanVisible = true;
    private DelRecordPresenter mDelRecordPresenter;
    /**
     * Whether the one-time notice after the first record deletion may be shown by this widget.
     */
    private boolean mShowFirstDelRecordDialog = true;
    /**
     * Stored by setData; the comment input dialog needs it to show.
     */
    private FragmentManager mFragmentManager;

    /**
     * External listeners that receive what the comment input widget reports, relayed through this
     * widget.
     */
    private ClockHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;
    private ClockHomeworkAddNewCommentWidgetNew.ClickGo2CommentLibrary mClickGo2CommentLibrary;

    /**
     * Every constructor passes its arguments to RelativeLayout and then runs the same init.
     */
    public HitCardCommentOrLikeItemWidget(Context context) {
        super(context);
        init(context);
    }

    public HitCardCommentOrLikeItemWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HitCardCommentOrLikeItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HitCardCommentOrLikeItemWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this RelativeLayout, looks up the child views and wires the like
     * and comment buttons; the data arrives later through setData.
     */
    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.phcmn_widget_hit_card_comment_or_like_item, this);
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

        // The record's own audio cannot be deleted from this view.
        mClassCircleAudioContentWidget.setDeleteAudioPlayViewVisible(false);
        // A click on the image grid is turned into a click on the whole widget, so any click
        // listener set on this widget receives it.
        mClassCircleImageContentWidget.setCallback(new ClassCircleImageContentWidget.Callback() {
            @Override
            public void onMultipleImageViewClicked() {
                HitCardCommentOrLikeItemWidget.this.performClick();
            }
        });
        mClassCircleImageContentWidget.setNeedCorrect(true);

        mDeleteView = findViewById(R.id.tv_delete);
        mIvFavor = findViewById(R.id.iv_favor);
        mTvFavorCount = findViewById(R.id.tv_favor_count);
        mTvCommentCount = findViewById(R.id.tv_comment_count);

        mTriangleWithLineContainer = findViewById(R.id.triangle_with_line_container);
        mTvFavorNames = findViewById(R.id.tv_favor_names);
        mJudgementContentWidget = findViewById(R.id.judgement_content_widget);
        mRvComment = findViewById(R.id.rv_comment);


        mJudgeContainer.setVisibility(GONE);
        findViewById(R.id.delete_and_favor_comment_number_container).setVisibility(GONE);
        findViewById(R.id.favor_names_and_judge_and_comment_container).setVisibility(GONE);

        // Liking works as a toggle: setLike sends the opposite of the current like state.
        findViewById(R.id.favor_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setLike();
                //点赞关闭选项复制对话框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });

        // Passing null opens the input for a new top-level comment rather than a reply.
        findViewById(R.id.comment_icon_and_number).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentInput(null);
                //点击评论关闭选项复制对话框
                SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
            }
        });
    }

    /**
     * Registering here and unregistering on detach limits event delivery to widgets currently in a
     * window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each presenter is detached and dropped so results that come back later do not reach a
        // detached view; the action methods build a new presenter whenever the field is null or
        // detached.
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
        // Without this call EventBus would keep this view registered after it leaves the window
        // and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //current user is teacher or not
    public void setIsTeacher(boolean isTeacher) {
        mIsTeacher = isTeacher;
    }

    public void setDeleteViewCanVisible(boolean canVisible) {
        mDeleteViewCanVisible = canVisible;
    }

    public void setShowFirstDelRecordDialog(boolean showFirstDelRecordDialog) {
        mShowFirstDelRecordDialog = showFirstDelRecordDialog;
    }

    /**
     * Binds one record. It can run again on the same widget for another record, so every view's
     * visibility is set in both directions rather than only turned on.
     */
    public void setData(FragmentManager fm,BaseClockHomeworkCardItemDataModel dataModel) {
        mFragmentManager = fm;

        // The paging cursor belongs to one record: when the widget is bound to another work or
        // record it returns to 0, so the next getCommentList fetches the first page, while binding
        // the same record again keeps the cursor.
        if (dataModel.getRecordId() != mRecordId || !TextUtils.equals(dataModel.getWorkId(), mWorkId)) {
            mLastCommentId = 0;
        }
        mRecordId = dataModel.getRecordId();
        mWorkId = dataModel.getWorkId();
        mUserId = dataModel.getUserId();
        mUserType = dataModel.getUserType();
        mJudgementModel = dataModel.getJudgementModel();
        mFavList = dataModel.getFavList();
        mCommentTotalNum = dataModel.getCommentTotalNum();
        mCommentList = dataModel.getCommentList();
        // The reset flag is passed to the text widget and decides whether the audio player is
        // released before it is set up again.
        boolean reset = dataModel.isReset();
        mPosition = dataModel.getPosition();

        // The AliYun flag is set true only when the judgement has audio and its content is an http
        // or https URL, and set false otherwise; a null judgement is left as it is.
        if (mJudgementModel != null && mJudgementModel.hasAudioContent() &&
                URLUtil.isNetworkUrl(mJudgementModel.getContent())) {
            mJudgementModel.setAliYunUrl(true);
        } else if (mJudgementModel != null) {
            mJudgementModel.setAliYunUrl(false);
        }

        // The head picture path goes through CommonUtils.getFsUrl before it is loaded as a
        // circular image, with a placeholder shown while loading.
        ImgLoader.INSTANCE.loadCircleImage(CommonUtils.getFsUrl(dataModel.getHeadPic()), R.drawable.loading_default, mIvUserAvatar);
        mTvUserName.setText(dataModel.getUserName());
        mTvCreateTime.setText(TimeUtil.getFormatSubmitTime(dataModel.getCreateTime()));

        String content = dataModel.getTextContent();
        // Empty or null text hides the text widget entirely.
        if (TextUtils.isEmpty(content)) {
            mClassCircleTextContentWidget.setVisibility(View.GONE);
        } else {
            // Expand and collapse clicks are forwarded to Callback with the position and state
            // reported by the text widget.
            mClassCircleTextContentWidget.setExpandOrCollapseClickListener(new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
                @Override
                public void onExpandOrCollapseClicked(int position, boolean isExpand) {
                    if (mCallback != null) {
                        mCallback.onExpandOrCollapseClicked(position, isExpand);
                    }
                }
            });
            mClassCircleTextContentWidget.setTextContent(reset, mPosition, content);
            mClassCircleTextContentWidget.setVisibility(View.VISIBLE);
        }

        ClassCircleAudioItem classCircleAudioItem = dataModel.getClassCircleAudioItem();
        if (classCircleAudioItem != null) {
            int timeLength = classCircleAudioItem.getTimeLength();
            // On reset, audio still loaded from an earlier binding is released before the new
            // source is set.
            if (reset) {
                mClassCircleAudioContentWidget.releaseAudio();
            }
            // Starting or pausing the record audio first pauses the judgement audio, so the two
            // players in this widget do not play at the same time, and then reports the player and
            // mPosition to Callback.
            mClassCircleAudioContentWidget.setIPlayOrPauseClickListener(new AudioPlayView.IPlayOrPauseClickListener() {
                @Override
                public void onPlayOrPauseClicked(boolean isPlaying, long currentTime) {
                    pausePlayingJudgementAudio();
                    if (mCallback != null) {
                        mCallback.onPlayOrPauseClicked(mClassCircleAudioContentWidget, mPosition, isPlaying, currentTime);
                    }
                }
            });
            // The stored length is multiplied by 1000 as a long, so 90 becomes 90000.
            mClassCircleAudioContentWidget.initData(timeLength * 1000L, CommonUtils.getFsUrl(classCircleAudioItem.getUrl()));
            mClassCircleAudioContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleAudioContentWidget.setVisibility(View.GONE);
        }

        List<ClassCircleImageItem> imageList = dataModel.getImageList();
        // The image widget also receives the work, user and record ids, with a fixed final
        // argument of 0.
        if (!CollectionUtil.isEmpty(imageList)) {
            mClassCircleImageContentWidget.setData(imageList);
            mClassCircleImageContentWidget.setVisibility(View.VISIBLE);
            mClassCircleImageContentWidget.setHomeWorkInfo(dataModel.getWorkId(),dataModel.getUserId(),dataModel.getRecordId(),0);
        } else {
            mClassCircleImageContentWidget.setVisibility(View.GONE);
        }

        ClassCircleVideoItem classCircleVideoItem = dataModel.getClassCircleVideoItem();
        if (classCircleVideoItem != null) {
            mClassCircleVideoContentWidget.setData(classCircleVideoItem);
            mClassCircleVideoContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleVideoContentWidget.setVisibility(View.GONE);
        }

        // The delete entry shows for the record's author; a teacher also gets it for any record
        // whose author user type is 1. For example, a teacher sees it on a type 1 record even
        // though the ids differ, while a student sees it only on their own record;
        // setDeleteViewCanVisible(false) hides it in every case.
        boolean isMe = TextUtils.equals(mUserId, ServiceFactory.getInstance().getAccountService().getAccountId());
        if (!isMe) {
            if (mIsTeacher) {
                isMe = (mUserType == 1);
            }
        }

        if (mDeleteView != null) {
            mDeleteView.setVisibility(isMe && mDeleteViewCanVisible ? View.VISIBLE : View.GONE);
            mDeleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelRecordConfirmDialog();
                }
            });
        }

        // Judgement, like and comment count views are drawn before the adapter is built, and the
        // visibility check runs last because it reads the same fields.
        showJudgeInfo();
        showFavInfo();
        showCommentTotalNumInfo();

        // An adapter exists only when there are comments; with none the field is set to null, and
        // the add-comment handler builds one when the first comment arrives.
        if (CollectionUtil.size(mCommentList) > 0) {

            // The adapter receives the list trimmed by getShowCommentList and the current
            // view-more flag.
            mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(),
                    isShowViewMoreComment(),mIsTeacher, mUserId, mUserType);
            mCommentAdapter.setCallBack(this);
            mRvComment.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter = null;
        }

        checkFavorNamesAndJudgeAndCommentViewVisibility();
    }

    /**
     * Chooses the judgement sign from the level and falls back to the score when the level is 0:
     * levels 1 to 4 each map to one sign drawable, and any other value leaves judgeSignSrc at -1
     * so the sign is hidden. For example, level 0 with a score that TeacherJudgeLevelType.valueOf
     * turns into 2 shows the good sign.
     */
    private void showJudgeInfo() {
        int judgeSignSrc = -1;
        if (mJudgementModel != null) {
            int judgeLevel = mJudgementModel.getLevel();
            if (judgeLevel == 0) {
                judgeLevel = CommonAppConst.TeacherJudgeLevelType.valueOf(mJudgementModel.getScore());
            }
            switch (judgeLevel) {
                case 1:
                    judgeSignSrc = R.drawable.icon_excellent_judge_sign;
                    break;
                case 2:
                    judgeSignSrc = R.drawable.icon_good_judge_sign;
                    break;
                case 3:
                    judgeSignSrc = R.drawable.icon_pass_judge_sign;
                    break;
                case 4:
                    judgeSignSrc = R.drawable.icon_unpass_judge_sign;
                    break;
            }

            final String judgeContent = mJudgementModel.getContent();
            // Empty judgement content hides the content widget, even when a level sign is shown.
            if (TextUtils.isEmpty(judgeContent)) {
                mJudgementContentWidget.setVisibility(View.GONE);
            } else {

                mJudgementContentWidget.setData(mJudgementModel.getType(), judgeContent,mJudgementModel.getUserId(),mJudgementModel.getUserName(),mJudgementModel.getAudioLength());
                // Playing the judgement audio pauses the record audio, the mirror of the record
                // audio listener; the time is reported as 0 because this listener gives only the
                // playing state.
                mJudgementContentWidget.setIPlayOrPauseListener(new AudioPlayViewNoProgress.IPlayOrPauseClickListener() {
                    @Override
                    public void onPlayOrPauseClicked(boolean isPlaying) {
                        pausePlayingHomeworkContentAudio();
                        if (mCallback != null) {
                            mCallback.onPlayOrPauseClicked(mJudgementContentWidget.getAudioPlayViewJudge(), mPosition, isPlaying, 0);
                        }
                    }
                });
                mJudgementContentWidget.setVisibility(View.VISIBLE);
            }
        } else {
            mJudgementContentWidget.setVisibility(View.GONE);
        }

        if (judgeSignSrc != -1) {
            mIvJudgeSign.setImageResource(judgeSignSrc);
            mIvJudgeSign.setVisibility(View.VISIBLE);
        } else {
            mIvJudgeSign.setVisibility(View.GONE);
        }

        // Teachers see the judge prompt only while no sign is set, and always see the op icon; a
        // click on the container passes the work id, record id and current judgement to both
        // callbacks.
        if (mIsTeacher) {
            mTvJudgeText.setVisibility(judgeSignSrc == -1 ? View.VISIBLE : View.GONE);
            mIvJudgeOp.setVisibility(View.VISIBLE);

            mJudgeContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onJudgeClicked(mWorkId, mRecordId, mJudgementModel);
                    }
                    if (mCallback2 != null) {
                        mCallback2.onJudgeClicked(mWorkId, mRecordId, mJudgementModel);
                    }
                    //点击点评关闭选项复制对话框
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
        } else {
            mTvJudgeText.setVisibility(View.GONE);
            mIvJudgeOp.setVisibility(View.GONE);
            // Non-teachers cannot start judging from this container.
            mJudgeContainer.setClickable(false);
        }
    }

    /**
     * Rebuilds the like count and names from mFavList and computes mSelfFavor again by comparing
     * each entry's user id with the logged-in account id. For example, three likes that include
     * the account give a count of 3 and the highlighted icon, while an empty or null list hides
     * the count and leaves mSelfFavor false.
     */
    private void showFavInfo() {
        int favCount = CollectionUtil.size(mFavList);
        mSelfFavor = false;
        if (favCount > 0) {
            String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
            List<String> favNamesList = new ArrayList<>();
            for (FavBean bean : mFavList) {
                boolean isMe = TextUtils.equals(accountId, bean.getUserId());
                if (isMe) {
                    mSelfFavor = true;
                }
                favNamesList.add(bean.getDisplayName());
            }

            // Names are set only when there is at least one like; whether they are visible is
            // decided in checkFavorNamesAndJudgeAndCommentViewVisibility.
            mTvFavorNames.setFavorNames(favNamesList);
            mTvFavorCount.setText(String.valueOf(favCount));
            mTvFavorCount.setVisibility(View.VISIBLE);
        } else {
            mTvFavorCount.setVisibility(View.GONE);
        }

        // The icon and the count colour follow mSelfFavor even when the count itself is hidden.
        if (mSelfFavor) {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_favor);
            mTvFavorCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_striking_2));
        } else {
            mIvFavor.setImageResource(R.drawable.icon_class_circle_unfavor);
            mTvFavorCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_main_grey));
        }
    }

    private void showCommentTotalNumInfo() {
        // A total of 0 or less hides the count instead of showing 0.
        if (mCommentTotalNum > 0) {
            mTvCommentCount.setText(String.valueOf(mCommentTotalNum));
            mTvCommentCount.setVisibility(View.VISIBLE);
        } else {
            mTvCommentCount.setVisibility(View.GONE);
        }
    }

    private void checkFavorNamesAndJudgeAndCommentViewVisibility() {
        // A judgement counts only when its content is non-empty, the same test showJudgeInfo uses
        // to show the content widget.
        boolean hasFavor = CollectionUtil.size(mFavList) > 0;
        boolean hasJudge = mJudgementModel != null && !TextUtils.isEmpty(mJudgementModel.getContent());
        boolean hasComment = CollectionUtil.size(mCommentList) > 0;

        // The names and the comment list each show only when they have data.
        mTvFavorNames.setVisibility(hasFavor ? View.VISIBLE : View.GONE);
        mRvComment.setVisibility(hasComment ? View.VISIBLE : View.GONE);

        if (!hasFavor && !hasJudge && !hasComment) {
            mTriangleWithLineContainer.setVisibility(View.GONE);
        } else {
            mTriangleWithLineContainer.setVisibility(View.GONE);
        }
    }

    //if show more comment clicked, show all comment in the comment list
    //if not clicked, show 5 comment in the comment list
    //if isShowViewMoreComment return true, the adapter shows view more comment
    public boolean isShowViewMoreComment() {
        // Both conditions are needed: the total must exceed the collapsed size, and more comments
        // must exist than are shown. For example, a total of 12 with 5 shown gives true, a total
        // of 5 gives false, the expanded view with all 12 loaded gives false, and the expanded
        // view with 50 of 80 loaded gives true.
        return mCommentTotalNum > DEFAULT_COMMENT_SIZE && mCommentTotalNum > CollectionUtil.size(getShowCommentList());
    }

    /**
     * Only sets the flag; it takes effect at the next setData, list load or comment event that
     * rebuilds the adapter's list.
     */
    public void setCanShowMoreComment(boolean canShowMoreComment) {
        mIsCanShowMoreComment = canShowMoreComment;
    }

    /**
     * When expanded, returns mCommentList itself rather than a copy; when collapsed, copies at
     * most the first DEFAULT_COMMENT_SIZE entries into a new list, so 8 loaded comments give the
     * first 5 and 3 give all 3.
     */
    private List<CommentBean> getShowCommentList() {
        if (mIsCanShowMoreComment) {
            return mCommentList;
        } else {
            List<CommentBean> ret = new ArrayList<>();
            int size = CollectionUtil.size(mCommentList);
            int showNum = 0;
            for (int i = 0; i < size; ++i) {
                ret.add(mCommentList.get(i));
                ++showNum;
                if (showNum >= DEFAULT_COMMENT_SIZE) {
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Sends mLastCommentId as the cursor (0 for the first page) and PAGE_SIZE as the limit; the
     * result arrives in onCommentListStart, onCommentListReturned or onCommentListError.
     */
    public void getCommentList() {
        if (mCommentListPresenter == null || mCommentListPresenter.isDetached()) {
            mCommentListPresenter = new CommentListPresenter(this);
        }
        mCommentListPresenter.commentList(mWorkId, mRecordId, mLastCommentId, PAGE_SIZE);
    }

    /**
     * Sends 0 to withdraw a like when mSelfFavor is true and 1 to add one otherwise; mSelfFavor
     * changes only when the success response arrives, so the start and error messages still read
     * the old state.
     */
    private void setLike() {
        if (mSetRecordLikePresenter == null || mSetRecordLikePresenter.isDetached()) {
            mSetRecordLikePresenter = new SetRecordLikePresenter(this);
        }
        mSetRecordLikePresenter.setRecordLike(mWorkId, mRecordId, mSelfFavor ? 0 : 1);
    }

    /**
     * Deletion starts only from the dialog's positive button; cancelling just closes the dialog.
     */
    public void showDelRecordConfirmDialog() {
        //点击删除关闭选项复制对话框
        SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
        new CommonAlertDialog.Builder(mContext)
                .setTitle(R.string.delete_record_title)
                .setMessage(R.string.delete_record_message)
                .setNegativeText(R.string.cancel_text)
                .setPositiveText(R.string.delete_str, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delRecord();
                    }
                })
                .build()
                .show();
    }

    /**
     * The presenter is built again if it was dropped on detach; the result comes back through the
     * onDelRecord methods.
     */
    private void delRecord() {
        if (mDelRecordPresenter == null || mDelRecordPresenter.isDetached()) {
            mDelRecordPresenter = new DelRecordPresenter(this);
        }
        mDelRecordPresenter.delRecord(mWorkId, mRecordId);
    }

    /**
     * Pauses both players in this widget, the record audio and the judgement audio; the comment
     * adapter's audio is stopped only through StopPlayAudioEvent.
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
     * Releases both players owned by this widget; each is checked for null first.
     */
    public void releaseAudio() {
        if (mClassCircleAudioContentWidget != null) {
            mClassCircleAudioContentWidget.releaseAudio();
        }
        if (mJudgementContentWidget != null) {
            mJudgementContentWidget.releaseAudio();
        }
    }

    //commentBean is null for a new comment, otherwise it is the comment being replied to
    private void showCommentInput(CommentBean commentBean) {
        // Every call builds a new input widget and a new bottom dialog and replaces the earlier
        // references; the dialog is shown with mFragmentManager from setData, so setData must have
        // run first.
        mClockHomeworkAddNewCommentWidgetNew = new ClockHomeworkAddNewCommentWidgetNew(mContext);
        mClockHomeworkAddNewCommentWidgetNew.setData(mWorkId, mRecordId, mUserId, commentBean,mFragmentManager,mIsTeacher);
        mClockHomeworkAddNewCommentDialogFragment = new BottomDialogFragment.Builder()
                .setView(mClockHomeworkAddNewCommentWidgetNew)
                .setBackgroundDimEnabled(false)
                .build();
        mClockHomeworkAddNewCommentDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog by any route hides the soft keyboard, using the name view of
                // this widget to reach its window.
                TDevice.hideSoftKeyboard(mTvUserName);
            }
        });

        mClockHomeworkAddNewCommentDialogFragment.show(mFragmentManager, "ClockHomeworkAddNewCommentWidget_BottomDialogFragment");

        // The keyboard request is posted 200 ms later instead of right away, after the dialog's
        // show has been committed.
        mClockHomeworkAddNewCommentWidgetNew.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockHomeworkAddNewCommentWidgetNew.showSoftKeyBoard();
            }
        }, 200);

        //接收评论内容回调
        mClockHomeworkAddNewCommentWidgetNew.setCommentContentListener(this);
        //跳转评论库回调
        mClockHomeworkAddNewCommentWidgetNew.setClickGo2CommentLibrary(this);

        // The host receives the new input widget and this record's position.
        if(mClickWidgetNewListener != null){
            mClickWidgetNewListener.clickWidget(mClockHomeworkAddNewCommentWidgetNew, mPosition);
        }

        if (mClickCommentTypeListener != null){
            mClickCommentTypeListener.clickComment();
        }
    }

    /**
     * View-more clicks from the adapter go to both host callbacks.
     */
    @Override
    public void onViewMoreCommentClicked() {
        if (mCallback != null) {
            mCallback.onViewMoreCommentClicked();
        }
        if (mCallback2 != null) {
            mCallback2.onViewMoreCommentClicked();
        }
    }

    @Override
    public void onCommentDeleteClicked(CommentBean commentBean) {
        // The id is stored before the request starts because the result handlers read
        // mDelCommentId to build the delete event.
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
        // Dismisses only a dialog that exists and is showing, so the result handlers can call it
        // without checks.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(CharSequence title) {
        // Built once, with touch-outside and back cancelling turned off, then reused with a new
        // title for each action.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false).build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    @Override
    public void onDelCommentStart() {
        showLoadingDialog(mContext.getString(R.string.delete_comment_ing));
    }

    @Override
    public void onDelCommentReturned(DelCommentResponse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            int errorCode = response.code;
            String msg = response.msg;
            if (handleDelCommentError(errorCode, msg)) return;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_comment_unknown_error) + errorCode);
            }
        } else {
            EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mDelCommentId));
            ToastHelper.showCommonToast(mContext, R.string.delete_success, 2);
        }
    }

    @Override
    public void onDelCommentError(ApiException e) {
        dismissLoadingDialog();
        if (!handleDelCommentError(e.getCode(), e.getDisplayMessage())) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    /**
     * A comment that no longer exists is treated as deleted: the delete event is posted so lists
     * drop it, the server message is toasted, and true tells the caller to skip its own toast.
     */
    private boolean handleDelCommentError(int errorCode, String msg) {
        if (errorCode == DelCommentResponse.ERROR_CODE_COMMENT_NOT_EXIST) { //按评论已删除处理
            EventBus.getDefault().post(new DelClockHomeworkCommentSuccessEvent(mWorkId, mRecordId, mDelCommentId));
            ToastHelper.showCommonToast(mContext, msg);
            return true;
        }
        return false;
    }

    //将评论内容回传给外部监听
    @Override
    public void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean commentBean) {
        // Passes the request and the comment from the input widget to the host listener, if one is
        // set.
        if(mCommentContentListener != null){
            mCommentContentListener.returnCommentContent(sendCommentRequest,commentBean);
        }
    }

    /**
     * 关闭BottomDialogFragment
     */
    @Override
    public void clickCancel() {
        // Dismissing while allowing state loss means this works even after the host's state has
        // been saved.
        if(mClockHomeworkAddNewCommentDialogFragment != null){
            mClockHomeworkAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clickGo2CommentLibrary() {
        // The request to open the comment library goes on to the host listener, if one is set.
        if(mClickGo2CommentLibrary != null){
            mClickGo2CommentLibrary.clickGo2CommentLibrary();
        }
    }

    /**
     * Forwards an activity result to the input widget the caller names, for example one received
     * through ClickWidgetNewListener; null is ignored.
     */
    public void onActivityResult(ClockHomeworkAddNewCommentWidgetNew clockHomeworkAddNewCommentWidgetNew, int requestCode, int resultCode, Intent data) {
        if (clockHomeworkAddNewCommentWidgetNew != null) {
            clockHomeworkAddNewCommentWidgetNew.onActivityResult(requestCode, resultCode, data);
        }
    }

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
     * With mLastCommentId at 0 the page replaces the list; above 0 it is appended after the loaded
     * comments. The cursor then moves to the id of the last comment in the list, and an empty list
     * leaves it unchanged. For example, at cursor 0 a page of 50 ending with id 950 becomes the
     * whole list and sets the cursor to 950, and the next request appends the page after 950.
     */
    private void onGetCommentListSuccess(List<CommentBean> commentBeanList) {
        boolean refresh = mLastCommentId > 0;
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        if(!refresh) {
            mCommentList.clear();
        }
        if (!CollectionUtil.isEmpty(commentBeanList)) {
            mCommentList.addAll(commentBeanList);
        }

        CommentBean commentBean = null;
        if (!CollectionUtil.isEmpty(mCommentList)) {
            commentBean = mCommentList.get(mCommentList.size() - 1);
        }
        if (commentBean != null) {
            mLastCommentId = commentBean.getCommentId();
        }

        // Views are refreshed before the callbacks so the hosts see a consistent widget; Callback
        // gets the whole list and the total, and Callback2 gets the loaded count, the page size
        // and the total.
        showCommentTotalNumInfo();
        updateCommentAdapter();
        checkFavorNamesAndJudgeAndCommentViewVisibility();

        if (mCallback != null) {
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
        if (mCallback2 != null) {
            mCallback2.handleGetCommentListSuccess(CollectionUtil.size(mCommentList), PAGE_SIZE, mCommentTotalNum);
        }
    }

    private void updateCommentAdapter() {
        // Does nothing when no adapter was built; otherwise it resets the adapter's list and
        // view-more flag from the current fields and redraws it.
        if (mCommentAdapter != null) {
            List<CommentBean> showCommentList = getShowCommentList();
            mCommentAdapter.setCommentList(showCommentList);
            mCommentAdapter.setShowViewMore(isShowViewMoreComment());
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentListStart() {
        // When Callback2 returns true the loading dialog is skipped for this request.
        if (mCallback2 != null && mCallback2.onGetCommentListStart()) {
            return;
        }
        showLoadingDialog(mContext.getString(R.string.get_comment_ing));
    }

    @Override
    public void onCommentListReturned(CommentListResponse response) {
        // Callback2 sees the raw response before the dialog closes and before any toast or list
        // update here.
        if (mCallback2 != null) {
            mCallback2.onGetCommentListReturned(response);
        }
        dismissLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                // With no server message, a fixed failure text followed by the code is shown.
                ToastHelper.showCommonToast(mContext, "打卡作业获取评论列表失败!" + code);
            }
        } else {
            onGetCommentListSuccess(response.getData());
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

    @Override
    public void onSetRecordLikeStart() {
        // The title reflects the action being requested: withdrawing when the record is already
        // liked, liking otherwise.
        showLoadingDialog(mContext.getString(mSelfFavor ? R.string.cancel_favor_ing : R.string.favor_ing));
    }

    @Override
    public void onSetRecordLikeReturned(SetRecordLikeResponse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            int code = response.code;
            String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(getContext(), msg);
            } else {
                ToastHelper.showCommonToast(getContext(), mContext.getString(mSelfFavor ?
                        R.string.cancel_favor_unknown_error : R.string.favor_unknown_error) + code);
            }
        } else {
            IAccountService accountService = ServiceFactory.getInstance().getAccountService();
            String accountId = accountService.getAccountId();

            if (mSelfFavor) {
                if (!CollectionUtil.isEmpty(mFavList)) {
                    for (int i = 0, len = mFavList.size(); i < len; ++i) {
                        FavBean favBean = mFavList.get(i);
                        if (TextUtils.equals(favBean.getUserId(), accountId)) {
                            // The break right after the removal keeps the loop from reading
                            // indexes past the shortened list.
                            mFavList.remove(i);
                            break;
                        }
                    }
                }
            } else {
                if (mFavList == null) {
                    mFavList = new ArrayList<>();
                }
                mFavList.add(new FavBean(accountId, accountService.getDisplayName()));
            }
            mSelfFavor = !mSelfFavor;
            EventBus.getDefault().post(new ClockHomeworkSetLikeSuccessEvent(mWorkId, mRecordId, mFavList));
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

    @Override
    public void onDelRecordReturned(DelRecordResponse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            int errorCode = response.code;
            String msg = response.msg;
            if (handleDelRecordError(errorCode, msg)) return;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(mContext, msg);
            } else {
                ToastHelper.showCommonToast(mContext, mContext.getString(R.string.delete_record_unknown_error) + errorCode);
            }
        } else {
            // DelRecordSp records whether a record was ever deleted: the first success saves true
            // and may show the one-time notice, while later ones only toast. The event carries the
            // value read before saving, so it is false for the first deletion.
            DelRecordSp delRecordSp = new DelRecordSp(mContext);
            boolean firstDel = delRecordSp.get();
            if (!firstDel) {
                delRecordSp.save(true);
                if (mShowFirstDelRecordDialog) {
                    showFirstDelRecordDialog();
                }
            } else {
                ToastHelper.showCommonToast(mContext, R.string.delete_record_success, 2);
            }
            EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId, firstDel));
        }
    }

    @Override
    public void onDelRecordError(ApiException e) {
        dismissLoadingDialog();
        // Errors with the record-not-found code count as deleted; other errors are toasted.
        if (!handleDelRecordError(e.getCode(), e.getDisplayMessage())) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
        }
    }

    private void showFirstDelRecordDialog() {
        // The notice's message is filled with the value stored in MaxRecordDayCountSp and offers
        // only a positive button.
        new CommonAlertDialog.Builder(mContext)
                .setTitle(R.string.delete_success)
                .setMessage(mContext.getString(R.string.first_delete_record_success_message, new MaxRecordDayCountSp(mContext).get()))
                .setShowNegativeBtn(false)
                .setPositiveText(R.string.got_it_str, null)
                .build()
                .show();
    }

    /**
     * A record that no longer exists is treated as deleted: the delete event is posted without the
     * first-delete flag, the server message is toasted, and true stops the caller's toast.
     */
    private boolean handleDelRecordError(int errorCode, String msg) {
        if (errorCode == DelRecordResponse.ERROR_CODE_RECORD_NOT_EXIST) { //按记录已删除处理
            EventBus.getDefault().post(new DelRecordSuccessEvent(mWorkId, mRecordId, mUserId));
            ToastHelper.showCommonToast(mContext, msg);
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread; it stops only the comment adapter's audio, not the record or
     * judgement players.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioStopPlayEvent(StopPlayAudioEvent stopPlayAudioEvent) {
        if (mCommentAdapter != null) {
            mCommentAdapter.stopPlayAudio();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClockHomeworkJudgementSuccessEvent(ClockHomeworkJudgementSuccessEvent event) {
        // Every attached widget receives every judgement event, so the work and record ids filter
        // it down to the widget showing this record.
        String workId = event.getWorkId();
        if (!TextUtils.equals(mWorkId, workId)) {
            return;
        }
        int recordId = event.getRecordId();
        if (recordId != mRecordId) {
            return;
        }
        // The new judgement replaces the old one, the views are redrawn and Callback gets the
        // model.
        mJudgementModel = event.getJudgementModel();
        showJudgeInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if (mCallback != null) {
            mCallback.onNewJudgementModel(mJudgementModel);
        }
    }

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
        // Takes the event's like list and redraws, which also computes mSelfFavor again for this
        // account.
        mFavList = event.getFavList();
        showFavInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();
        if (mCallback != null) {
            mCallback.onNewFavInfo(mFavList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelClockHomeworkCommentSuccessEvent(DelClockHomeworkCommentSuccessEvent event) {
        // With nothing loaded there is nothing to remove, so the event is ignored before any id
        // check.
        if (CollectionUtil.isEmpty(mCommentList)) {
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
        // Removes only the first comment with the matching id and then breaks, so the loop's
        // cached length is never used after the list shrinks.
        for (int i = 0, len = mCommentList.size(); i < len; ++i) {
            CommentBean commentBean = mCommentList.get(i);
            if (commentId == commentBean.getCommentId()) {
                mCommentList.remove(i);
                //删除前如果总评论数大于5条且只显示了部分评论，删除之后需要重新获取评论列表
                boolean isShowViewMoreComment = isShowViewMoreComment();
                --mCommentTotalNum;
                updateCommentAdapter();
                if (isShowViewMoreComment) {
                    if (!mIsCanShowMoreComment) {
                        int commentSize = CollectionUtil.size(getShowCommentList());
                        // Once the collapsed view falls below DEFAULT_COMMENT_SIZE while more
                        // exist, the list is reloaded from the first page.
                        if (commentSize < DEFAULT_COMMENT_SIZE) {
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    } else {
                        //如果点击加载更多评论之后删除，才会走到这里，那么最后一个评论删除之后，加评论列表
                        int showSize = CollectionUtil.size(getShowCommentList());
                        // In the expanded view a reload happens only once no loaded comment is
                        // left.
                        if (showSize <= 0) {
                            mLastCommentId = 0;
                            getCommentList();
                        }
                    }
                }

                // Count, visibility and Callback are updated whether or not a reload was started;
                // a reload updates them again when it returns.
                showCommentTotalNumInfo();
                checkFavorNamesAndJudgeAndCommentViewVisibility();
                if (mCallback != null) {
                    mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
                }
                break;
            }
        }
    }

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

        //收到删除record广播，如果ClockHomeworkAddNewCommentWidgetNew还在，应该立即销毁
        if (mClockHomeworkAddNewCommentDialogFragment != null) {
            mClockHomeworkAddNewCommentDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddClockHomeworkCommentSuccessEvent(AddClockHomeworkCommentSuccessEvent event) {
        // The input dialog is closed before the id checks, so an open input in this widget closes
        // on any successful add, even one for another record.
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


        // When the view-more entry is not showing, the new comment is appended to the loaded list
        // and the total grows by one; when it is showing, only the total grows and the list is
        // left as it is. For example, a total of 3 becomes a list and total of 4, while a total of
        // 9 with 5 shown becomes 10 with the list unchanged.
        if (!isShowViewMoreComment()) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }
            mCommentList.add(commentBean);
            ++mCommentTotalNum;
            if (mCommentAdapter != null) {
                updateCommentAdapter();
            } else {
                // The first comment on a record that had none builds the adapter here, since
                // setData left it null.
                mCommentAdapter = new CommentAdapter(mContext, getShowCommentList(), isShowViewMoreComment(),
                        mIsTeacher, mUserId, mUserType);
                mCommentAdapter.setCallBack(this);
                mRvComment.setAdapter(mCommentAdapter);
            }
        } else {
            ++mCommentTotalNum;
        }

        showCommentTotalNumInfo();
        checkFavorNamesAndJudgeAndCommentViewVisibility();

        if (mCallback != null) {
            mCallback.onNewCommentInfo(mCommentList, mCommentTotalNum);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCallback2(Callback2 callback2) {
        mCallback2 = callback2;
    }

    public void setClickCommentTypeListener(ClickCommentTypeListener clickCommentTypeListener) {
        mClickCommentTypeListener = clickCommentTypeListener;
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
    }

    @Override
    public void close() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showLongToast(String msg) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void showProgress(boolean cancelable) {
    }

    @Override
    public void showProgress(boolean cancelable, String msg) {
    }

    @Override
    public void showToast(int resId) {
    }

    @Override
    public void showToast(String msg) {
    }

    /**
     * Receives this widget's changes through the methods below and, through the extended
     * interface, the text widget's expand and collapse clicks with their position.
     */
    public interface Callback extends ClassCircleTextContentWidget.ExpandOrCollapseClickListener {
        void onViewMoreCommentClicked();

        void onJudgeClicked(String workId, int recordId, JudgementModel judgementModel);

        void onNewCommentInfo(List<CommentBean> newCommentList, int newTotalNum);

        void onNewFavInfo(List<FavBean> newFavList);

        /**
         * Reports whichever player was toggled, the record audio or the judgement audio, with the
         * item position; the judgement audio always reports a time of 0.
         */
        void onPlayOrPauseClicked(IAudioPlayViewListener audioPlayView, int position, boolean isPlaying, long currentTime);

        void onNewJudgementModel(JudgementModel judgementModel);
    }

    public interface Callback2 {
        void onViewMoreCommentClicked();

        void onJudgeClicked(String workId, int recordId, JudgementModel judgementModel);

        /**
         * Returning true skips this widget's loading dialog for the comment list request.
         */
        boolean onGetCommentListStart();

        void onGetCommentListReturned(CommentListResponse response);

        void onGetCommentListError(ApiException e);

        /**
         * commentNum is the size of the loaded list after the page was merged, pageSize is
         * PAGE_SIZE and totalNum is the current total.
         */
        void handleGetCommentListSuccess(int commentNum, int pageSize, int totalNum);
    }

    public interface ClickWidgetNewListener{
        /**
         * Receives each newly created comment input widget with the record's position.
         */
        void clickWidget(ClockHomeworkAddNewCommentWidgetNew clockHomeworkAddNewCommentWidgetNew,int position);
    }

    public interface ClickCommentTypeListener{
        /**
         * Called after the comment input dialog has been shown.
         */
        void clickComment();
    }
}
