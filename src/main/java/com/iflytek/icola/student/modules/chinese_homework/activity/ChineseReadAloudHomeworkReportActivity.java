/*
 * Shows a student's report for a read-aloud or recite homework. The static start method launches
 * it with intent extras, initData reads them and sets up a multi-type list adapter, and initView
 * binds the views, registers with EventBus and calls reloadData. Report results come back through
 * the IChineseHomeworkReportView callbacks. The head callback fills the score header and stores
 * the class-average dimension; the detail callback builds the item list, the comment and bean
 * panel, and the AI-analysis radar, which reads that stored class dimension. A sticky
 * submit-success event can set a pending bean dialog that the detail callback shows, and the
 * header's right button runs a work-back request that either opens a card activity and finishes,
 * or shows a toast or an empty view.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.chinese_report.model.StaticModel;
import com.iflytek.icola.chinese_report.widget.AIAnalysisWithLandWidget;
import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.service.CyxxRuntimeData;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_common.model.RadarModel;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.view_binder.HomeworkReportItemViewBinder;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.chinese_homework.iview.IChineseHomeworkReportView;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseHomeworkReportWrapper;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseHomework;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseQuesCard;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportHeadResponse;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;
import com.iflytek.icola.student.modules.chinese_homework.presenter.ChineseHomeworkReportPresenter;
import com.iflytek.icola.student.modules.chinese_homework.util.ChineseQuestionTypeUtil;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseEnglishStudentReportHeaderView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.event.ChineseReadTrainWorkSubmitSuccessEvent;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SentenceItemDecoration;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChineseReadAloudHomeworkReportActivity extends StudentBaseMvpActivity implements IChineseHomeworkReportView, IReceiveWorkBeansView, IWorkBack {
    /**
     * Intent extra keys shared by start and initData; a key renamed in one place must be renamed
     * in the other or the value silently reads as its default.
     */
    private static final String EXTRA_HOMEWORK_ID = "homework_id";
    private static final String EXTRA_HOMEWORK_TITLE = "homework_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_HOME_WORK_IS_CLEAR_TOP = "extra_home_work_is_clear_top";
    private static final String EXTRA_HOME_WORK_TYPE = "extra_home_work_type";

    private ChineseEnglishStudentReportHeaderView mScoreView;
    private HomeworkReportCommentAndRewardView mCommentAndRewardView;
    private List<ItemData> mDataList = new ArrayList<>();
    private MultiTypeAdapter mAdapter;

    private TextView mTvTitle;
    private TextView mTvSubmitTime;
    private TextView mTvRight;
    private View mDetailContainer;
    /**
     * Created once by resizeDetailContainerRunnable and reused, so each post of the resize step
     * passes the same instance.
     */
    private Runnable mResizeDetailContainerRunnable;
    private View mBottomSpaceView;
    private EmptyView mBackEmptyView;

    private boolean mIsClearTop;
    private String mHomeworkId;
    private String mTitle;
    /**
     * Bean count from the latest detail response; onReceiveBeansReturn shows the receive dialog
     * with this value after a successful claim.
     */
    private int mBeanCount;
    /**
     * Set together with mBeans by the sticky submit-success subscriber and consumed once in
     * onGetReportDetailReturned, which shows the bean dialog and clears the flag.
     */
    private boolean mShowReceiveDialog = false;
    private int mBeans;

    private IChineseHomework mHomework;
    private LoadingDialog mLoadingDialog;
    private View mInternalLoadingContainer;
    private InternalLoadingWidget mInternalLoading;
    private ImageView mIvHeadBg;
    private LinearLayout mLlAIAnalysis;
    private AIAnalysisWithLandWidget mAIAnalysisWidget;
    /**
     * Class-average dimension from the head response; getRadarModels builds the class series from
     * it and showAIAnalysisContainer checks it for emptiness.
     */
    private ChineseReportHeadResponse.DataBean.Dimension mClassDimension;
    private ChineseHomeworkReportPresenter mReportPresenter;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    private String mTeacherName;
    private WorkBackPresenter mWorkBackPresenter;
    /**
     * Read in initData with a default of 301 when the extra is absent; isReciteWorkType and
     * isEnglish derive their answers from it.
     */
    private int mWorkType;

    /**
     * Convenience overload that launches without FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void start(Context context, int workType, @NotNull String homeworkId, @Nullable String title, String teacherName) {
        start(context, workType, homeworkId, title, teacherName, false);
    }

    /**
     * Reads the class name of the current foreground activity and returns without launching when
     * it already contains this class's name, so tapping twice does not stack two reports. Any
     * exception while reading the name also drops the launch. The title extra is only added when
     * non-null, so initData reads null otherwise; isClearTop is both applied as a flag and stored
     * so a later re-do can pass it on.
     */
    public static synchronized void start(Context context, int workType, @NotNull String homeworkId, @Nullable String title, String teacherName, boolean isClearTop) {
        String lastActivityName;
        try {
            lastActivityName = CyxxRuntimeData.getInstance().getCurrentActivity().getClass().getName();

            MyLogUtil.i("zsh", "lastActivityName:" + lastActivityName);
            // The check is a substring match on the full class name, so any current activity whose
            // name contains this class's name is treated as a duplicate.
            if (lastActivityName.contains("ChineseReadAloudHomeworkReportActivity")) {
                MyLogUtil.i("zsh", "重复打开");
                return;
            }
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(context, ChineseReadAloudHomeworkReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        if (title != null) {
            intent.putExtra(EXTRA_HOMEWORK_TITLE, title);
        }
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        intent.putExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, isClearTop);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_read_aloud_homework_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mTitle = intent.getStringExtra(EXTRA_HOMEWORK_TITLE);
        mTeacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
        mIsClearTop = intent.getBooleanExtra(EXTRA_HOME_WORK_IS_CLEAR_TOP, false);
        // Work type defaults to 301 when the launcher gave none.
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 301);

        // Forwards the tapped row's adapter position to enterDetail, which ignores positions
        // outside the list, such as RecyclerView's NO_POSITION of -1 during layout changes.
        HomeworkReportItemViewBinder.OnItemClickListener clickListener = new HomeworkReportItemViewBinder.OnItemClickListener() {

            @Override
            public void onClick(RecyclerView.ViewHolder holder) {
                enterDetail(holder.getAdapterPosition());
            }
        };
        mAdapter = new MultiTypeAdapter();
        // Only the HomeworkReportItem binder is registered; the list holds ItemData, and the
        // debug-only assertion in onGetReportDetailReturned checks that every item resolves to a
        // registered binder.
        mAdapter.register(HomeworkReportItemViewBinder.HomeworkReportItem.class, new HomeworkReportItemViewBinder(clickListener));
        // convertData clears and refills mDataList rather than replacing it, and the adapter is
        // told to refresh only after that, in onGetReportDetailReturned.
        mAdapter.setItems(mDataList);
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        mTvRight = header.getTvRight();
        // The header's right text becomes the re-do action; its click opens the confirmation
        // dialog rather than starting the work-back directly.
        mTvRight.setText(R.string.re_do);
        mTvRight.setTextColor(getResources().getColor(R.color.color_font_emphasize_4));
        mTvTitle = header.getTvTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                showWorkBackHintDialog();
            }
        });
        mIvHeadBg = $(R.id.head_bg);
        mLlAIAnalysis = $(R.id.ll_ai_analysis);
        mAIAnalysisWidget = $(R.id.widget_ai_analysis);
        mInternalLoadingContainer = $(R.id.loading_container);
        mInternalLoading = $(R.id.loading_widget);
        mBackEmptyView = $(R.id.back_empty_view);
        mScoreView = $(R.id.homework_report_score);
        mCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        mDetailContainer = $(R.id.homework_report_detail_container);
        mTvSubmitTime = $(R.id.tv_submit_time);
        RecyclerView rvContainer = $(R.id.rv_container);
        // Turns off nested scroll dispatch from this list so it does not scroll on its own inside
        // its parent.
        rvContainer.setNestedScrollingEnabled(false);

        rvContainer.addItemDecoration(new SentenceItemDecoration(this, 1, R.drawable.student_shape_line, 0));

        rvContainer.setAdapter(mAdapter);
        mBottomSpaceView = $(R.id.bottom_space);
        // Posted so the resize runs after the first layout pass, when getLocationOnScreen and the
        // bottom space's measured height are valid.
        mDetailContainer.post(resizeDetailContainerRunnable());

        // EventBus throws if the same subscriber registers twice, hence the guard. Because the
        // subscriber is sticky with MAIN mode and this runs on the main thread, a pending
        // submit-success event is delivered during register, before reloadData below is called.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First report load; the same call is reused by the error overlay's retry.
        reloadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The reward view's claim button starts the bean request; its result arrives in
        // onReceiveBeansStart, onReceiveBeansReturn or onReceiveBeansError.
        mCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                doGetBeans();
            }
        });
        // The error state shown by showError becomes a retry button that requests the report
        // again.
        mInternalLoading.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                reloadData();
            }
        });
    }

    /**
     * 显示底部“重新做作业”的对话框
     */
    private void showWorkBackHintDialog() {
        // Single-item bottom sheet; only tapping the item starts the work-back, and dismissing the
        // sheet does nothing.
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(getString(R.string.student_back_homework), ContextCompat.getColor(this, R.color.color_font_striking_2),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新做
                                reDoColorful();
                            }
                        }))
                .build()
                .show(getSupportFragmentManager(), "WorkBackHintBottomDialogFragment");

    }

    /**
     * Reuses the work-back presenter unless it is missing or detached, then requests the
     * work-back; the outcome arrives in onWorkBackStart, onWorkBackReturn or onWorkBackError.
     */
    private void reDoColorful() {
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mHomeworkId);
    }

    @Override
    public void onWorkBackStart() {
        // The loading dialog cannot be cancelled by the user, so it stays up until the return or
        // error callback dismisses it.
        showLoadingDialog(getResources().getString(R.string.student_re_backing_work));
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        dismissLoadingDialog();
        // A response that is not OK only closes the dialog, leaving the report as it was.
        if (!response.isOK()) {
            return;
        }
        // Recite work types reopen the recite card activity and all others the preview card
        // activity, each with the same extras so this report can be relaunched the same way after
        // resubmission.
        if (isReciteWorkType()) {
            ChinesePreviewReciteWorkCardActivity.start(_this(), mWorkType, mHomeworkId, mTitle, mTeacherName, mIsClearTop);
        } else {
            ChinesePreviewHomeworkCardActivity.start(_this(), mWorkType, mHomeworkId, mTitle, mTeacherName, mIsClearTop);
        }
        // Posts an UpdateHomeworkEvent carrying this homework id before finishing.
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
        // Finishes so the outdated report does not stay under the card screen in the back stack.
        finish();
    }

    @Override
    public void onWorkBackError(ApiException e) {
        dismissLoadingDialog();
        // Codes -2018, -2002, -2019 and -2034 show the server's message; -2038 and -2001 show the
        // empty view with different texts; -2045 reopens the preview card (never the recite card)
        // and finishes like a success; -2035 posts the update event and shows the message; any
        // other code shows a generic failure toast.
        switch (e.getCode()) {
            case -2018:
            case -2002:
            case -2019:
            case -2034:
                showToast(e.getDisplayMessage());
                break;
            case -2038:
                // 需要加载重新做失败的空界面
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
                break;
            case -2001:
                // 需要加载作业已被删除的空界面
                mBackEmptyView.setVisibility(View.VISIBLE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
                break;
            case -2045:
                ChinesePreviewHomeworkCardActivity.start(_this(), mWorkType, mHomeworkId, mTitle, mTeacherName, mIsClearTop);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
                finish();
                break;
            case -2035:
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(9, mHomeworkId));
                showToast(e.getDisplayMessage());
                break;
            default:
                showToast(R.string.student_re_do_colorful_failed);
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Drops the cached resize runnable so it is no longer referenced from this activity.
        if (null != mResizeDetailContainerRunnable) {
            mResizeDetailContainerRunnable = null;
        }
        dismissLoadingDialog();
        // Clears every sticky event on the default bus, not only the submit-success one, so a
        // consumed event is not delivered again to the next report instance.
        EventBus.getDefault().removeAllStickyEvents();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showToast(this, getString(resId));
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(this, message);
    }

    @Override
    public void onGetReportStart() {
        // Covers the content with the loading overlay until a head or detail callback hides it or
        // showError turns it into an error state.
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showLoading();
    }


    @Override
    public void onGetReportHeadReturned(@NotNull ChineseReportHeadResponse response) {
        // A failed head response switches the overlay to the retry error with the server's
        // message; the score header is left unfilled.
        if (!response.isOK()) {
            showError(getString(R.string.student_comment_alert_click_to_retry, response.msg));
            return;
        }
        ChineseReportHeadResponse.DataBean data = response.getData();
        double score = data.getScore();
        mScoreView.setHeadData(data.getExcutetime(), data.getAvgtime(), data.getScore(), data.getAvgscore());
        // Scores below 60 pick the bad-result background: for example 59.5 gives the bad
        // background and 60 the normal one.
        mIvHeadBg.setImageResource(score < 60 ? R.drawable.student_bg_report_header_bad
                : R.drawable.student_bg_report_header);
        // Stored for the radar's class series and the analysis visibility check in the detail
        // callback.
        mClassDimension = data.getDimension();
        mInternalLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onGetReportDetailReturned(@NotNull ChineseReportResponse response) {
        if (!response.isOK()) {
            showError(getString(R.string.student_comment_alert_click_to_retry, response.msg));
            return;
        }
        ChineseReportResponse.DataBean data = response.getData();
        if (null == data) {
            showError(getString(R.string.student_comment_alert_click_to_retry, getString(R.string.student_comment_alert_data_invalid)));
            return;
        }
        // Shows the bean dialog queued by the sticky submit-success event, once, then clears the
        // flag; showReceiveBeans also resets mBeans to 0. updateCommentAndReward below then sets
        // the bean view again from this response.
        if (mShowReceiveDialog) {
            showReceiveBeans(mBeans);
            mShowReceiveDialog = false;
        }
        // Wraps the response; the wrapper feeds the title, times, comment, bean data and cards
        // below, and is handed to the detail activity by enterDetail.
        mHomework = new ChineseHomeworkReportWrapper(mHomeworkId, data);
        // A non-empty title from the response replaces the title that came with the intent.
        if (!TextUtils.isEmpty(mHomework.title())) {
            mTitle = mHomework.title();
            mTvTitle.setText(mTitle);
        }

        long submitTime = mHomework.submitTime();
        long endTime = mHomework.endTime();
        // When submitTime is 0 the submit-time view is left untouched. Otherwise an end time
        // earlier than the submit time selects the late-submission text: endTime 1000 and
        // submitTime 1500 give the late text, while equal times give the normal text.
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            if (endTime < submitTime) {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }
        updateCommentAndReward(mHomework.comments(), mHomework.beanCount(), mHomework.isBeanReceived());
        // 延迟到部件布局之后再重新调整布局
        mDetailContainer.post(resizeDetailContainerRunnable());
        // convertData returns true when at least one card's question type is in its fixed list;
        // that flag decides whether the analysis block may show.
        boolean showZwy = convertData();
        showAIAnalysisContainer(showZwy, data.getStatics(), data.getDimension());
        // The binder-registration assertion only runs in debuggable builds and only when there are
        // items.
        if (TDevice.isApkDebugable() && !mDataList.isEmpty()) {
            MultiTypeAsserts.assertAllRegistered(mAdapter, mDataList);
        }
        // A full refresh is used because convertData rebuilds the whole list.
        mAdapter.notifyDataSetChanged();
        mInternalLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the analysis block when the class dimension, this student's dimension and the statics
     * list are all null or empty. Otherwise it shows the block only when showAnalysis is true,
     * filling the widget with the filtered statics and the two radar series; if showAnalysis is
     * false it stays hidden.
     */
    private void showAIAnalysisContainer(boolean showAnalysis, List<StaticModel> list, ChineseReportResponse.DataBean.Dimension dimension) {
        if ((mClassDimension == null || mClassDimension.isEmptyData()) && (dimension == null || dimension.isEmptyData()) && CollectionUtil.isEmpty(list)) {
            mLlAIAnalysis.setVisibility(View.GONE);
            return;
        }
        if (showAnalysis) {
            mLlAIAnalysis.setVisibility(View.VISIBLE);
            List<StaticModel> filterList = filterStaticModels(list, dimension);
            mAIAnalysisWidget.initData(filterList, getRadarModels(dimension));
        } else {
            mLlAIAnalysis.setVisibility(View.GONE);
        }
    }

    /**
     * English work types get the list back unchanged; Chinese work types get a new list built by
     * the rule below. Example: with a phone score of 55, a finals item with no reasons is dropped
     * while one with reasons is kept; with a phone score of 60 both are kept.
     */
    private List<StaticModel> filterStaticModels(List<StaticModel> list, ChineseReportResponse.DataBean.Dimension dimension) {
        if (isEnglish()) { //英文不过滤
            return list;
        }
        List<StaticModel> filterList = new ArrayList<>();
        int count = CollectionUtil.size(list);
        for (int i = 0; i < count; i++) {
            StaticModel staticModel = list.get(i);
            // For Chinese, only finals, initial-consonant and tone items are kept; all other kinds
            // are dropped. Such an item is skipped when the related dimension score (phone or
            // tone) is below 60 and it has no reasons. With no dimension such an item is always
            // kept.
            if (staticModel.isFinals() || staticModel.isInitialConsonant()) {
                if (dimension != null && dimension.getPhone() < 60 && CollectionUtil.size(staticModel.getReasonWhat()) <= 0) {
                    continue;
                }
                filterList.add(staticModel);
            } else if (staticModel.isTone()) {
                if (dimension != null && dimension.getTone() < 60 && CollectionUtil.size(staticModel.getReasonWhat()) <= 0) {
                    continue;
                }
                filterList.add(staticModel);
            }
        }
        return filterList;
    }

    /**
     * Returns null for a null dimension; otherwise two series, this student's followed by the
     * class average, each with four tooltips. English uses accuracy and standard as the last two
     * axes, Chinese uses phone and tone. Values are rounded with Math.round, so 87.5 becomes 88
     * and 87.4 becomes 87.
     */
    private List<RadarModel> getRadarModels(ChineseReportResponse.DataBean.Dimension dimension) {
        if (dimension == null) {
            return null;
        }
        List<RadarModel> list = new ArrayList<>();
        Resources resources = getResources();

        List<RadarModel.ToolTip> myToolTips = new ArrayList<>();

        if (isEnglish()) {
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_fluency), (int) Math.round(dimension.getFluency())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_integrity), (int) Math.round(dimension.getIntegrity())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_accuracy), (int) Math.round(dimension.getAccuracy())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_standard), (int) Math.round(dimension.getStandard())));
        } else {
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_fluency), (int) Math.round(dimension.getFluency())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_integrity), (int) Math.round(dimension.getIntegrity())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_sound), (int) Math.round(dimension.getPhone())));
            myToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_tone), (int) Math.round(dimension.getTone())));
        }
        // Only the label of the student's series depends on the recite check; the colour is the
        // same either way.
        if (isReciteWorkType()) {
            list.add(new RadarModel(resources.getString(R.string.student_my_recite), resources.getColor(R.color.report_analysis_my_read), myToolTips));
        } else {
            list.add(new RadarModel(resources.getString(R.string.student_my_read), resources.getColor(R.color.report_analysis_my_read), myToolTips));
        }

        // Precondition: the class series reads mClassDimension directly, so
        // onGetReportHeadReturned must have stored it before this runs.
        List<RadarModel.ToolTip> classToolTips = new ArrayList<>();

        if (isEnglish()) {
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_fluency), (int) Math.round(mClassDimension.getFluency())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_integrity), (int) Math.round(mClassDimension.getIntegrity())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_accuracy), (int) Math.round(mClassDimension.getAccuracy())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_standard), (int) Math.round(mClassDimension.getStandard())));
        } else {
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_fluency), (int) Math.round(mClassDimension.getFluency())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_integrity), (int) Math.round(mClassDimension.getIntegrity())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_sound), (int) Math.round(mClassDimension.getPhone())));
            classToolTips.add(new RadarModel.ToolTip(resources.getString(R.string.student_label_tone), (int) Math.round(mClassDimension.getTone())));
        }

        list.add(new RadarModel(resources.getString(R.string.student_class_avg), resources.getColor(R.color.report_analysis_class_read), classToolTips));
        return list;
    }

    @Override
    public void onGetReportError(ApiException e) {
        // Code 1002 or no network connection both show the network-invalid message. With a network
        // and any other code, -2038 and -2001 replace the overlay with the empty view, and
        // everything else shows the retry error with the server's message.
        int code = e.getCode();
        if (code != 1002 && NetUtils.isNetworkAvailable(this)) {
            if (code == -2038) {
                // 需要加载重新做失败的空界面
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.color_back_error_hint));
            } else if (code == -2001) {
                // 需要加载作业已被删除的空界面
                mBackEmptyView.setVisibility(View.VISIBLE);
                mInternalLoadingContainer.setVisibility(View.GONE);
                mBackEmptyView.showEmptyIconText(R.drawable.icon_class_circle_class_empty_hint, getResources().getString(R.string.student_color_delete_hint));
            } else {
                showError(getString(R.string.student_comment_alert_click_to_retry, e.getDisplayMessage()));
            }
        } else {
            showError(getString(R.string.student_comment_alert_network_invalid));
        }

    }

    @Override
    public void onReceiveBeansStart() {
        // Non-cancelable loading dialog during the claim; dismissed in either result callback.
        showLoadingDialog("领取中...");
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse response) {
        dismissLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        // A failed response only closes the dialog; success shows the receive dialog with the bean
        // count from the last detail response.
        showReceiveBeans(mBeanCount);
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        dismissLoadingDialog();
        // Errors from the claim show a toast and leave the bean view unchanged.
        showWarning(e.getDisplayMessage());
    }

    /**
     * On API 21 and above it starts LocalMediaService, marks the bean view as received and shows
     * the receive dialog; below that it shows only a toast, and the bean view is not updated.
     * Either way mBeans is reset to 0 afterwards.
     */
    private void showReceiveBeans(int beanCount) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            mCommentAndRewardView.setBeanCount(beanCount, true);
            // 仅在5.0+提示领取中
            new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(beanCount)
                    .setSubmitType(0)
                    .build().show();
        } else {
            Toast.makeText(this, getString(R.string.student_receive_bean_title, beanCount), Toast.LENGTH_SHORT).show();
        }
        mBeans = 0;
    }

    /**
     * Turns the overlay into its error state; the retry click wired in initEvent calls reloadData.
     */
    private void showError(String errorMsg) {
        mInternalLoadingContainer.setVisibility(View.VISIBLE);
        mInternalLoading.showError(errorMsg);
    }

    /**
     * The dialog is built once on first use and reused; only the title changes between shows.
     * Being non-cancelable, it closes only through dismissLoadingDialog.
     */
    private void showLoadingDialog(@Nullable String title) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle(title);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Skips the call when no dialog was ever built or it is already hidden, so callbacks and
        // onDestroy can call this freely.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sticky so an event posted before this screen registered is still received. It only records
     * the flag and count; the dialog waits for onGetReportDetailReturned, where the report data is
     * available.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getChineseReadTrainWorkSubmitSuccessEvent(ChineseReadTrainWorkSubmitSuccessEvent event) {
        if (event != null) {
            mShowReceiveDialog = true;
            mBeans = event.getBeansCount();
        }
    }

    private void showWarning(String warningMsg) {
        ToastHelper.showCommonToast(this, warningMsg, 1);
    }

    /**
     * Returns the cached runnable, creating it on first call; initView and
     * onGetReportDetailReturned both post it.
     */
    private Runnable resizeDetailContainerRunnable() {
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

    /**
     * Sets the detail container's minimum height to the screen height minus the container's top on
     * screen and the bottom spacer's measured height. Example: screen 1920, container top 800 and
     * spacer 120 give a minimum of 1000 pixels, so the container reaches the bottom even with few
     * items.
     */
    private void resizeDetailContainer() {
        int[] location = {0, 0};
        mDetailContainer.getLocationOnScreen(location);
        int accept = TDevice.getScreenHeight() - location[1] - mBottomSpaceView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(accept);
    }

    /**
     * Stores beanCount for onReceiveBeansReturn. The panel is hidden only when the comment is
     * empty and the count is 0; an empty comment with 5 beans still shows it.
     */
    private void updateCommentAndReward(String comment, int beanCount, boolean isReceived) {
        mBeanCount = beanCount;
        if (TextUtils.isEmpty(comment) && mBeanCount == 0) {
            mCommentAndRewardView.setVisibility(View.GONE);
        } else {
            mCommentAndRewardView.setVisibility(View.VISIBLE);
            mCommentAndRewardView.setComment(comment);
            mCommentAndRewardView.setBeanCount(mBeanCount, isReceived);
        }
    }


    /**
     * Only getDetail is called here; results come back through the IChineseHomeworkReportView
     * callbacks.
     */
    private void reloadData() {
        reportPresenter().getDetail(mHomeworkId);
    }

    private void doGetBeans() {
        // Claims the beans for the current user and this homework; results come back through the
        // IReceiveWorkBeansView callbacks.
        getBeanPresenter().receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mHomeworkId);
    }

    /**
     * With no cards it returns false before clearing, so any previous items stay in mDataList.
     * Otherwise it rebuilds the list, one ItemData per card, holding the question-type name as the
     * title and the card's own title as the chapter name, then numbers the titles.
     */
    private boolean convertData() {
        int count = mHomework.cardCount();
        if (count <= 0) {
            return false;
        }
        boolean showZwy = false;
        mDataList.clear();
        for (IChineseQuesCard quesCard : (List<IChineseQuesCard>) mHomework.getCardList()) {
            String qt = quesCard.questionType();
            // One matching card in this fixed list of question types is enough to set the flag;
            // the check runs for every card but the flag never resets.
            if (TextUtils.equals(qt, "30103")
                    || TextUtils.equals(qt, "30104")
                    || TextUtils.equals(qt, "30105")
                    || TextUtils.equals(qt, "30110")
                    || TextUtils.equals(qt, "30111")
                    || TextUtils.equals(qt, "30112")
                    || TextUtils.equals(qt, "20118")
                    || TextUtils.equals(qt, "20119")) {
                showZwy = true;
            }
            mDataList.add(new ItemData(quesCard, ChineseQuestionTypeUtil.getQuestionName(this, qt), quesCard.title(), quesCard.getResType()));
        }
        formatTitle(mDataList);
        return showZwy;
    }

    /**
     * All three English work types from isEnglish are also in this list, so English work is always
     * treated as recite work.
     */
    public boolean isReciteWorkType() {
        return mWorkType == 30501
                || mWorkType == 305
                || mWorkType == 306
                || mWorkType == 1305
                || mWorkType == 98305
                || mWorkType == 206
                || mWorkType == 1206
                || mWorkType == 98206;
    }

    public boolean isEnglish() {
        return mWorkType == 206
                || mWorkType == 1206
                || mWorkType == 98206;
    }

    /**
     * Pads the index to the digit count of the list size, with a minimum of two digits. The
     * doubled percent signs give a literal format: 5 items produce "%02d %s" and "01 name", while
     * 120 items produce "%03d %s" and "001 name". Items with resType 8 get a fixed article or
     * free-reading title instead of their type name; the index counts every item.
     */
    private void formatTitle(List<ItemData> list) {
        String format = String.format("%%0%dd %%s", Math.max(String.valueOf(list.size()).length(), 2));
        int index = 1;
        for (ItemData item : list) {
            String title = "";
            if (8 == item.resType()) {
                if (isReciteWorkType()) {
                    title = getResources().getString(R.string.student_chinese_recite_report_title_article);
                } else {
                    title = getResources().getString(R.string.student_chinese_freedom_read);
                }
                item.mTitle = String.format(format, index, title);
            } else {
                item.mTitle = String.format(format, index, item.mTitle);
            }
            index++;
        }
    }

    /**
     * Ignores indexes outside the list, then opens the detail screen with the whole homework
     * wrapper and the tapped position.
     */
    private void enterDetail(int index) {
        if (index >= 0 && index < mDataList.size()) {
            ChineseReadAloudHomeworkReportDetailActivity.start(this, mHomework, index);
        }
    }

    /**
     * Reuses the presenter unless it is missing or detached, in which case a new one is bound to
     * this view.
     */
    private ChineseHomeworkReportPresenter reportPresenter() {
        if (mReportPresenter == null || mReportPresenter.isDetached()) {
            mReportPresenter = new ChineseHomeworkReportPresenter(this);
        }
        return mReportPresenter;
    }

    /**
     * Same lazy rule as reportPresenter, for the bean-claim presenter.
     */
    private ReceiveWorkBeansPresenter getBeanPresenter() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        return mGetBeanPresenter;
    }

    /**
     * Adapts one question card to the list binder: mTitle holds the question-type name until
     * formatTitle numbers it, and mChapterName holds the card's own title.
     */
    private static class ItemData implements HomeworkReportItemViewBinder.HomeworkReportItem {
        IChineseQuesCard mQuesCard;
        String mTitle;
        int mResType;
        String mChapterName;

        ItemData(IChineseQuesCard card, String name, String title, int resType) {
            mQuesCard = card;
            mTitle = name;
            mChapterName = title;
            mResType = resType;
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
            // resType 8 items take their icon from the resource type turned into a string, not
            // from the card's question type.
            if (mResType == 8) {
                return ChineseQuestionTypeUtil.getQuestionIconRes(String.valueOf(mResType));
            }
            return ChineseQuestionTypeUtil.getQuestionIconRes(mQuesCard.questionType());
        }

        @Override
        public double score() {
            return mQuesCard.score();
        }

        @Override
        public int resType() {
            return mResType;
        }

        /**
         * Reports Chinese for every item, including those of English work types.
         */
        @Override
        public boolean isChinese() {
            return true;
        }
    }
}
