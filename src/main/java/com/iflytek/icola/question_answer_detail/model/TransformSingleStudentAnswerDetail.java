/*
 * Answers two questions about one student's answer response: whether any question in its data is a
 * short-answer type, and whether a given timestamp is later than the response's time. Both methods
 * read the response passed to the constructor, which must not be null.
 */
package com.iflytek.icola.question_answer_detail.model;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;

import java.util.List;

public class TransformSingleStudentAnswerDetail {

    private SingleStudentAnswerResponse singleStudentAnswerResponse;

    public TransformSingleStudentAnswerDetail(SingleStudentAnswerResponse singleStudentAnswerResponse) {
        this.singleStudentAnswerResponse = singleStudentAnswerResponse;
    }

    /**
     * Scans the question list in order and returns true at the first non-null entry whose type
     * equals GroupModel.TITLE_TYPE_SHORT. Null data, an empty list or only null entries give
     * false.
     */
    public boolean currentHaveShortAnswer() {
        SingleStudentAnswerResponse.DataBean dataBean = singleStudentAnswerResponse.getData();
        if (dataBean != null) {
            List<SingleStudentAnswerResponse.DataBean.QuesBean> quesBeanList = dataBean.getQues();
            if (CollectionUtil.notEmpty(quesBeanList)) {
                for (int i = 0; i < quesBeanList.size(); i++) {
                    SingleStudentAnswerResponse.DataBean.QuesBean quesBean = quesBeanList.get(i);
                    if (quesBean != null && GroupModel.TITLE_TYPE_SHORT.equals(quesBean.getQtype())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when data is present and curTimeStamp is strictly greater than the
     * response time. Equal values or missing data give false.
     */
    public boolean isBeforeEndTime(long curTimeStamp) {
        if (singleStudentAnswerResponse.getData() != null) {
            return curTimeStamp > singleStudentAnswerResponse.getTime();
        }
        return false;
    }
}
