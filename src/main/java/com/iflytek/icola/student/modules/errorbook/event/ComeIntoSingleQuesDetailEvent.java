/*
 * Carries the QuesDetailModel parsed from the H5 page's single-question request, posted over
 * EventBus by the mastered and unmastered list fragments.
 */
package com.iflytek.icola.student.modules.errorbook.event;

import com.iflytek.icola.student.modules.errorbook.model.QuesDetailModel;

public class ComeIntoSingleQuesDetailEvent {

    private QuesDetailModel quesDetailModel;

    public ComeIntoSingleQuesDetailEvent(QuesDetailModel quesDetailModel) {
        this.quesDetailModel = quesDetailModel;
    }

    public QuesDetailModel getQuesDetailModel() {
        return quesDetailModel;
    }
}
