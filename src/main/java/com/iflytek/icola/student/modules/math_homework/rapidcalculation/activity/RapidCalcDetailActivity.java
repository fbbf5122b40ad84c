/*
 * Shows the graded result of a rapid-calculation homework: the score and class averages, the class
 * rank, the teacher's comment and bean reward, a text or audio tip, and a grid of the student's
 * answer photos. start() puts the work id and title in the intent, initData reads them, and
 * initView binds the views and calls reloadData, which asks the detail presenter for the report.
 * The presenter calls back into the onGetReport* methods, and the detail callback stores
 * mDataBean. displayDetail, the feedback-event handler and the jump to the review screen all read
 * that shared state. Claiming beans runs from the reward view's button through doGetBeans to the
 * onReceiveBeans* callbacks.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.icola.module_math.modules.auto_assess.event.FeedBackErrorSuccessEvent;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter.RapidCalcDetailPicAdapter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.iview.IRapidCalcDetailView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.presenter.RapidCalcDetailPresenter;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.view.RapidCalcHomeworkReportScoreView;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response.RapidCalcReportHeadResponse;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口算-批改结果
 */
public class RapidCalcDetailActivity extends StudentBaseMvpActivity implements IRapidCalcDetailView, IReceiveWorkBeansView{
    /**
     * Built lazily by showLoadingDialog and reused for every later claim.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Intent keys: start writes them and initData reads them.
     */
    private static final String EXTRA_HOMEWORK_ID = "homework_id";
    private static final String EXTRA_HOMEWORK_TITLE = "homework_title";

    private RapidCalcHomeworkReportScoreView mScoreView;
    private HomeworkReportCommentAndRewardView mCommentAndRewardView;
    private View mDetailContainer;
    private TextView mTvSubmitTime;
    private TextView mTvTitle;
    private RecyclerView mPicContainer;
    /**
     * Holds the payload of the last successful detail response. It is null until that response
     * arrives, which the feedback handler checks.
     */
    private RapidCalcDetailResponse.DataBean mDataBean;
    private String mWorkId;
    private String mTitle;
    private View mBottomSpaceView;
    /**
     * Cached so the same Runnable instance is posted both from initView and after the detail
     * arrives.
     */
    private Runnable mResizeDetailContainerRunnable;

    private RapidCalcDetailPresenter mRapidCalcDetailPresenter;
    private ReceiveWorkBeansPresenter mReceiveBeanPresenter;
    private AudioPlayView mAudioPlayView;
    private TextView mTvTips;
    /**
     * Bean count from the detail response, reused after a successful claim for the reward view and
     * the dialog.
     */
    private int mBeanCount;

    public static void start(Context context, String workId, String title) {
        start(context, workId, title, false);
    }
    public static void start(Context context, String workId, String title, boolean isFromBack) {
        Intent intent = new Intent(context, RapidCalcDetailActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, workId);
        intent.putExtra(EXTRA_HOMEWORK_TITLE, title);
        // With CLEAR_TOP, an existing instance of this activity in the task is brought forward and
        // the activities above it are finished, instead of a new copy being stacked.
        if (isFromBack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)  ;
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_check_detail_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_rapid_calc_check_detail;
    }

