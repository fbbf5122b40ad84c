/*
 * Pairs one judgement question with a flag saying whether it sits at the last position of its
 * question type. A list built from these can then treat the final item of each type differently.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;

public class AnswerJudgeModel {

    //判断题
    private SmallJudgeQuesModel smallJudgeQuesModel;
    //是否是每种题型的最后一个位置
    private boolean isEveryQueTypeLastPosition;

    /**
     * Both values are stored as given. The flag is not computed here, so the code that builds the
     * list decides it.
     */
    public AnswerJudgeModel(SmallJudgeQuesModel smallJudgeQuesModel, boolean isEveryQueTypeLastPosition) {
        this.smallJudgeQuesModel = smallJudgeQuesModel;
        this.isEveryQueTypeLastPosition = isEveryQueTypeLastPosition;
    }

    public SmallJudgeQuesModel getSmallJudgeQuesModel() {
        return smallJudgeQuesModel;
    }

    public void setSmallJudgeQuesModel(SmallJudgeQuesModel smallJudgeQuesModel) {
        this.smallJudgeQuesModel = smallJudgeQuesModel;
    }

    public boolean isEveryQueTypeLastPosition() {
        return isEveryQueTypeLastPosition;
    }

    public void setEveryQueTypeLastPosition(boolean everyQueTypeLastPosition) {
        isEveryQueTypeLastPosition = everyQueTypeLastPosition;
    }


}
