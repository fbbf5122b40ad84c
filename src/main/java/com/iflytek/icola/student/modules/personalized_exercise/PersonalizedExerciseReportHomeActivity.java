/*
 * Shows a student's report for one personalized exercise. The work id, title and subject code come
 * from the launching intent, and the detail request is sent again on every onResume. When a detail
 * response arrives, openAnswer is set by comparing server time with the answer-open time. dealData
 * then fills the head view, the comment and bean view, the submit time, the open-answer notice and
 * the revise bar. It also rebuilds the adapter's item list, grouped by runs of question type.
 * Questions that are wrong both first time and after revision are gathered for the revise screen.
 * Beans are claimed through a second presenter, and mBeanCount from the last report feeds the
 * reward dialog.
 */
package com.iflytek.icola.student.modules.personalized_exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IReceiveWorkBeansView;
import com.iflytek.icola.student.modules.base.presenter.ReceiveWorkBeansPresenter;
import com.iflytek.icola.student.modules.base.view.HomeworkReportCommentAndRewardView;
import com.iflytek.icola.student.modules.base.vo.response.ReceiveWorkBeansRepsonse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view.MathReportReviseBottomView;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseWorkDetailView;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseQuesTitleModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseReportHeadModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseSmartBeanAndCommentModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.model.PersonalizedExerciseWorkSmallQuestionModel;
import com.iflytek.icola.student.modules.personalized_exercise.presenter.PersonalizedExerciseReportDetailPresenter;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.BigQuestionLabelReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.personalized_exercise.view_binder.QuestionModelReportDetailItemViewBinder;
import com.iflytek.icola.student.modules.personalized_exercise.widget.PersonalizedExerciseReportHeadView;
import com.iflytek.icola.student.modules.personalized_exercise.widget.PersonalizedExerciseReportOpenAnswerView;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.icola.synchronous_exercise.model.SmallAnswerQuestion;
import com.iflytek.service.LocalMediaService;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as the view for two presenters: one loads the report detail, the other claims the work's
 * beans. Their start, return and error callbacks drive the loading dialog.
 */
public class PersonalizedExerciseReportHomeActivity extends StudentBaseMvpActivity implements IReceiveWorkBeansView, IPersonalizedExerciseWorkDetailView {

    /**
     * Intent extra keys that start writes and initData reads back; both sides must use the same
     * keys.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private String mWorkId;
    private String mSubjectCode;
    private String mWorkTitle;

    /**
     * 头部View
     */
    private PersonalizedExerciseReportHeadView mPersonalizedExerciseReportHeadView;
    /**
     * 写在一起的评语和星豆View
     */
    private HomeworkReportCommentAndRewardView mHomeworkReportCommentAndRewardView;
    /**
     * Bean count from the latest report. The reward dialog and the received state use it after a
     * successful claim.
     */
    private int mBeanCount;


    /**
     * 提交时间
     */
    private TextView mTvSubmitTime;


    /**
     * Shows when answers will open. dealData hides it once openAnswer is true and otherwise feeds
     * it the answer-open time.
     */
    private PersonalizedExerciseReportOpenAnswerView personalizedExerciseReportOpenAnswerView;


    /**
     * 详情的RecyclerView
     */
    private RecyclerView mRvDetailContainer;

    /**
     * 详情的容器
     */
    private View mDetailContainer;

    /**
     * Revise bar, visible only when answers are open and at least one question is wrong.
     * resizeDetailContainer subtracts its measured height.
     */
    private MathReportReviseBottomView mReportReviseBottomView;

    /**
     * 底部重做View需要做题的集合
     */
    private List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> mNeedReviseQuestions = new ArrayList<>();

    private MultiTypeAdapter mAdapter;
    /**
     * The adapter holds this same list instance through its constructor and setItems. dealQuestion
     * clears and refills it in place, so notifyDataSetChanged is enough to show new data.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * The group model currently being filled and its small-question list. createObject replaces
     * both together, so appends to mQuesModels land in the group last added to mItems.
     */
    private PersonalizedExerciseWorkQuestionModel doWorkQuestionModel;
    private List<PersonalizedExerciseWorkSmallQuestionModel> mQuesModels;
    /**
     * Flat list of every small question with a running position across all groups; convertData
     * rebuilds it after each detail response.
     */
    private List<SmallAnswerQuestion> mSmallAnswerQuestionList;