    @Override
    public void initData() {
        // Either extra may be null. The title is only shown if non-empty, and a non-empty server
        // title replaces it later.
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOMEWORK_TITLE);
    }

    @Override
    public void initView() {
        // The header in this layout must be a LeftIconHeader, or this cast throws.
        mHeader = (BaseHeader) $(R.id.header);
        mTvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        mScoreView = ($(R.id.homework_report_score));
        mCommentAndRewardView = ($(R.id.homework_report_comment_and_reward));
        mDetailContainer = $(R.id.homework_report_detail_container);

        mTvSubmitTime = $(R.id.tv_submit_time);
        mPicContainer = $(R.id.rv_container);
        mBottomSpaceView = $(R.id.bottom_space);
        mTvTips = $(R.id.tv_tip);
        mAudioPlayView = $(R.id.audio_play);
        mAudioPlayView.hideDelete(true);

        // Posting defers the resize until after layout, so the screen position and measured
        // heights it reads are real.
        mDetailContainer.post(resizeDetailContainerRunnable());

        // This may finish the activity at once when there is no network.
        reloadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                doGetBeans();
            }
        });
    }

    @Override
    public void onReceiveBeansStart() {
        showLoadingDialog("领取中...");
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse response) {
        dismissLoadingDialog();
        // On failure the dialog is closed and nothing else changes. The reward view still offers
        // the claim.
        if (!response.isOK()) {
            return;
        }

        // Reading playback is started only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This reading is stopped again in onDestroy.
            LocalMediaService.startReading(this, 1);
        }
        // The reward view is marked as received before the dialog shows the count taken from the
        // last detail response.
        updateBeanReceived();
        new ReceiveBeanDialog.Builder(this)
                .setBeanCount(mBeanCount)
                .setSubmitType(0)
                .build()
                .show();
    }

    @Override
    public void onReceiveBeansError(ApiException error) {
        dismissLoadingDialog();
        // Error messages use a long toast, unlike the common toasts elsewhere.
        showWarning(error.getDisplayMessage());
    }

    /**
     * 获取报告头数据
     */
    @Override
    public void onGetReportHeadReturned(RapidCalcReportHeadResponse response) {
        // Of the head data, only the rank is used.
        if (!response.isOK()) {
            showToast(response.msg);
            return;
        }

        RapidCalcReportHeadResponse.DataBean dataBean = response.getData();
        mScoreView.setRank(dataBean.getRank());
    }

    /**
     * 获取口算批改结果详情
     */
    @Override
    public void onGetReportDetailReturned(RapidCalcDetailResponse response) {
        if (!response.isOK()) {
            showToast(response.msg);
            return;
        }

        mDataBean = response.getData();
        // A success response without data is treated as invalid, leaving the screen unfilled.
        if (mDataBean == null) {
            showToast(R.string.student_comment_alert_data_invalid);
            return;
        }
        // The server title wins over the intent title, but only when it is non-empty.
        if (!TextUtils.isEmpty(mDataBean.getTitle())){
            mTitle = mDataBean.getTitle();
            mTvTitle.setText(mTitle);
        }

        long submitTime = mDataBean.getSubmittime();
        // Zero means no submit time. In that case the text view keeps whatever visibility the
        // layout gives it.
        if (submitTime != 0L) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time,
                    TimeHelper.getFriendlyTime4Chinese(submitTime)));
        }
        updateCommentAndReward(mDataBean.getComments(), mDataBean.getBean(), mDataBean.isBeanReceived());
        // Posted again because the filled-in content changes the container's position and the
        // bottom space.
        mDetailContainer.post(resizeDetailContainerRunnable());
        // This must come after mDataBean is assigned, because displayDetail reads it without a
        // null check.
        displayDetail();
    }

    @Override
    public void onGetReportError(ApiException error) {
        // Any failure to load the report closes the screen after the toast.
        showToast(error.getDisplayMessage());
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tip audio is released whenever the screen is paused.
        if (mAudioPlayView != null) {
            mAudioPlayView.releaseAudio();
        }
    }

    @Override
    public void showLoadingDialog(@Nullable String message) {
        // The dialog is made non-cancelable so it stays up until the claim callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        // The title is reset on every call, so one dialog can serve different messages.
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Marks the matching question as fed back, so the JSON built the next time the review screen
     * opens carries isfeedback true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onFeedBackErrorSuccessEvent(FeedBackErrorSuccessEvent event){
        // Events that arrive before the detail has loaded are ignored.
        if (mDataBean == null) return;
        // The image index is used against the full myanswer list, the same indexing as the
        // per-answer list handed to the review screen.
        int imageIndex = event.getImageIndex();
        String queId = event.getQueId();
        List<RapidCalcDetailResponse.DataBean.MyanswerBean> myanswer = mDataBean.getMyanswer();
        String sourceId = myanswer.get(imageIndex).getResourceId();
        List<RapidCalcDetailResponse.DataBean.QuesBean> ques = mDataBean.getQues();
        int size = ques.size();
        // Only the first question matching both the answer's source id and the event's question id
        // is flagged.
        for (int i = 0; i < size; i++) {
            RapidCalcDetailResponse.DataBean.QuesBean quesBean = ques.get(i);
            if(TextUtils.equals(quesBean.getSourceId(),sourceId) && TextUtils.equals(quesBean.getQueId(),queId)) {
                quesBean.setIsfeedback(true);
                break;
            }
        }

    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showCommonToast(this, msg);
    }

    @Override
    public void showToast(int msg) {
        ToastHelper.showCommonToast(this, msg);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalMediaService.stopReading(this);
    }

    private void reloadData() {
        // When offline, no request is made. The screen shows a toast and closes.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast(R.string.error_network_hint);
            finish();
            return;
        }
        // A new presenter is made if none exists or the old one was detached.
        if (mRapidCalcDetailPresenter == null || mRapidCalcDetailPresenter.isDetached()) {
            mRapidCalcDetailPresenter = new RapidCalcDetailPresenter(this);
        }
        // Only the detail request is issued here. Rank is applied only if onGetReportHeadReturned
        // is called.
        mRapidCalcDetailPresenter.getStuHomeworkDetail(mWorkId);
    }

    private void setupPicContainer() {
        // This reads the measured width, so it must run after layout, which is why displayDetail
        // posts it.
        int containerWidth = ViewUtils.getWidth(mPicContainer);
        int imgWidth =  getResources().getDimensionPixelSize(R.dimen.dimen_148);
        // Example: a 720px container with 148px images gives 4 columns (592px). The 128px left
        // over is split over 5 gaps, giving spacing 25 after integer division.
        int spanCount = containerWidth / imgWidth;
        int spacing = (containerWidth - imgWidth * spanCount) / (spanCount + 1);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL,
                false);
        mPicContainer.setLayoutManager(gridLayoutManager);
        // The spacing was computed over spanCount + 1 gaps, which covers both outer edges as well
        // as the gaps between columns.
        mPicContainer.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                spacing, true));
        mPicContainer.setHasFixedSize(true);
    }

    private Runnable resizeDetailContainerRunnable() {
        // Created once, so every post hands the view the same object.
        if (mResizeDetailContainerRunnable == null) {
            mResizeDetailContainerRunnable = new Runnable() {
                @Override
                public void run() {
                    resizeDetailContainer();
                }
            };
        }
        return mResizeDetailContainerRunnable;
    }

    private void resizeDetailContainer() {
        int location[] = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        // Example: screen height 1920, container top at y 600 and bottom space 100 give a minimum
        // height of 1220. That way the container reaches at least down to the bottom spacer.
        int minHeight = TDevice.getScreenHeight() - location[1] - mBottomSpaceView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(minHeight);
    }

    private void updateBeanReceived() {
        // Passing true shows the beans as already received.
        mCommentAndRewardView.setBeanCount(mBeanCount, true);
    }

    private void updateCommentAndReward(String comment, int beanCount, boolean isBeanReceived) {
        mBeanCount = beanCount;
        // The whole block is hidden only when there is no comment and zero beans. Otherwise both
        // the comment and the bean state are set.
        if (TextUtils.isEmpty(comment)
                && mBeanCount == 0) {
            mCommentAndRewardView.setVisibility(View.GONE);
        } else {
            mCommentAndRewardView.setVisibility(View.VISIBLE);
            mCommentAndRewardView.setComment(comment);
            mCommentAndRewardView.setBeanCount(mBeanCount, isBeanReceived);
        }
    }

    private void doGetBeans() {
        // The analytics event is logged before each claim request, whatever its result.
        StudentUmengEvent.MathTraining.hwDetailClickReceiveSmartBean(this);
        if (mReceiveBeanPresenter == null || mReceiveBeanPresenter.isDetached()) {
            mReceiveBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        // The claim is made for the current user and this work id.
        mReceiveBeanPresenter.receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    /**
     * 显示批改结果
     */
    private void displayDetail() {
        mScoreView.setCorrectRate(mDataBean.getScore());
        mScoreView.setCorrectCount(mDataBean.getRightcount(), mDataBean.getQuecount());
        mScoreView.setAverageCorrectRate(mDataBean.getClassRightRate());
        mScoreView.setAverageCorrectCount(mDataBean.getClassRightCount(), mDataBean.getClassQueCount());

        List<RapidCalcDetailResponse.DataBean.TipsBean> tips = mDataBean.getTips();
        // Only the first tip is shown. A type other than 0 or 1 leaves both views as they were.
        if (!CollectionUtil.isEmpty(tips)) {
            RapidCalcDetailResponse.DataBean.TipsBean tipsBean = tips.get(0);
            int resType = tipsBean.getResType();
            // 0: text tip, 1: audio tip
            if(resType == 0){
                mTvTips.setVisibility(View.VISIBLE);
                mAudioPlayView.setVisibility(View.GONE);
                mTvTips.setText(tipsBean.getContent());
            }else if (resType == 1){
                mTvTips.setVisibility(View.GONE);
                mAudioPlayView.setVisibility(View.VISIBLE);
                // Multiplying by the long 1000L keeps the length multiplication in long
                // arithmetic.
                mAudioPlayView.initData(tipsBean.getTimelength() * 1000L, CommonUtils.getFsUrl(tipsBean.getContent()));
            }
        }else {
            // Without tips, the default tip text is shown.
            mTvTips.setVisibility(View.VISIBLE);
            mAudioPlayView.setVisibility(View.GONE);
            mTvTips.setText(R.string.math_submit_homework_tip);
        }

        List<RapidCalcDetailResponse.DataBean.MyanswerBean> myanswer = mDataBean.getMyanswer();
        // The adapter gets only answers with a non-empty source URL, so grid positions can differ
        // from myanswer indices.
        RapidCalcDetailPicAdapter rapidCalcDetailPicAdapter = new RapidCalcDetailPicAdapter(this, getSourceUrls(myanswer));
        mPicContainer.setAdapter(rapidCalcDetailPicAdapter);
        // Grid setup waits for layout because it needs the container's width.
        mPicContainer.post(new Runnable() {
            @Override
            public void run() {
                setupPicContainer();
            }
        });

        rapidCalcDetailPicAdapter.setItemClickListener(new RapidCalcDetailPicAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String pic) {
                // The grid position is converted to a myanswer index, because the review list is
                // built over every answer.
                jumpToMathAssessReview(toAnswerIndex(position));
            }
        });
    }

    /**
     * Each answer becomes one JSON string holding its sourceUrl and a ques array. The array
     * contains the questions whose sourceId matches the answer's, each with score, text, evaluate,
     * isfeedback and queId.
     */
    private void jumpToMathAssessReview(int position) {
        try {
            List<RapidCalcDetailResponse.DataBean.MyanswerBean> myAnswer = mDataBean.getMyanswer();
            ArrayList<String> inputDatas = new ArrayList<>();
            if(myAnswer != null){
                for (int i = 0; i < myAnswer.size() ; i++) {
                    JSONObject myanswerPlus = new JSONObject();
                    RapidCalcDetailResponse.DataBean.MyanswerBean bean = myAnswer.get(i);
                    // A null answer keeps an empty source id.
                    String sourceId = "";
                    if (bean != null) {
                        sourceId = bean.getResourceId();
                    }
                    myanswerPlus.put("sourceUrl", myAnswer.get(i).getSourceUrl());
                    JSONArray quesArray = new JSONArray();
                    for (int j = 0; j < mDataBean.getQues().size(); j++) {
                        RapidCalcDetailResponse.DataBean.QuesBean quesBean = mDataBean.getQues().get(j);
                        if(quesBean != null && quesBean.getSourceId().equals(sourceId)){
                            if (quesBean == null) continue;
                            JSONObject quesJSON = new JSONObject();

                            quesJSON.put("score", quesBean.getScore());
                            quesJSON.put("text", quesBean.getText());
                            // evaluateInfo is parsed as JSON array text. If parsing fails, a
                            // JSONException aborts the launch.
                            quesJSON.put("evaluate", new JSONArray(quesBean.getEvaluateInfo()));
                            quesJSON.put("isfeedback",quesBean.isIsfeedback());
                            quesJSON.put("queId", quesBean.getQueId());
                            quesArray.put(quesJSON);
                        }
                    }
                    myanswerPlus.put("ques", quesArray);
                    inputDatas.add(myanswerPlus.toString());
                }
            }
            // position here is the myanswer index from toAnswerIndex.
            MathAssessReviewActivity2.start(this,inputDatas, position,mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Empty URLs are skipped and order is kept. Null or empty input gives an empty list.
     */
    private List<String> getSourceUrls(List<RapidCalcDetailResponse.DataBean.MyanswerBean> myanswerBeans) {
        List<String> pics = new ArrayList<>();
        pics.clear();
        if(myanswerBeans != null && myanswerBeans.size() > 0){
            for (int i = 0; i < myanswerBeans.size(); i++) {
                RapidCalcDetailResponse.DataBean.MyanswerBean myanswerBean = myanswerBeans.get(i);
                if (!TextUtils.isEmpty(myanswerBean.getSourceUrl())) {
                    pics.add(myanswerBean.getSourceUrl());
                }
            }
        }
        return pics;
    }

    private void showWarning(String text) {
        ToastHelper.showCommonToast(this, text, Toast.LENGTH_LONG);
    }

    /**
     * Maps a grid position (answers with a non-empty sourceUrl) to its index in myanswer.
     */
    private int toAnswerIndex(int position) {
        List<RapidCalcDetailResponse.DataBean.MyanswerBean> myanswer = mDataBean.getMyanswer();
        // Starting at -1 makes the first non-empty answer count as position 0. Example: URLs "a",
        // "", "b" with position 1 give count 0 at i 0, skip i 1, then count 1 at i 2, so the
        // result is 2.
        int count = -1;
        for (int i = 0; myanswer != null && i < myanswer.size(); i++) {
            if (!TextUtils.isEmpty(myanswer.get(i).getSourceUrl()) && ++count == position) {
                return i;
            }
        }
        // When no answer matches, the position is returned unchanged.
        return position;
    }
}
