/*
 * Wraps the answer list that the web page's submit call hands to the event bus, so that a
 * subscriber can send it off.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerModel;

import java.util.List;

/**
 * discription：提交作业的event
 */
public class NewSubmitRapidCalcHomeworkEvent {
    /**
     * Holds the same list reference it was given, not a copy, so null arrives here when nothing
     * was saved.
     */
    private List<NewDoRapidCalcAnswerModel> mAnswerModels;

    public NewSubmitRapidCalcHomeworkEvent(List<NewDoRapidCalcAnswerModel> answerModels) {
        this.mAnswerModels = answerModels;
    }

    public List<NewDoRapidCalcAnswerModel> getAnswerModels() {
        return mAnswerModels;
    }
}