    private PersonalizedExerciseReportDetailPresenter mPersonalizedExerciseReportDetailPresenter;

    private ReceiveWorkBeansPresenter mGetBeanPresenter;
    /**
     * True only when the server time in the response is strictly later than the answer-open time;
     * stays false until the first response.
     */
    private boolean openAnswer = false;
    /**
     * Kept so each new response can push the current openAnswer into the already registered
     * binder.
     */
    private QuestionModelReportDetailItemViewBinder mQuestionBinder;

    /**
     * isTask adds FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, the activities
     * above it are closed instead of stacking another copy.
     */
    public static void start(Context context, String workId, String subjectCode, String workTitle, boolean isTask) {
        Intent intent = new Intent(context, PersonalizedExerciseReportHomeActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, workTitle);
        if (isTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_personalized_exercise_home_work_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mWorkTitle = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
        mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
    }

    @Override
    public void initView() {

        // The header is cast to LeftIconHeader to reach its title view, which shows the work title
        // from the intent.
        mHeader = (BaseHeader) $(R.id.header);
        mIvBack = $(R.id.v_left);
        ((LeftIconHeader) mHeader).getTvTitle().setText(mWorkTitle);

        mPersonalizedExerciseReportHeadView = (PersonalizedExerciseReportHeadView) $(R.id.personalized_exercise_report_head_view);

        mHomeworkReportCommentAndRewardView = (HomeworkReportCommentAndRewardView) $(R.id.homework_report_comment_and_reward);

        personalizedExerciseReportOpenAnswerView = (PersonalizedExerciseReportOpenAnswerView) $(R.id.personalized_exercise_report_openanswer_view);

        mTvSubmitTime = (TextView) $(R.id.tv_submit_time);

        mRvDetailContainer = (RecyclerView) $(R.id.rv_container);
        mDetailContainer = $(R.id.homework_report_detail_container);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off so the list scrolls together with its enclosing container
        // instead of on its own.
        mRvDetailContainer.setNestedScrollingEnabled(false);
        mRvDetailContainer.setLayoutManager(mLayoutManager);

        mReportReviseBottomView = (MathReportReviseBottomView) $(R.id.report_revise_bottom_view);
        // The adapter and binders are built once; a repeat call only refreshes the existing
        // adapter.
        if (mAdapter == null) {
            //每行可放置的题目数
            int contentWidth = TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_120);
            final int width = contentWidth / getResources().getDimensionPixelSize(R.dimen.dimen_130);
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(PersonalizedExerciseQuesTitleModel.class, new BigQuestionLabelReportDetailItemViewBinder());
            // The binder starts with openAnswer false, before any response. Each response passes the
            // new value to it through setOpenAnswer.
            mAdapter.register(PersonalizedExerciseWorkQuestionModel.class, mQuestionBinder = new QuestionModelReportDetailItemViewBinder(width, openAnswer, new QuestionModelReportDetailItemViewBinder.ItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // The binder supplies the position, which goes to the answer detail screen
                    // together with the current user and the work id.
                    PersonalizedExerciseAnswerDetailActivity.start(_this(), StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, position);
                }
            }));

