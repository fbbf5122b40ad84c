/*
 * Shows the report for an answer-card homework. initData reads the launch extras, initView builds
 * the views and the list adapter, and initEvent wires the clicks. Every onResume asks the detail
 * presenter for the report. A successful reply fills the score header, the comment and reward
 * panel, the submit time and the revise bar, then rebuilds the list as alternating group titles
 * and answer grids. Beans can be collected in two ways: a count passed in at launch is shown once
 * on the first successful load, or the get-bean button calls the receive presenter and then shows
 * the count from the latest detail.
 */
package com.iflytek.icola.student.modules.answer_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardWorkDetailView;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkBigQuestionModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardDoWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesTitleModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardReportHeadModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardSmartBeanAndCommentModel;
import com.iflytek.icola.student.modules.answer_card.model.SmallAnswerCardQuestionModel;
import com.iflytek.icola.student.modules.answer_card.presenter.AnswerCardWorkReportDetailPresenter;
import com.iflytek.icola.student.modules.answer_card.view.AnswerCardReportHeadView;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesTitleViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.QuestionModelAnswerCardReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AnswerCardReportActivity extends StudentBaseMvpActivity implements IAnswerCardWorkDetailView,IReceiveWorkBeansView {


    /**
     * Keys shared by start, which writes the extras, and initData, which reads them back.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TYPE = "workType";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_BEANS = "extra_beans";


    private int mWorkType;
    private String mWorkId;
    private String mWorkTitle;
    private String mSubjectCode;


    private AnswerCardReportHeadView mAnswerCardReportHeadView;
    private TextView mTvSubmitTime;
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    private RecyclerView mRvDetailContainer;
    private MathReportReviseBottomView mReportReviseBottomView;



    private AnswerCardWorkReportDetailPresenter mAnswerCardWorkReportDetailPresenter;
    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    private View mIvBack;

    private View mDetailContainer;

    private MultiTypeAdapter mAdapter;


    /**
     * The same list object is handed to the adapter, so convertData refills it in place rather
     * than replacing it.
     */
    private List<Object> mItems = new ArrayList<>();


    private List<SmallAnswerCardQuestionModel> mSmallAnswerQuestionList;
    /**
     * Taken from the latest detail reply and passed on when a grid item opens the single-answer
     * screen.
     */
    private long mAnswerOpenTime;
    private Runnable mResizeDetailContainerRunnable;
    /**
     * mBeans is the launch-time reward still to be shown and is reset to 0 by showReceiveBeans;
     * mBeanCount is the bean count from the latest detail, shown after a receive succeeds.
     */
    private int mBeans;
    private int mBeanCount;

    /**
     * When isFromForegroundService is true, FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of
     * this activity in the task come forward with the activities above it closed.
     */
    public static void start(Context context, int workType, String workId,String subjectCode,String title,boolean isFromForegroundService,int bean) {
        Intent intent = new Intent(context, AnswerCardReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_BEANS, bean);
        if (isFromForegroundService) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_answer_card_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default, so mWorkId stays null for the later
        // requests.
        if (intent == null) {
            return;
        }
        // 96 is used when the extra is missing; the same literal is sent in the revise analytics
        // event.
        mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 96);
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        mBeans = intent.getIntExtra(EXTRA_BEANS, 0);

    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mIvBack = $(R.id.v_left);
        // The cast only works if the header in the layout is a LeftIconHeader; any other type
        // throws ClassCastException.
        LeftIconHeader leftIconHeader = (LeftIconHeader) mHeader;
        TextView tvTitle = leftIconHeader.getTvTitle();
        tvTitle.setText(mWorkTitle);
        mAnswerCardReportHeadView = $(R.id.synchronous_exercise_report_head_view);
        mHomeworkReportCommentAndRewardView = $(R.id.homework_report_comment_and_reward);
        mTvSubmitTime = $(R.id.tv_submit_time);
        mRvDetailContainer = $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Turning off nested scrolling lets the list move with its enclosing scroll container
        // rather than scroll by itself.
        mRvDetailContainer.setNestedScrollingEnabled(false);
        mRvDetailContainer.setLayoutManager(layoutManager);

        mReportReviseBottomView = $(R.id.report_revise_bottom_view);

        // The adapter is created once; if initView runs again, the existing adapter is just
        // refreshed.
        if (mAdapter == null) {

            int screenWidth = TDevice.getScreenWidth();
            int leftAndRightWidth = getResources().getDimensionPixelSize(R.dimen.dimen_120);
            int choiceWidth = getResources().getDimensionPixelSize(R.dimen.dimen_130);
            // Integer division gives whole columns. For example, with a 1080 px screen and
            // dimensions of 120 px and 130 px: (1080 - 120) / 130 = 7.
            int columnCount = (screenWidth - leftAndRightWidth) / choiceWidth;

            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(AnswerCardQuesTitleModel.class, new AnswerCardQuesTitleViewBinder());
            mAdapter.register(AnswerCardDoWorkBigQuestionModel.class, new QuestionModelAnswerCardReportDetailItemViewBinder(columnCount, new QuestionModelAnswerCardReportDetailItemViewBinder.ItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    StudentModuleManager moduleManager = StudentModuleManager.getInstance();
                    String userId = moduleManager.getCurrentUserId();
                    SingleStudentAnswerDetailStuActivity.start(_this(), userId, mWorkId, true, moduleManager.getCurrentUserInfo().getDisplayName(), mWorkType,mAnswerOpenTime);
                }
            }));
            mAdapter.setItems(mItems);
            mRvDetailContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }


        // Posted so it runs after layout, when the on-screen position and the bottom bar's
        // measured height are known.
        mDetailContainer.post(resizeDetailContainerRunnable());
    }

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mReportReviseBottomView.setOnClickReviseListener(new MathReportReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                StudentAnalyticsEvent.ReviseHomeWork.clickReviseDoHomework(96, mSubjectCode);
                ReviseAnswerCardActivity.start(_this(), mWorkType, mWorkId, mSubjectCode, mWorkTitle,false);
            }
        });


        mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                doGetBeans();
            }
        });

    }

    /**
     * Reloading on each resume refreshes the report when the user comes back, for example after
     * revising.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestAnswerDetail();
    }

    private void doGetBeans( ) {
        ReceiveWorkBeansPresenter beanPresenter = getBeanPresenter();
        StudentModuleManager moduleManager = StudentModuleManager.getInstance();
        String userId = moduleManager.getCurrentUserId();
        beanPresenter.receiveWorkBeans(this, userId, mWorkId);
    }

    /**
     * A new presenter is made when none exists or the old one has been detached.
     */
    private ReceiveWorkBeansPresenter getBeanPresenter() {
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached()) {
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        }
        return mGetBeanPresenter;
    }

    @Override
    public void onReceiveBeansStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.student_loading_receive));
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse repsonse) {
        dismissDefaultLoadingDialog();
        if(!repsonse.isOK()){
            return;
        }
        showReceiveBeans(mBeanCount);
    }

    /**
     * On Lollipop and above it plays audio, marks the panel as received and shows the bean dialog;
     * on older versions it shows only a toast. In both cases mBeans is cleared, so the launch
     * reward is not shown again on the next resume.
     */
    private void showReceiveBeans(int beanCount){
        //处理领取愚豆后逻辑
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            LocalMediaService.startReading(this,1);
            mHomeworkReportCommentAndRewardView.setBeanCount(beanCount,true);
            new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(beanCount)
                    .setSubmitType(0)
                    .build()
                    .show();
        }else{
            Toast.makeText(this, getString(R.string.student_receive_bean_title,beanCount),Toast.LENGTH_SHORT).show();
        }
        mBeans = 0;
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this,e.getDisplayMessage());
    }

    private void requestAnswerDetail() {
        // The local copy is only used for the check; a fresh presenter is stored in the field, and
        // the request always goes through the field.
        AnswerCardWorkReportDetailPresenter presenter = mAnswerCardWorkReportDetailPresenter;
        if (presenter == null || presenter.isDetached()) {
            mAnswerCardWorkReportDetailPresenter = new AnswerCardWorkReportDetailPresenter(this);
        }
        mAnswerCardWorkReportDetailPresenter.getAnswerCardDetail(this, mWorkId);
    }

    @Override
    public void onGetAnswerCardWorkDetailStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetAnswerCardWorkDetailReturned(AnswerCardWorkReportDetailResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        AnswerCardWorkReportDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        // Runs before dealData, which then sets the panel again from the reply's own bean count
        // and received flag.
        if (mBeans > 0) {
            showReceiveBeans(mBeans);
        }
        dealData(data);
    }

    @Override
    public void onGetAnswerCardWorkDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        // A failed load closes the screen after showing the error.
        finish();
    }

    private void dealData(AnswerCardWorkReportDetailResponse.DataBean data) {
        if (data == null) {
            return;
        }
        mAnswerOpenTime = data.getAnswerOpenTime();
        // part1、报告信息
        AnswerCardReportHeadModel headData = new AnswerCardReportHeadModel(data.getRightRate(), data.getClassAvgtime(), data.getClassRightRate(), data.getReviseRightRate(), data.getExcuteTime(), data.getRightRate(), data.getReviseCount());
        mAnswerCardReportHeadView.setData(headData);

        // part2、智慧点评和奖励
        mBeanCount = data.getBean();
        boolean received  = data.getRecieve() == 1;
        String comment = data.getComments();

        // The panel is hidden only when there is no comment and no beans; for example, an empty
        // comment with 5 beans still shows it.
        if (TextUtils.isEmpty(comment) && (mBeanCount == 0)) {
            mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        } else {
            AnswerCardSmartBeanAndCommentModel smartBeanAndCommentModel = new AnswerCardSmartBeanAndCommentModel(mBeanCount, received, comment);
            mHomeworkReportCommentAndRewardView.setVisibility(View.VISIBLE);
            mHomeworkReportCommentAndRewardView.setBeanCount(smartBeanAndCommentModel.getBeanCount(), smartBeanAndCommentModel.isReceived());
            mHomeworkReportCommentAndRewardView.setComment(smartBeanAndCommentModel.getComment());
        }


        // 任务提交时间
        long startTime = data.getSubmitTime();
        long endTime = data.getEndTime();

        // A submit time of 0 leaves the text view's visibility as it was. If the deadline
        // (endTime) is earlier than the submit time, the late-submission text is used instead of
        // the normal one.
        if (startTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);

            if (endTime < startTime) {
                String textFormat = getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(startTime));
                mTvSubmitTime.setText(textFormat);
            } else {
                String textFormat = getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(startTime));
                mTvSubmitTime.setText(textFormat);
            }
        }
        // 是否显示重练的View
        int sumRight = data.getSumRight();
        // For example, 10 questions with 8 right gives 2 wrong, so the revise bar is shown; with
        // all 10 right it is hidden.
        int wrongNum =  data.getQueCount() - sumRight;

        mReportReviseBottomView.setVisibility(wrongNum > 0 ? View.VISIBLE : View.GONE);
        // Resized again because the revise bar's visibility may have just changed.
        mDetailContainer.post(resizeDetailContainerRunnable());


        List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean> ques = data.getQues();
        // With no question groups the list is not rebuilt, so items from an earlier load stay in
        // mItems.
        if (CollectionUtil.isEmpty(ques)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter.notifyDataSetChanged();
        convertData(ques);


    }

    /**
     * Flattens the groups into title and grid pairs. The index runs across all groups: for groups
     * of 3 and 2 questions, the indices are 0–2 and 3–4, and mItems becomes [title, grid, title,
     * grid].
     */
    private void convertData(List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean> ques) {
        if(mItems == null){
            mItems = new ArrayList<>();
        }else{
            mItems.clear();
        }

        int quesSize = CollectionUtil.size(ques);
        int index = 0;
        for (int quesIndex = 0; quesIndex < quesSize; quesIndex++) {
            AnswerCardWorkReportDetailResponse.DataBean.QuesBean quesBean = ques.get(quesIndex);
            mItems.add(new AnswerCardQuesTitleModel(quesBean.getTitle()));
            List<AnswerCardWorkReportDetailResponse.DataBean.QuesBean.QueBean> queList = quesBean.getQue();
            List<AnswerCardDoWorkSmallQuestionModel> models = new ArrayList<>();
            int queSize = CollectionUtil.size(queList);
            for (int queIndex = 0; queIndex < queSize; queIndex++) {
                AnswerCardWorkReportDetailResponse.DataBean.QuesBean.QueBean queBean = queList.get(queIndex);
                AnswerCardDoWorkSmallQuestionModel model = new AnswerCardDoWorkSmallQuestionModel();
                model.setSort(queBean.getQueSort());
                model.setIndex(index);

                model.setQueId(queBean.getId());
                // The question type comes from the group, not the question, and null becomes an
                // empty string.
                String type = quesBean.getQtype();
                if(type == null){
                    type = "";
                }
                model.setQueType(type);
                model.setRevirightflag(queBean.isReviseRightFlag());
                model.setRevisestatus(queBean.getReviseStatus());
                model.setRightflag(queBean.isRight());
                model.setIgnore(queBean.isIgnore());

                models.add(model);
                index++;
            }
            AnswerCardDoWorkBigQuestionModel answerCardDoWorkBigQuestionModel = new AnswerCardDoWorkBigQuestionModel();
            answerCardDoWorkBigQuestionModel.setModels(models);
            mItems.add(answerCardDoWorkBigQuestionModel);
        }
        //统计小题数据
        dealSmallQues();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks mItems again and builds one flat entry per question in display order; the numbering
     * matches the index set in convertData.
     */
    private void dealSmallQues() {
        if(mSmallAnswerQuestionList == null){
            mSmallAnswerQuestionList = new ArrayList<>();
        }else {
            mSmallAnswerQuestionList.clear();
        }
        int index = 0;
        int size = mItems.size();
        for(int i = 0; i < size;i++){
            Object obj = mItems.get(i);
            if(obj instanceof AnswerCardDoWorkBigQuestionModel){
                List<AnswerCardDoWorkSmallQuestionModel> models = ((AnswerCardDoWorkBigQuestionModel) obj).getModels();
                int smallSize = models.size();
                for( int si = 0;si < smallSize;si++){
                    AnswerCardDoWorkSmallQuestionModel smallQuestionModel = models.get(si);
                    SmallAnswerCardQuestionModel model = new SmallAnswerCardQuestionModel(index,smallQuestionModel.getQueId(),smallQuestionModel.getQueType(),
                            smallQuestionModel.isRightflag(),smallQuestionModel.isRevirightflag(),smallQuestionModel.getRevisestatus());
                    mSmallAnswerQuestionList.add(model);
                    index++;
                }
            }
        }
    }

    /**
     * One cached runnable is reused, so repeated posts always run the same instance.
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
     * Sets the container's minimum height so it reaches down to the revise bar. For example, a
     * 1920 px screen with the container top at 600 and a 150 px bar gives 1920 - 600 - 150 = 1170.
     */
    private void resizeDetailContainer() {
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        int top = location[1];
        int bottomViewHeight = mReportReviseBottomView.getMeasuredHeight();

        int screenHeight = TDevice.getScreenHeight();
        int height = screenHeight - top - bottomViewHeight;
        mDetailContainer.setMinimumHeight(height);
    }

}
