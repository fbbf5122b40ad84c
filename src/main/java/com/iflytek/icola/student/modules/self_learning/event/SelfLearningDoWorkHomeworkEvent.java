/*
 * Event bundling the question ids, answer models and wrong-question model of a practice run. It
 * keeps the given references, so changes made to those lists after posting are visible to
 * receivers.
 */
package com.iflytek.icola.student.modules.self_learning.event;

import com.iflytek.icola.student.modules.self_learning.model.SelfLearningDoWorkAnswerModel;
import com.iflytek.icola.student.modules.self_learning.model.WrongQuesModel;

import java.util.List;

public class SelfLearningDoWorkHomeworkEvent {
    private List<String> mQuesIds;
    private List<SelfLearningDoWorkAnswerModel> mAnswerModels;
    private WrongQuesModel mWrongQuesModel;

    /**
     * Nothing is checked here, so any argument may be null.
     */
    public SelfLearningDoWorkHomeworkEvent(List<String> quesIds, List<SelfLearningDoWorkAnswerModel> answerModels, WrongQuesModel wrongQuesModel) {
        this.mQuesIds = quesIds;
        mAnswerModels = answerModels;
        this.mWrongQuesModel = wrongQuesModel;

    }


    public List<SelfLearningDoWorkAnswerModel> getAnswerModels() {
        return mAnswerModels;
    }

    public List<String> getQuesIds() {
        return mQuesIds;
    }

    public WrongQuesModel getWrongQuesModel() {
        return mWrongQuesModel;
    }
}
