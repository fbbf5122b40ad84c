/*
 * Pairs one choice question with a flag saying whether it sits at the last position of its
 * question type. A list built from these can then treat the final item of each type differently.
 */
package com.iflytek.icola.student.modules.answer_card.model;

import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;

public class AnswerChoiceModel {

    //选择题
    private SmallChoiceQuesModel smallChoiceQuesModel;
    //是否是每种题型的最后一个位置
    private boolean isEveryQueTypeLastPosition;


    /**
     * Both values are stored as given. The flag holds whatever the caller computed when it built
     * the list, and is not derived here.
     */
    public AnswerChoiceModel(SmallChoiceQuesModel smallChoiceQuesModel, boolean isEveryQueTypeLastPosition) {
        this.smallChoiceQuesModel = smallChoiceQuesModel;
        this.isEveryQueTypeLastPosition = isEveryQueTypeLastPosition;
    }

    public SmallChoiceQuesModel getSmallChoiceQuesModel() {
        return smallChoiceQuesModel;
    }

    public void setSmallChoiceQuesModel(SmallChoiceQuesModel smallChoiceQuesModel) {
        this.smallChoiceQuesModel = smallChoiceQuesModel;
    }

    public boolean isEveryQueTypeLastPosition() {
        return isEveryQueTypeLastPosition;
    }

    public void setEveryQueTypeLastPosition(boolean everyQueTypeLastPosition) {
        isEveryQueTypeLastPosition = everyQueTypeLastPosition;
    }


}
