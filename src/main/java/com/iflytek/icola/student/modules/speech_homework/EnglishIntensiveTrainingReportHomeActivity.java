/*
 * Shows a student's report for one English intensive-training homework and lets the student claim
 * reward beans or withdraw the work to redo it. The homework id and display extras come in through
 * the Intent built by start(). HomeworkReportPresenter delivers head info, which stores the class
 * dimensions, and detail data, which fills the header, submit time, comment and reward, a numbered
 * list of per-question rows and, when class dimensions are already stored, a radar chart. A sticky
 * submit-success event, received on EventBus registration, sets a flag so the bean animation plays
 * once the detail arrives. Withdrawing goes through WorkBackPresenter and claiming beans through
 * ReceiveWorkBeansPresenter, each answering through the callbacks below.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.model.RadarModel;
import com.iflytek.icola.lib_common.widget.RadarView;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.view_binder.HomeworkReportItemViewBinder;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseEnglishStudentReportHeaderView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.event.EnglishListenSpeakWorkSubmitSuccessEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.IHomeworkReportView;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishIntensiveTrainingReportDetailActivity;
import com.iflytek.icola.student.modules.speech_homework.presenter.HomeworkReportPresenter;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SentenceItemDecoration;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view for three presenters at once; each presenter calls back into the matching
 * interface methods below, all of which update this activity's views directly.
 */
