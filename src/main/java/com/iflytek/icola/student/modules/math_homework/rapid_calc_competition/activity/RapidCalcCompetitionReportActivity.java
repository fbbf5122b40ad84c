/*
 * Shows a student's rapid-calculation competition report. After the base activity adds the header
 * row, it requests the answer detail for the current user and work id. It then appends a
 * bean/comment row, a start/end time row and one row per question to the shared mDetails list,
 * which the base adapter renders. It also sizes the list container and shows the revise bar only
 * when some answers were wrong. A revise click opens the revise activity with the same work id,
 * title and teacher name, and a failed detail request shows a toast and closes the screen.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.math.MathQuestion;
import com.iflytek.icola.lib_base.math.parse.MathContentsParse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.presenter.GetRapidCalcCompetitionReportAnswerDetailPresenter;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportAnswerDetailResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.RapidCalcCompetitionReportModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response.SmartBeanAndCommentModel;
import com.iflytek.icola.student.modules.speech_homework.iview.IGetRapidCalcCompetitionReportWorkDetailView;

import java.util.ArrayList;
import java.util.List;

public class RapidCalcCompetitionReportActivity extends RapidCalcCompetitionReportBaseActivity implements IGetRapidCalcCompetitionReportWorkDetailView {

    /**
     * These keys must match the keys the base activity's initData reads, or the work id, title and
     * teacher name arrive as null.
     */
    private static final String EXTRA_HOME_WORK_ID = "work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";

    private GetRapidCalcCompetitionReportAnswerDetailPresenter mGetRapidCalcCompetitionReportAnswerDetailPresenter;
    /**
     * Holds one inner list per question, with one parsed MathQuestion per content list; index i
     * lines up with index i of the input passed to transformData.
     */
    private List<List<MathQuestion>> mathQuestionListList;

    public static void start(Context context, String workId, String workTitle, String teacherName) {
        start(context, workId, workTitle, teacherName, false);
    }

    /**
     * When isClearActivities is true, FLAG_ACTIVITY_CLEAR_TOP is added, so an existing instance of
     * this screen in the task has the activities above it removed.
     */
    public static void start(Context context, String workId, String workTitle, String teacherName, boolean isClearActivities) {

        Intent intent = new Intent(context, RapidCalcCompetitionReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, workId);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, workTitle);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);

        if (isClearActivities) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    protected void clickToReviseWork() {
        StudentAnalyticsEvent.Math.clickRapidCalcMathReviseHw();
        StudentAnalyticsEvent.ReviseHomeWork.clickReviseDoHomework(102, "02");
        RapidCalcCompetitionReviseWorkActivity.start(this, mWorkId, mWorkTitle, mTeacherName);
    }

    @Override
    protected void requestAnswerDetail() {
        // A new presenter is built when there is none yet or the old one is detached, so every
        // request goes through an attached presenter.
        if (mGetRapidCalcCompetitionReportAnswerDetailPresenter == null || mGetRapidCalcCompetitionReportAnswerDetailPresenter.isDetached()) {
            mGetRapidCalcCompetitionReportAnswerDetailPresenter = new GetRapidCalcCompetitionReportAnswerDetailPresenter(this);
        }
        // Runs only after the base activity's head request succeeds; the result comes back through
        // the Returned or Error callback below.
        mGetRapidCalcCompetitionReportAnswerDetailPresenter.getRapidCalcCompetitionReportAnswerDetail(this, mWorkId, StudentModuleManager.getInstance().getCurrentUserId());
    }

    /**
     * Left empty because the loading dialog is already showing from the head request; the two
     * callbacks below dismiss it.
     */
    @Override
    public void onGetRapidCalcCompetitionReportWorkDetailStart() {

    }

    @Override
    public void onGetRapidCalcCompetitionReportWorkDetailReturned(RapidCalcCompetitionReportAnswerDetailResponse response) {
        dismissLoadingDialog();
        // On a failed response or missing data the dialog closes, but the list keeps only the head
        // row.
        if (!response.isOK()) {
            return;
        }

        RapidCalcCompetitionReportAnswerDetailResponse.DataBean data = response.getData();
        if (data == null) {
            return;
        }
        //该用户的做题错误总数，等于0就隐藏底部的重做按钮，否则显示
        int errorCount = data.getQuecount() - data.getSumRight();
        //动态设置列表容器的上下margin
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // For example, quecount 20 and sumRight 20 gives 0, so the bottom margin is small and the
        // revise bar is hidden. With sumRight 17 the count is 3, so the larger margin leaves room
        // for the visible bar. A negative count is treated like zero.
        if (errorCount <= 0) {
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_30);
        } else {
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_120);
        }
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_80);
        // These new params replace the ones from the layout, so only these margins and the
        // MATCH_PARENT sizes apply.
        mHomeworkReportDetailContainer.setLayoutParams(params);
        mRapidCalcCompetitionReportReviseBottomView.setVisibility(errorCount <= 0 ? View.GONE : View.VISIBLE);

        dealData(data);
    }


    @Override
    public void onGeRapidCalcCompetitionReportWorkDetailError(ApiException e) {
        // The dialog is dismissed before finish so it does not outlive the closing screen.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        finish();
    }

    /**
     * Appends rows after the head row using type codes: 1 for bean/comment, 2 for times, and 3 or
     * 4 for questions. The base updateBeanReceived looks for the type 1 row.
     */
    private void dealData(RapidCalcCompetitionReportAnswerDetailResponse.DataBean dataBean) {
        // Stored in the base field so that the receive-beans dialog or toast can show the count
        // later.
        mBeanCount = dataBean.getBean();
        long startTime = dataBean.getSubmittime();
        long endTime = dataBean.getEndtime();
        String comment = dataBean.getComments();

        //智慧豆领取状况
        if (!TextUtils.isEmpty(comment) || mBeanCount != 0) {
            // This row is added only when there is a comment or a non-zero bean count, so the time
            // row may sit directly under the head row.
            SmartBeanAndCommentModel smartBeanAndCommentModel = new SmartBeanAndCommentModel(mBeanCount, dataBean.isBeanReceived(), comment);
            RapidCalcCompetitionReportModel model1 = new RapidCalcCompetitionReportModel(1, smartBeanAndCommentModel);
            mDetails.add(model1);
        }

        //起止时间
        RapidCalcCompetitionReportModel model2 = new RapidCalcCompetitionReportModel(2, startTime, endTime);
        mDetails.add(model2);

        List<RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean> ques = dataBean.getQues();
        // With no questions a toast is shown. The bean and time rows are already in mDetails,
        // so the adapter is notified of them here.
        if (CollectionUtil.isEmpty(ques)) {
            mRapidCalcCompetitionReportAdapter.notifyDataSetChanged();
            ToastHelper.showCommonToast(this, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }

        // transformData adds the question rows and itself notifies the adapter.
        transformData(ques);
    }

    /**
     * 转换成新的列表数据
     *
     * @param input
     */
    private void transformData(List<RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean> input) {
        // The list is reused and cleared, so its indices restart at 0 and match the positions in
        // the input.
        if (mathQuestionListList != null) {
            mathQuestionListList.clear();
        } else {
            mathQuestionListList = new ArrayList<>();
        }
        // Empty input leaves the list cleared, adds no rows and sends no adapter notification.
        if (CollectionUtil.isEmpty(input)) {
            return;
        }
        List<List<RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean.ContentBean>> contents;
        for (RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean : input) {
            List<MathQuestion> collect = new ArrayList<>();
            contents = quesBean.getContent();
            // Each inner content list is parsed into a single MathQuestion, so a question with
            // three content lists yields three entries.
            for (List<RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean.ContentBean> list : contents) {
                collect.add(MathContentsParse.parseMathContents(list, 1));
            }
            mathQuestionListList.add(collect);
        }

        RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean;
        int size = input.size();
        for (int i = 0; i < size; i++) {
            quesBean = input.get(i);
            // A question with revisestatus 3 becomes a type 4 row, and any other status becomes a
            // type 3 row; both carry that question's parsed list.
            if (quesBean.getRevisestatus() == 3) {
                RapidCalcCompetitionReportModel model3 = new RapidCalcCompetitionReportModel(4, quesBean, mathQuestionListList.get(i));
                mDetails.add(model3);
            } else {
                RapidCalcCompetitionReportModel model3 = new RapidCalcCompetitionReportModel(3, quesBean, mathQuestionListList.get(i));
                mDetails.add(model3);
            }
        }
        mRapidCalcCompetitionReportAdapter.notifyDataSetChanged();
        // This is posted so it runs after the next layout, when getHeight returns the list's
        // laid-out height. For example, a screen height of 1920 and a list height of 1500 give the
        // adapter 420, and the last row is then redrawn.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = TDevice.getScreenHeight();
                int recycleHeight = mRecyclerView.getHeight();
                mRapidCalcCompetitionReportAdapter.setRecyleViewHeight(screenHeight - recycleHeight);
                mRapidCalcCompetitionReportAdapter.notifyItemChanged(mDetails.size() - 1);
            }
        });
    }
}
