/*
 * Revision run of the rapid-calculation answering screen, built by plugging revise-specific steps
 * into the base activity's hooks. It loads revise question data, labels the header as a revision
 * once the countdown animation ends, and turns the collected answers into revise answer models
 * sent as one Gson JSON string. A successful submit posts an event that makes the report screen
 * close itself. Every hook runs the superclass step first, except the countdown hook, which sets
 * up the header before delegating.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewGetRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview.INewSubmitRapidCalcDoWorkView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoReviseRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewSubmitDoReviseRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description：订正快算答题
 */
public class NewDoReviseRapidCalcCompetitionActivity extends NewDoRapidCalcCompetitionBaseActivity implements INewGetRapidCalcDoWorkView, INewSubmitRapidCalcDoWorkView {

    /**
     * Only the work id travels in the intent, under the key "work_id", the same key the report
     * screen uses.
     */
    public static void start(Context context, String workId) {
        Intent intent = new Intent(context, NewDoReviseRapidCalcCompetitionActivity.class);
        intent.putExtra("work_id", workId);
        context.startActivity(intent);
    }

    @Override
    protected void getDoWorkQues() {
        super.getDoWorkQues();
        // Runs after the base step and asks for the revise question set rather than the normal
        // one.
        mGetDoWorkPresenter.getReviseDoWorkData(mWorkId);
    }

    @Override
    protected void countDownAnimationEndCallBack() {
        // The header gets the revise label before the base callback continues, so it is ready when
        // answering starts.
        mHeaderWidget.initData(mWorkId, getResources().getString(R.string.student_label_revise), this);
        super.countDownAnimationEndCallBack();
    }

    @Override
    protected void submitDoWorkData() {
        super.submitDoWorkData();
        // Each answer keeps its id, question id and correctness, but its AnswerBean list is
        // reduced to the plain values; two beans holding "3" and "12" become ["3", "12"].
        List<NewDoReviseRapidCalcAnswerModel> answerModels = new ArrayList<>();
        for (NewDoRapidCalcAnswerModel answerModel : mAnswerModels) {
            List<String> answerS = new ArrayList<>();
            for (NewDoRapidCalcAnswerModel.AnswerBean answerBean : answerModel.getAnswers()) {
                answerS.add(answerBean.getValue());
            }
            answerModels.add(new NewDoReviseRapidCalcAnswerModel(answerModel.getId(), answerModel.getQuestionId(), answerS,
                    answerModel.isRight()));
        }
        NewSubmitDoReviseRapidCalcAnswerModel mNewSubmitDoReviseRapidCalcAnswerModel = new NewSubmitDoReviseRapidCalcAnswerModel(answerModels);
        // The whole answer list goes to the server as a single JSON string built with a fresh
        // Gson.
        mSubmitDoWorkPresenter.submitReviseDoWorkData(mWorkId, new Gson().toJson(mNewSubmitDoReviseRapidCalcAnswerModel));
    }

    @Override
    protected void submitSucAction(NewSubmitDoRapidCalcHomeworkResponse response) {
        // The report activity's subscriber finishes itself when this event carries true, so the
        // old report closes after a revision is submitted.
        EventBus.getDefault().post(new RapidCalcCompetitionReportOffEvent(true));
    }
}