public class EnglishIntensiveTrainingReportHomeActivity extends StudentBaseMvpActivity
        implements IHomeworkReportView, IReceiveWorkBeansView, IWorkBack {
    private static final String EXTRA_HOMEWORK_ID = "homework_id";
    private static final String EXTRA_HOMEWORK_TITLE = "homework_title";
    private String mHomeworkId;

    /**
     * Extra keys are shared by start(), which writes them, and initData(), which reads them back.
     */
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    public static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";
    /**
     * Falls back to 207 when the extra is missing, and is passed unchanged to the card activity
     * when the work is withdrawn.
     */
    private int workType;
    //领取翻卡豆相关
    private boolean mShowReceiveDialog = false;
    /**
     * Bean count carried by the sticky submit event; showReceiveBeans() resets it to 0 after use.
     */
    private int mBeans=0;
    private String mTitle;
    private String mTeacherName;
    /**
     * Kept only to forward to the card activity, so a redo keeps the same clear-top behaviour as
     * the original launch.
     */
    private boolean mIsClearTop;

    private LeftIconRightTextHeader header;
    private ImageView mIvHeadBg;
    private ChineseEnglishStudentReportHeaderView mScoreView;
    private HomeworkReportCommentAndRewardView mCommentAndRewardView;
    private View mDetailContainer;
    /**
     * Replaced on every successful detail response and read by convertData(), showAIAnalysisView()
     * and enterDetail(), so those must run only after a detail has arrived.
     */
    private WorkDetailResponse.DataBean mHomeworkData;
    private RecyclerView rvContainer;
    private MultiTypeAdapter mAdapter;
    private TextView mTvSubmitTime;
    /**
     * Bean count from the latest detail response; it is what the animation shows after a
     * successful manual claim.
     */
    private int mBeanCount;
    private View mBottomSpaceView;
    private EmptyView mBackEmptyView;
    private LoadingDialog mLoadingDialog;

    private View mAIAnalysisContainer;
    private RadarView mAIAnalysisView;

    private TextView mTvRight;
    private TextView mTvTitle;

    /**
     * One row of the report list; mTitle is rewritten in place by formatTitle() to carry its
     * running number.
     */
    private static class ItemData implements HomeworkReportItemViewBinder.HomeworkReportItem {
        String mType;
        String mTitle;
        String mChapterName;
        double mScore;

        ItemData(String type, String title, String chapterName, double score) {
            this.mType = type;
            this.mTitle = title;
            this.mChapterName = chapterName;
            this.mScore = score;
        }

        @Override
        public String title() {
            return mTitle;
        }

        @Override
        public String chapterName() {
            return mChapterName;
        }

        @Override
        public int iconResId() {
            // Word question types get the word icon, type code "20113" gets the
            // situational-dialogue icon, and every other type falls back to the read-aloud icon.
            if (CommonAppConst.QuestionType.isWordQuestion(this.mType)) {
                return R.drawable.student_icon_english_listening_speaking_practice_report_word;
            } else if (TextUtils.equals(this.mType, "20113")) {
                return R.drawable.student_icon_english_listening_speaking_practice_report_situational_dialogue;
            } else {
                return R.drawable.student_icon_english_listening_speaking_practice_report_read_aloud;
            }
        }

        @Override
        public double score() {
            return mScore;
        }

        @Override
        public boolean isChinese() {
            // Every row reports itself as non-Chinese with resource type 0, so the shared binder
            // always takes its English path.
            return false;
        }

        @Override
        public int resType() {
            return 0;
        }
    }

    /**
     * Rows in display order; convertData() appends to it and the adapter and enterDetail() index
     * into it.
     */
    private List<ItemData> mDataList = new ArrayList<>();
    /**
     * Set by the head response and read by the detail response, so the radar chart depends on head
     * data having arrived first.
     */
    private SpeechReportHeadInfoResponse.DataBean.Dimension mClassDimension;
    private HomeworkReportPresenter mReportPresenter;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    private WorkBackPresenter mWorkBackPresenter;

    /**
     * Convenience overload that launches without clearing the task top.
     */
    public static void start(
            Context context,
            @NotNull String homeworkId,
            @Nullable String title,
            String teahcerName,
            int workType) {
        start(context, homeworkId, title, teahcerName, false, workType);
    }

    /**
     * The title extra is written only when non-null, so initView() leaves the layout's default
     * header title in place when none is given.
     */
    public static void start(
            Context context,
            @NotNull String homeworkId,
            @Nullable String title,
            String teacherName,
            boolean isClearTop,
            int workType) {
        Intent intent = new Intent(context, EnglishIntensiveTrainingReportHomeActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        if (title != null) {
            intent.putExtra(EXTRA_HOMEWORK_TITLE, title);
        }
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        if(isClearTop){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_english_intensive_training_report_home_activity;
    }

    /**
     * initView() uses mAdapter and mTitle set here, so this must run before it.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOMEWORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP,false);
        workType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE,207);

        // Passes the adapter position of the tapped row; enterDetail() checks it against
        // mDataList.
        HomeworkReportItemViewBinder.OnItemClickListener listener =
                holder -> enterDetail(holder.getAdapterPosition());

        mAdapter = new MultiTypeAdapter();
        // Rows are registered under the binder's item interface, and the debug assertion in
        // onGetReportDetailReturned() checks that every ItemData resolves to it.
        mAdapter.register(
                HomeworkReportItemViewBinder.HomeworkReportItem.class,
                new HomeworkReportItemViewBinder(listener));
    }

    @Override
    public void initView() {
        header = $(R.id.header);
        mAIAnalysisContainer = $(R.id.ai_analysis_container);
        mAIAnalysisView = $(R.id.radar_view);

        mTvRight = header.getTvRight();
        // The header's right text becomes the redo button that opens the withdraw confirmation.
        mTvRight.setText(R.string.re_do);
        mTvRight.setTextColor(getResources().getColor(R.color.color_font_emphasize_4));

        mTvTitle = header.getTvTitle();
        if(!TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(mTitle);
        }

        // The back button clears every sticky EventBus event before finishing, so a leftover
        // submit event is not replayed to the next report screen.
        header.setOnTitleClickListener(
                new BaseHeader.OnTitleClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        EventBus.getDefault().removeAllStickyEvents();
                        if (EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().unregister(this);
                        }
                        EnglishIntensiveTrainingReportHomeActivity.this.finish();
                    }

                    @Override
                    public void onRightClick(View v) {
                        showWorkBackHintDialog();
                    }
                });

        mIvHeadBg = $(R.id.head_bg);
        mScoreView = $(R.id.homework_report_score);
        mCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        mDetailContainer = $(R.id.homework_report_detail_container);
        mTvSubmitTime = $(R.id.tv_submit_time);
        mBackEmptyView = $(R.id.back_empty_view);
        rvContainer = $(R.id.rv_container);
        // The list does not take part in nested scrolling itself.
        rvContainer.setNestedScrollingEnabled(false);
        rvContainer.addItemDecoration(
                new SentenceItemDecoration(
                        this, RecyclerView.VERTICAL, R.drawable.student_shape_line, 0));
        rvContainer.setAdapter(mAdapter);
        mBottomSpaceView = $(R.id.bottom_space);
        // Posted so it runs after layout, when getLocationOnScreen() and measured heights hold
        // real values.
        mDetailContainer.post(resizeDetailContainerRunnable());
        // Registering here also delivers any pending sticky submit event right away, so the bean
        // flag is set before reloadData() asks for the detail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Clears all sticky events, not only the submit event, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The reward view's claim button triggers the bean request.
        mCommentAndRewardView.setGetBeanListener(
                () -> {
                    doGetBeans();
                });
    }

    /**
     * Bottom sheet with a single action; choosing it starts the withdraw request.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(
                        new BottomDialogFragment.DialogItem<>(
                                getString(R.string.student_back_homework),
                                ContextCompat.getColor(this, R.color.color_font_striking_2),
                                v -> {
                                    reDoColorful();
                                }))
                .build()
                .show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");
    }

    private void reDoColorful() {
        // A presenter is rebuilt when missing or detached, so a request is never sent through a
        // detached one.
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mHomeworkId);
    }

    @Override
    public void onWorkBackStart() {
        showLoadingDialog(getResources().getString(R.string.student_re_backing_work));
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        // A non-OK response only closes the loading dialog; on success the card screen opens for a
        // redo, other subscribers get an UpdateHomeworkEvent for this homework, and this report
        // closes.
        dismissLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        EnglishIntensiveTrainingCardActivity.start(_this(),mHomeworkId,mTitle,mTeacherName,mIsClearTop,workType);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
        finish();
    }

    @Override
    public void onWorkBackError(ApiException error) {
        dismissLoadingDialog();
        // Four codes just toast the server message; -2038 and -2001 switch to the empty view with
        // their own hints; -2045 is handled exactly like a successful withdraw; -2035 toasts and
        // posts the update event but stays here; anything else shows a generic failure toast.
        switch (error.getCode()) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(error.getDisplayMessage());
                break;

            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(
                        R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.color_back_error_hint));
                break;

            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(
                        R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.student_color_delete_hint));
                break;

            case -2045:
                EnglishIntensiveTrainingCardActivity.start(_this(),mHomeworkId,mTitle,mTeacherName,mIsClearTop,workType);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
                finish();
                break;

            case -2035:
                showToast(error.getDisplayMessage());
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
                break;

            default:
                showToast(R.string.student_re_do_colorful_failed);
                break;
        }
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showToast(this, getString(resId));
    }

    @Override
    public void showToast(String text) {
        ToastHelper.showToast(this, text);
    }

    @Override
    public void showLoadingDialog(@Nullable String message) {
        // Skipped once the activity is finishing or destroyed, since a dialog cannot be shown on a
        // window that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built lazily once and reused; it cannot be cancelled by the user, so only
        // dismissLoadingDialog() closes it.
        if (mLoadingDialog == null) {
            mLoadingDialog =
                    new LoadingDialog.Builder(this)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .build();
        }
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onGetReportHeadReturned(@NotNull SpeechReportHeadInfoResponse response) {
        if (!response.isOK()) {
            showToast(response.msg);
            return;
        }

        SpeechReportHeadInfoResponse.DataBean headData = response.getData();
        double score = headData.getScore();

        mScoreView.setHeadData(
                headData.getExcutetime(),
                headData.getAvgtime(),
                headData.getScore(),
                headData.getAvgscore());

        // Scores under 60 get the bad header background; for example 59.5 does and 60 does not.
        mIvHeadBg.setImageResource(
                score < 60
                        ? R.drawable.student_bg_report_header_bad
                        : R.drawable.student_bg_report_header);

        mClassDimension = headData.getDimension();
    }

    @Override
    public void onGetReportDetailReturned(@NotNull WorkDetailResponse response) {
        if (!response.isOK()) {
            showToast(response.msg);
            return;
        }

        mHomeworkData = response.getData();

        // An OK response with no data is treated as invalid and stops before any view is filled.
        if (mHomeworkData == null) {
            showToast(R.string.student_comment_alert_data_invalid);
            return;
        }

        //领取翻卡豆
        if(mShowReceiveDialog){
            // Plays the bean animation with the count from the sticky submit event, only when that
            // event arrived since the last animation.
            showReceiveBeans(mBeans);
        }

        // A non-empty server title replaces the one passed in the Intent.
        if(!TextUtils.isEmpty(mHomeworkData.getTitle())){
            mTitle = mHomeworkData.getTitle();
            mTvTitle.setText(mTitle);
        }

        // 展示 提交时间/延迟提交时间
        long submitTime = mHomeworkData.getSubmittime();
        long endTime = mHomeworkData.getEndtime();
        // A submit time of 0 leaves the label at its layout visibility; otherwise submitting after
        // the end time shows the late text, for example end 1000 and submit 1500, while equal
        // times count as on time.
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);

            if (endTime < submitTime) {
                mTvSubmitTime.setText(
                        getResources()
                                .getString(
                                        R.string.student_homework_report_submit_time_delay,
                                        TimeHelper.getFriendlyTime4Chinese(submitTime)));
            } else {
                mTvSubmitTime.setText(
                        getResources()
                                .getString(
                                        R.string.student_homework_report_submit_time,
                                        TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }

        updateCommentAndReward(
                mHomeworkData.getComments(),
                mHomeworkData.getBean(),
                mHomeworkData.isBeanReceived());

        // The header content may have changed height, so the minimum height is recomputed after
        // the next layout.
        mDetailContainer.post(resizeDetailContainerRunnable());

        // convertData() is the first operand, so it always runs and fills mDataList; the chart
        // appears only when at least one non-word question exists and the class dimension is
        // present and not empty.
        if (convertData()
                && mClassDimension != null
                && !mClassDimension.isEmptyData()) {
            showAIAnalysisView();
        } else {
            hideAIAnalysisView();
        }

        mAdapter.setItems(mDataList);

        // Debug builds check that every row type has a binder, which fails fast instead of
        // crashing later during binding.
        if (TDevice.isApkDebugable()) {
            if (!mDataList.isEmpty()) {
                MultiTypeAsserts.assertAllRegistered(mAdapter, mDataList);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds two radar series, the student's own and the class average, each with the same four
     * labels in the same order so their points share axes; values are rounded to whole numbers
     * (72.5 becomes 73) on a scale whose maximum is 100.
     */
    private void showAIAnalysisView() {
        mAIAnalysisContainer.setVisibility(View.VISIBLE);

        WorkDetailResponse.DataBean.Dimension my = mHomeworkData.getDimension();
        List<RadarModel> d3s = new ArrayList<>();
        Resources resource = getResources();

        List<RadarModel.ToolTip> myToolTips = new ArrayList<>();
        myToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_fluency),
                        (int) Math.round(my.getFluency())));
        myToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_integrity),
                        (int) Math.round(my.getIntegrity())));
        myToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_accuracy),
                        (int) Math.round(my.getAccuracy())));
        myToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_standard),
                        (int) Math.round(my.getStandard())));
        d3s.add(
                new RadarModel(
                        resource.getString(R.string.student_my_read),
                        Color.parseColor("#00BAFF"),
                        myToolTips));

        List<RadarModel.ToolTip> classToolTips = new ArrayList<>();
        classToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_fluency),
                        (int) Math.round(mClassDimension.getFluency())));
        classToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_integrity),
                        (int) Math.round(mClassDimension.getIntegrity())));
        classToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_accuracy),
                        (int) Math.round(mClassDimension.getAccuracy())));
        classToolTips.add(
                new RadarModel.ToolTip(
                        resource.getString(R.string.student_label_standard),
                        (int) Math.round(mClassDimension.getStandard())));
        d3s.add(
                new RadarModel(
                        resource.getString(R.string.student_class_avg),
                        Color.parseColor("#FDB332"),
                        classToolTips));

        mAIAnalysisView.bindData(d3s, 100);
    }

    private void hideAIAnalysisView() {
        mAIAnalysisContainer.setVisibility(View.GONE);
    }

    @Override
    public void onGetReportError(ApiException error) {
        // Only -2038 and -2001 show the empty view with a hint; any other code hides it and toasts
        // the server message.
        switch (error.getCode()) {
            case -2038:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(
                        R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.color_back_error_hint));

                break;

            case -2001:
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(
                        R.drawable.icon_class_circle_class_empty_hint,
                        getResources().getString(R.string.student_color_delete_hint));
                break;

            default:
                mBackEmptyView.setVisibility(View.GONE);
                showToast(error.getDisplayMessage());
                break;
        }
    }

    @Override
    public void onReceiveBeansStart() {
        showLoadingDialog("领取中...");
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        showReceiveBeans(mBeanCount);
    }

    @Override
    public void onReceiveBeansError(ApiException error) {
        dismissLoadingDialog();
        // Errors use the long common toast rather than showToast().
        showWarning(error.getDisplayMessage());
    }

    //领取翻卡豆动画
    private void showReceiveBeans(int beanCount){
        // The flag is cleared first so a later detail response does not replay the animation.
        mShowReceiveDialog = false;
        // From Lollipop on, the media service is started, the reward view marks the beans as
        // received and the bean dialog is shown; older systems get only a short toast with the
        // count.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // 启动服务
            LocalMediaService.startReading(this,1);
            // 改变豆数量
            mCommentAndRewardView.setBeanCount(beanCount, true);
            // 展示豆弹窗
            ReceiveBeanDialog beanDialog = new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(beanCount)
                    .setSubmitType(0)
                    .build();
            beanDialog.show();
        } else {
            Toast.makeText(this,getString(R.string.student_receive_bean_title,beanCount),Toast.LENGTH_SHORT).show();
        }

        // Resets the sticky count once it has been shown.
        mBeans = 0;
    }

    /**
     * Sticky and on the main thread, so an event posted before this screen registered is still
     * delivered on registration; a null event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEnglishListenSpeakWorkSubmitSuccessEvent(EnglishListenSpeakWorkSubmitSuccessEvent entity){
        if(entity != null){
            mShowReceiveDialog = true;
            mBeans = entity.getBeansCount();
        }
    }

    private void showWarning(String message) {
        ToastHelper.showCommonToast(this, message, Toast.LENGTH_LONG);
    }

    private Runnable mResizeDetailContainerRunnable;

    /**
     * Cached so every post() hands over the same Runnable instance.
     */
    private Runnable resizeDetailContainerRunnable() {
        if (mResizeDetailContainerRunnable == null) {
            mResizeDetailContainerRunnable = () -> resizeDetailContainer();
        }

        return mResizeDetailContainerRunnable;
    }

    /**
     * Stretches the detail container to fill the screen below its top edge minus the bottom
     * spacer; for example a screen height of 1920, top 600 and spacer 120 give a minimum height of
     * 1200.
     */
    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        int top = location[1];
        int bottomSpaceHeight = mBottomSpaceView.getMeasuredHeight();
        int vacancy = TDevice.getScreenHeight() - top - bottomSpaceHeight;

        mDetailContainer.setMinimumHeight(vacancy);
    }

    /**
     * The comment and reward block shows when there is a comment or a non-zero bean count, and
     * hides only when both are absent.
     */
    private void updateCommentAndReward(String comment, int beanCount, boolean received) {
        mBeanCount = beanCount;
        if (!TextUtils.isEmpty(comment)
                || mBeanCount != 0) {
            mCommentAndRewardView.setVisibility(View.VISIBLE);
            mCommentAndRewardView.setComment(comment);
            mCommentAndRewardView.setBeanCount(mBeanCount, received);
        } else {
            mCommentAndRewardView.setVisibility(View.GONE);
        }
    }


    /**
     * Requests only the detail; head data reaches onGetReportHeadReturned() separately.
     */
    private void reloadData() {
        reportPresenter().getDetail(mHomeworkId);
    }

    private void doGetBeans() {
        getBeanPresenter().receiveWorkBeans(this,StudentModuleManager.getInstance().getCurrentUserId() ,mHomeworkId);
    }

    /**
     * Questions with no sub-questions are skipped; all word questions are merged into a single row
     * placed first, each sub-question of any other type becomes its own row, and rows are then
     * numbered. Returns true only if at least one non-word question was found.
     */
    private boolean convertData() {
        List<WorkDetailResponse.DataBean.QuesBeanX> quesList = mHomeworkData.getQues();
        if (CollectionUtil.isEmpty(quesList)) {
            return false;
        }

        List<WorkDetailResponse.DataBean.QuesBeanX> wordItems = new ArrayList<>();
        boolean hasArticle = false;

        for (WorkDetailResponse.DataBean.QuesBeanX question : quesList) {
            if (CollectionUtil.isEmpty(question.getQues())) {
                continue;
            }

            //区分单词和朗读
            if (CommonAppConst.QuestionType.isWordQuestion(question.getQtype())) {
                wordItems.add(question);
            } else {
                hasArticle = true;
                mDataList.addAll(convertArticleItems(question));
            }
        }

        ItemData wordData = convertWordItem(wordItems);

        if (wordData != null) {
            mDataList.add(0, wordData);
        }

        formatTitle(mDataList);

        return hasArticle;
    }

    /**
     * Averages over every word in every word question, not per question; for example words scoring
     * 80, 90 and 100 in one question and 70 in another give 340 / 4 = 85.
     */
    private ItemData convertWordItem(List<WorkDetailResponse.DataBean.QuesBeanX> wordItems) {
        if (CollectionUtil.isEmpty(wordItems)) {
            return null;
        }

        double totalScore = 0;
        int count = 0;

        for (WorkDetailResponse.DataBean.QuesBeanX bean : wordItems) {
            for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean word : bean.getQues()) {
                totalScore += word.getScore();
                count++;
            }
        }

        // Guards the division, although the caller only passes questions with at least one word.
        if (count != 0) {
            totalScore /= count;
        }

        return new ItemData(
                "20101",
                getString(R.string.student_label_word_recognition_title),
                null,
                totalScore);
    }

    /**
     * Yields one row per sub-question, titled by question type, with the sub-question's title as
     * chapter name. Types "20112" and "20121" take the sub-question's own score; "20117", "20120"
     * and any other type average their read sentences, and no sentences gives 0.
     */
    private List<ItemData> convertArticleItems(WorkDetailResponse.DataBean.QuesBeanX question) {
        List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> item = question.getQues();
        String qtype = question.getQtype();
        List<ItemData> articleItemList = new ArrayList<>();

        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean bean : item) {
            List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> reads = bean.getRead();
            double score;
            String qname = "";
            if(TextUtils.equals(qtype, "20112")){
                qname = getString(R.string.student_label_article_read_title);
                score = bean.getScore();
            }else if(TextUtils.equals(qtype, "20121")){
                qname = getString(R.string.student_label_custome_article_read_title);
                score = bean.getScore();
            }else{
                if(TextUtils.equals(qtype, "20117")){
                    qname = getString(R.string.student_label_partion_title);
                    if(!CollectionUtil.isEmpty(reads)){
                        double totalScore = 0d;
                        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean:reads) {
                            totalScore += readBean.getScore();
                        }
                        //计算句数
                        int totalCount = reads.size();
                        // The average uses every sentence, including zero scores, so 80, 90 and 0
                        // give 170 / 3 ≈ 56.67; a total of 0 or less yields 0.
                        if(totalScore > 0){
                            score = totalScore / totalCount;
                        }else{
                            score = 0d;
                        }

                    }else{
                        score = 0d;
                    }
                }else if(TextUtils.equals(qtype, "20120")){
                    qname = getString(R.string.student_label_custom_partion_title);
                    if(!CollectionUtil.isEmpty(reads)){
                        double totalScore = 0d;
                        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean:reads) {
                            totalScore += readBean.getScore();
                        }
                        //计算句数
                        int totalCount = reads.size();
                        if(totalScore > 0){
                            score = totalScore / totalCount;
                        }else{
                            score = 0d;
                        }

                    }else{
                        score = 0d;
                    }
                }else{
                    qname = getString(R.string.student_label_situational_dialogue_title);
                    if(!CollectionUtil.isEmpty(reads)){
                        double totalScore = 0d;
                        for (WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean:reads) {
                            totalScore += readBean.getScore();
                        }
                        //计算句数
                        int totalCount = reads.size();
                        if(totalScore > 0){
                            score = totalScore / totalCount;
                        }else{
                            score = 0d;
                        }

                    }else{
                        score = 0d;
                    }
                }
            }

            articleItemList.add(new ItemData(qtype, qname, bean.getTitle(), score));
        }
        return articleItemList;
    }

    /**
     * Prefixes each title with its one-based number, zero-padded to at least two digits: 5 rows
     * give "01 …" to "05 …", 120 rows give "001 …". The titles are changed in place, so each row
     * must pass through here only once.
     */
    private void formatTitle(List<ItemData> datas) {
        int count = datas.size();
        int digitCount = Math.max(String.valueOf(count).length(), 2);
        // The doubled percent signs make the built pattern "%02d %s" for a width of 2.
        String format = String.format(Locale.CHINA, "%%0%dd %%s", digitCount);
        int number = 1;
        for (ItemData data : datas) {
            data.mTitle = String.format(format, number++, data.mTitle);
        }
    }

    private void enterDetail(int position) {
        // Ignores positions past the end of the list; the detail screen receives the row index
        // together with the whole homework data.
        if (position < mDataList.size()) {
            EnglishIntensiveTrainingReportDetailActivity.start(this, position, mHomeworkData);
        }
    }

    private HomeworkReportPresenter reportPresenter() {
        // Recreated when missing or detached, the same rule used for the other two presenters.
        if (mReportPresenter == null || mReportPresenter.isDetached()) {
            mReportPresenter = new HomeworkReportPresenter(this);
        }

        return mReportPresenter;
    }

    private ReceiveWorkBeansPresenter getBeanPresenter() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }

        return mGetBeanPresenter;
    }
}