            mAdapter.setItems(mItems);
            mRvDetailContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Posted so the resize runs after layout, when the container's screen position and the
        // bottom bar's height are known.
        mDetailContainer.post(resizeDetailContainerRunnable());
    }

    private View mIvBack;

    @Override
    public void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //重做
        mReportReviseBottomView.setOnClickReviseListener(new MathReportReviseBottomView.ClickReviseListener() {
            @Override
            public void clickRevise() {
                // Wraps the current wrong-question list in a fresh response for the revise screen.
                // The list passed is the instance that dealQuestion clears and refills on each
                // report.
                PersonalizedExerciseWorkResponse response = new PersonalizedExerciseWorkResponse();
                PersonalizedExerciseWorkResponse.DataBean dataBean = new PersonalizedExerciseWorkResponse.DataBean();
                dataBean.setQues(mNeedReviseQuestions);
                response.setData(dataBean);
                PersonalizedExerciseReviseHomeActivity.start(_this(), mWorkId, mSubjectCode, mWorkTitle, response, true);
            }
        });

        mHomeworkReportCommentAndRewardView.setGetBeanListener(new HomeworkReportCommentAndRewardView.GetBeanListener() {
            @Override
            public void onGetBeanClicked() {
                // The claim goes through the bean presenter; onReceiveBeansStart and the callbacks
                // after it update the UI.
                doGetBeans();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the revise or answer screens, so the
        // report always shows the latest server state.
        requestAnswerDetail();
    }

    private void doGetBeans() {
        getBeanPresenter().receiveWorkBeans(this, StudentModuleManager.getInstance().getCurrentUserId(), mWorkId);
    }

    private ReceiveWorkBeansPresenter getBeanPresenter() {
        // A new presenter replaces one that is missing or detached, so a claim is never sent
        // through a detached presenter.
        if (mGetBeanPresenter == null || mGetBeanPresenter.isDetached())
            mGetBeanPresenter = new ReceiveWorkBeansPresenter(this);
        return mGetBeanPresenter;
    }

    @Override
    public void onReceiveBeansStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.student_loading_receive));
    }

    @Override
    public void onReceiveBeansReturn(ReceiveWorkBeansRepsonse repsonse) {
        dismissDefaultLoadingDialog();
        // A failed claim only closes the dialog: nothing is toasted and the bean view is left as
        // it was.
        if (!repsonse.isOK()) {
            return;
        }
        // Below Lollipop a successful claim changes nothing on screen: the bean view and the
        // dialog are both skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(this, 1);
            // Marks the bean view as received before the dialog opens over it.
            updateBeanReceived();
            new ReceiveBeanDialog.Builder(this)
                    .setBeanCount(mBeanCount)
                    .setSubmitType(0)
                    .build().show();
        }
    }

    /**
     * 更新星豆领取情况:星豆数量和领取事件状态
     */
    private void updateBeanReceived() {
        // Passing true switches the view to its received state while keeping the stored count.
        mHomeworkReportCommentAndRewardView.setBeanCount(mBeanCount, true);
    }

    @Override
    public void onReceiveBeansError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Unlike a detail error, a claim error only shows the message and leaves the report open.
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    private void requestAnswerDetail() {
        // The detail presenter is rebuilt when missing or detached, as with the bean presenter.
        if (mPersonalizedExerciseReportDetailPresenter == null || mPersonalizedExerciseReportDetailPresenter.isDetached())
            mPersonalizedExerciseReportDetailPresenter = new PersonalizedExerciseReportDetailPresenter(this);
        mPersonalizedExerciseReportDetailPresenter.getPersonalizedExerciseWorkReportDetail(this, mWorkId);
    }

    @Override
    public void onGetPersonalizedExerciseWorkDetailStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onGetPersonalizedExerciseDetailReturned(PersonalizedExerciseWorkReportDetailResponse personalizedExerciseWorkReportDetailResponse) {
        dismissDefaultLoadingDialog();
        // A response that is not OK, or has no data, keeps whatever the report already shows.
        if (!personalizedExerciseWorkReportDetailResponse.isOK()) {
            return;
        }
        PersonalizedExerciseWorkReportDetailResponse.DataBean dataBean = personalizedExerciseWorkReportDetailResponse.getData();
        if (dataBean == null) {
            return;
        }
        // The comparison is strict, so equal times count as not yet open. For example, time 500
        // and open time 500 give false.
        if (personalizedExerciseWorkReportDetailResponse.getTime() > personalizedExerciseWorkReportDetailResponse.getData().getAnswerOpenTime()) {
            openAnswer = true;
        } else {
            openAnswer = false;
        }
        // Set before dealData so the notifyDataSetChanged calls there rebind question items with
        // the new flag.
        mQuestionBinder.setOpenAnswer(openAnswer);
        dealData(dataBean);
    }

    @Override
    public void onGePersonalizedExerciseDetailError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        // Without detail data the report has nothing to show, so the screen closes after the
        // toast.
        finish();
    }

    private void dealData(PersonalizedExerciseWorkReportDetailResponse.DataBean dataBean) {

        // The head view also receives openAnswer, which dealData sets just before this call.
        mPersonalizedExerciseReportHeadView.setData(
                new PersonalizedExerciseReportHeadModel(
                        dataBean.getRightRate(),
                        dataBean.getReviseRightRate(), dataBean.getExcuteTime(),
                        dataBean.getRightRate(), dataBean.getReviseCount())
                , openAnswer);

        // Saved in the field so a later bean claim can show this count in the dialog.
        int beanCount = mBeanCount = dataBean.getBean();
        // Only the value 1 counts as received; any other value means the beans are unclaimed.
        boolean isReceived = dataBean.getRecieve() == 1 ? true : false;
        String comment = dataBean.getComments();

        //没评语，星豆数量为0,隐藏
        if (TextUtils.isEmpty(comment) && beanCount == 0) {
            mHomeworkReportCommentAndRewardView.setVisibility(View.GONE);
        } else {
            PersonalizedExerciseSmartBeanAndCommentModel commentAndRewardModel =
                    new PersonalizedExerciseSmartBeanAndCommentModel(beanCount, isReceived, comment);
            mHomeworkReportCommentAndRewardView.setVisibility(View.VISIBLE);
            mHomeworkReportCommentAndRewardView.setBeanCount(commentAndRewardModel.getBeanCount(), commentAndRewardModel.isReceived());
            mHomeworkReportCommentAndRewardView.setComment(commentAndRewardModel.getComment());
        }

        long submitTime = dataBean.getSubmitTime();
        long endTime = dataBean.getEndtime();
        // A submit time of 0 leaves the label untouched. A deadline before the submit time picks
        // the late wording: end 100 and submit 150 give the delayed string.
        if (submitTime != 0) {
            mTvSubmitTime.setVisibility(View.VISIBLE);
            if (endTime < submitTime) {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time_delay, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            } else {
                mTvSubmitTime.setText(getResources().getString(R.string.student_homework_report_submit_time, TimeHelper.getFriendlyTime4Chinese(submitTime)));
            }
        }
        if (openAnswer) {
            personalizedExerciseReportOpenAnswerView.setVisibility(View.GONE);
        } else {
            personalizedExerciseReportOpenAnswerView.setVisibility(View.VISIBLE);
            personalizedExerciseReportOpenAnswerView.setData(dataBean.getAnswerOpenTime());
        }


        int rightQuesCount = dataBean.getSumRight();
        int queCount = dataBean.getQueCount();
        // For example, 10 questions with 7 right gives 3 wrong, and the revise bar appears once
        // answers are open.
        int wrongQuesCount = queCount - rightQuesCount;
        mReportReviseBottomView.setVisibility(openAnswer && wrongQuesCount > 0 ? View.VISIBLE : View.GONE);
        //要放到setVisibility后面
        mDetailContainer.post(resizeDetailContainerRunnable());
        List<PersonalizedExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        // An empty question list returns before dealQuestion, so mItems and the revise list are
        // not rebuilt on this path.
        if (CollectionUtil.isEmpty(quesBeans)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The order matters: dealQuestion rebuilds mItems, the adapter refreshes, and convertData
        // then walks the new mItems.
        dealQuestion(quesBeans);
        mAdapter.notifyDataSetChanged();
        convertData(quesBeans);
    }

    private void convertData(List<PersonalizedExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeans) {
        // Cleared rather than replaced once it exists, so it is rebuilt from scratch on each
        // report.
        if (mSmallAnswerQuestionList == null) {
            mSmallAnswerQuestionList = new ArrayList<>();
        } else {
            mSmallAnswerQuestionList.clear();
        }
        // Positions run across all groups, and title items are skipped. Groups of 3 and 2 small
        // questions get positions 0–2 and 3–4.
        int position = 0;
        for (int i = 0, size = mItems.size(); i < size; i++) {
            Object model = mItems.get(i);

            if (model instanceof PersonalizedExerciseWorkQuestionModel) {
                List<PersonalizedExerciseWorkSmallQuestionModel> smallModels = ((PersonalizedExerciseWorkQuestionModel) model).getModels();
                for (int j = 0, tmpSmallModelsSize = smallModels.size(); j < tmpSmallModelsSize; j++) {
                    PersonalizedExerciseWorkSmallQuestionModel smallModel = smallModels.get(j);

                    SmallAnswerQuestion answerQuestion = new SmallAnswerQuestion(position, smallModel.getQueId(), smallModel.getQueType(), smallModel.isRightflag(), smallModel.isRevirightflag(), smallModel.getRevisestatus());
                    mSmallAnswerQuestionList.add(answerQuestion);
                    position++;
                }
            }
        }
    }

    private void dealQuestion(List<PersonalizedExerciseWorkReportDetailResponse.DataBean.QuesBean> quesBeans) {
        // Cleared each time because onResume reloads the report; without this, wrong questions
        // would pile up across reloads.
        if (mNeedReviseQuestions == null) {
            mNeedReviseQuestions = new ArrayList<>();
        } else {
            mNeedReviseQuestions.clear();
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        int size = quesBeans.size();
        int currentCount = 0;
        // Empty types end the loop before the comparison below, so the first valid type always
        // differs from this start value and opens a group.
        String lastQuesType = "";

        for (int i = 0; i < size; i++) {

            PersonalizedExerciseWorkReportDetailResponse.DataBean.QuesBean oldQuesBean = quesBeans.get(i);
            String queType = oldQuesBean.getQueType();

            // A question needs revising only if neither the first answer nor the revision was
            // right.
            if (!oldQuesBean.isReviseRightFlag() && !oldQuesBean.isRightFlag()) {
                //不正确的题才需要去做  ,需要重新封装一下，转到ReviseHome 重做那边
                PersonalizedExerciseWorkResponse.DataBean.QuesBean tmp = new PersonalizedExerciseWorkResponse.DataBean.QuesBean();
                tmp.setHasComplete(false);
                tmp.setId(oldQuesBean.getId());
                tmp.setQueId(oldQuesBean.getQueId());
                tmp.setQueType(oldQuesBean.getQueType());
                mNeedReviseQuestions.add(tmp);
            }

            // This check comes after the wrong-question step, so a bean with an empty type may
            // already sit in the revise list when the screen closes.
            if (TextUtils.isEmpty(queType)) {
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_comment_alert_data_invalid));
                finish();
                break;
            }
            // Only consecutive runs are grouped. Types A, A, B, A give three groups: A with 2, B
            // with 1, A with 1, each under its own title item.
            if (!TextUtils.equals(lastQuesType, queType)) {
                PersonalizedExerciseQuesTitleModel bigQuesTitle = new PersonalizedExerciseQuesTitleModel();
                mItems.add(bigQuesTitle);
                // A new doWorkQuestionModel is created at every change of question type. Its model
                // list is mQuesModels, so each type group holds only its own small questions.
                createObject();
                mItems.add(doWorkQuestionModel);
                lastQuesType = queType;
            }

            PersonalizedExerciseWorkSmallQuestionModel quesModel = new PersonalizedExerciseWorkSmallQuestionModel();
            // Numbering continues across groups and does not restart at 1 per group.
            quesModel.setSort(++currentCount);
            // Null ids and types become empty strings, so the small models never hold null for
            // these fields.
            quesModel.setQueId(oldQuesBean.getQueId() == null ? "" : oldQuesBean.getQueId());
            quesModel.setQueType(oldQuesBean.getQueType() == null ? "" : oldQuesBean.getQueType());
            quesModel.setRevirightflag(oldQuesBean.isReviseRightFlag());
            quesModel.setRevisestatus(oldQuesBean.getReviseStatus());
            quesModel.setRightflag(oldQuesBean.isRightFlag());
            mQuesModels.add(quesModel);
        }
    }

    /**
     * dealQuestion calls this at each new question type, before it adds to mQuesModels; the
     * adapter items refer to doWorkQuestionModel.
     */
    public void createObject() {
        mQuesModels = new ArrayList<>();
        doWorkQuestionModel = new PersonalizedExerciseWorkQuestionModel();
        doWorkQuestionModel.setModels(mQuesModels);

    }

    /**
     * A single cached runnable, so each post reuses the same instance.
     */
    private Runnable mResizeDetailContainerRunnable;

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

    private void resizeDetailContainer() {
        //详情容器的最小高度：从容器的位置到屏幕底部，再减去底部View的高度
        int[] location = new int[2];
        mDetailContainer.getLocationOnScreen(location);
        int y = location[1];
        // The minimum height fills the space from the container's top to the screen bottom, less
        // the bar. A 1920 px screen, top at 400 and a 150 px bar give 1370.
        int containerMinimumHeight = TDevice.getScreenHeight() - y - mReportReviseBottomView.getMeasuredHeight();
        mDetailContainer.setMinimumHeight(containerMinimumHeight);
    }



}
