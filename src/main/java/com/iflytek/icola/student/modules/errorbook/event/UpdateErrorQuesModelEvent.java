/*
 * Wraps the ErrorPracticeAnswerModel that ErrorBookPracticeFragment parses from the page's
 * saveQueInfoQuickMatch call and posts on EventBus.
 */
package com.iflytek.icola.student.modules.errorbook.event;

import com.iflytek.icola.student.modules.errorbook.model.ErrorPracticeAnswerModel;

public class UpdateErrorQuesModelEvent {

    private ErrorPracticeAnswerModel errorPracticeAnswerModel;

    public UpdateErrorQuesModelEvent(ErrorPracticeAnswerModel errorPracticeAnswerModel) {
        this.errorPracticeAnswerModel=errorPracticeAnswerModel;
    }

    public ErrorPracticeAnswerModel getErrorPracticeAnswerModel(){
        return this.errorPracticeAnswerModel;
    }

}
