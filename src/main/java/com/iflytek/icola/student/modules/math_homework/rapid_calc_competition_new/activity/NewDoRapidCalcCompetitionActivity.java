/*
 * Screen for a first attempt at a new rapid-calculation homework, built on the shared base screen.
 * It fills in the steps the base leaves open. After the base creates the presenters, it requests
 * the questions, or submits the answers together with the elapsed time stored for this work id.
 * After a successful submit it clears the header's time limit and posts a homework-list update.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcStartTimeClockEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewSubmitDoRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.sp.NewRapidCalcTimeClockSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDoRapidCalcCompetitionActivity extends NewDoRapidCalcCompetitionBaseActivity {

    /**
     * Opens this screen with the work id as its only extra; the base reads it back in initData.
     */
    public static void start(Context context, String mWorkId) {
        Intent intent = new Intent(context, NewDoRapidCalcCompetitionActivity.class);
        intent.putExtra(EXTRA_WORK_ID, mWorkId);
        context.startActivity(intent);
    }

    @Override
    protected void getDoWorkQues() {
        // Must run first: the base creates or replaces the presenter used on the next line.
        super.getDoWorkQues();
        //获取题目
        mGetDoWorkPresenter.getDoWorkData(mWorkId);
    }

    /**
     * 返回做题题目结果后，三二一倒计时动画时间结束的回调
     */
    @Override
    protected void countDownAnimationEndCallBack() {
        //新速算活动的header初始化
        mHeaderWidget.initData(mWorkId, this);
        // The header gets the work id before the base makes it visible and loads the question
        // page.
        super.countDownAnimationEndCallBack();
    }

    /**
     * 提交作业的回调,需要区分是做题还是订正
     */
    @Override
    protected void submitDoWorkData() {
        // Must run first so mSubmitDoWorkPresenter exists before it is used below.
        super.submitDoWorkData();
        //获取最终提交的答题数据
        long costTime = new NewRapidCalcTimeClockSp(mWorkId).get();

        // The time taken, read from NewRapidCalcTimeClockSp for this work id, is bundled with
        // mAnswerModels and sent as JSON; the base's submit-event handler sets mAnswerModels just
        // before calling this.
        NewSubmitDoRapidCalcAnswerModel lastAnswerModel = new NewSubmitDoRapidCalcAnswerModel(costTime, mAnswerModels);
        //提交数据
        mSubmitDoWorkPresenter.submitDoWorkData(mWorkId, new Gson().toJson(lastAnswerModel));
    }

    /**
     * 作业提交成功后
     */
    @Override
    protected void submitSucAction(NewSubmitDoRapidCalcHomeworkResponse response) {
        //清空限时
        mHeaderWidget.clearTimeLength();
        //通知作业列表更新
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(12
                , response.getData().getRightRate()
                , mWorkId));
    }

    /**
     * Starts the header's clock when a NewDoRapidCalcStartTimeClockEvent is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTimeClock(NewDoRapidCalcStartTimeClockEvent event) {
        //开起来时钟
        mHeaderWidget.startTimeTask();
    }
}
