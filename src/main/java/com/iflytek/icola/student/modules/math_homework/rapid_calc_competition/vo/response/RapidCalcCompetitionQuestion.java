/*
 * Wraps one rapid-calculation question: its title, math type, rows of content items, and one or
 * more alternative reference answer sets. It grades a student's answer grid against those sets.
 * The object is also its own Answer, so answer() and isAnswerCorrect share the stored answer sets.
 * Grading writes a correct flag onto every student item as a side effect. The boolean result is
 * true only when every item ends up flagged.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.parse.MathConstants;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.imodel.IAnswerItem;
import com.iflytek.icola.module_user_student.imodel.IQuestion;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;

import java.util.Iterator;
import java.util.List;

/**
 * @Description: 限时赛题目
 */
public class RapidCalcCompetitionQuestion<T extends IMathContent> implements IQuestion, IQuestion.Answer{

    @MathConstants.MathType
    int mMathType;

    String mTitle;

    /**
     * Rows of content items that make up the question body, returned as is by questionList().
     */
    List<List<T>> mQuestionList;
    /**
     * Alternative answer sets: the outer list holds each accepted set, each set holds rows, and
     * each row holds the answer beans for that row.
     */
    List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> mAnswerList;

    private boolean mIsLast;

    public RapidCalcCompetitionQuestion(String title, @MathConstants.MathType int mathType, List<List<T>> contentList, List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> answerList, boolean isLast) {
        this.mTitle = title;
        this.mMathType = mathType;
        this.mQuestionList = contentList;
        this.mAnswerList = answerList;
        this.mIsLast = isLast;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public List<List<T>> questionList() {
        return mQuestionList;
    }

    /**
     * Grades the student's rows against each answer set in turn, and each compared set overwrites
     * the flags left by earlier ones. The result reflects the first set that made every item
     * correct; otherwise it reflects the flags left by the last set actually compared.
     */
    @Override
    public <T extends IAnswerItem> boolean isAnswerCorrect(List<List<T>> answerList) {
        if (CollectionUtil.isEmpty(mAnswerList))
            return false;
        if (CollectionUtil.isEmpty(answerList))
            return false;

        // Flags are cleared first so an earlier grading can never leave items marked correct, for
        // example when every answer set is skipped for a row-count mismatch.
        for (List<T> row : answerList) {
            for (T item : row) {
                item.setCorrectly(false);
            }
        }

        for (int i = 0, answerPageSize = mAnswerList.size(); i < answerPageSize; i++) {
            // 已全部正确则不再比对其它答案
            if (getAnswerIsCorrect(answerList)) return true;
            List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>> tempAnswerList = mAnswerList.get(i);
            // An empty answer set stops grading at once with false, even if later sets could still
            // have matched.
            if (CollectionUtil.isEmpty(tempAnswerList)) {
                return false;
            }
            //如果题目行数已经不同了则不做比对
            int tempAnswerListSize = tempAnswerList.size();
            if (answerList.size() != tempAnswerListSize) {
                continue;
            }

            for (int j = 0; j < tempAnswerListSize; j++) {
                List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean> multipleAnswerList = tempAnswerList.get(j);
                List<T> questionInnerList = answerList.get(j);

                int innerAnswerSize = multipleAnswerList.size();
                int innerQuestionSize = questionInnerList.size();

                // When the item counts differ, the row's answer values are joined into one string
                // and each student item is compared with it untrimmed. For example, answer beans
                // "1" and "2" against a single student item "12" give a match.
                if (innerQuestionSize != innerAnswerSize) {
                    for (int k = 0; k < innerQuestionSize; k++) {
                        T questionItem = questionInnerList.get(k);
                        StringBuilder answerValueBuilder = new StringBuilder();
                        for (int m = 0; m < innerAnswerSize; m++) {
                            answerValueBuilder.append(multipleAnswerList.get(m).getValue());
                        }
                        String answerValue = answerValueBuilder.toString();
                        if (answerValue == null) answerValue = "";
                        if (TextUtils.equals(questionItem.content(), answerValue)) {
                            questionItem.setCorrectly(true);
                        } else {
                            questionItem.setCorrectly(false);
                        }
                    }
                } else {
                    // With equal counts, items are paired by position and compared after trimming
                    // both sides, so " 5" matches "5".
                    for (int k = 0; k < innerAnswerSize; k++) {
                        RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean answerBean = multipleAnswerList.get(k);
                        T questionItem = questionInnerList.get(k);
                        if (TextUtils.equals(answerBean.getValue().trim(), questionItem.content().trim())) {
                            questionItem.setCorrectly(true);
                        } else {
                            questionItem.setCorrectly(false);
                        }
                    }
                }
            }
        }
        // Reached after the last set has been compared; reports whether the flags now left on the
        // items are all set.
        return getAnswerIsCorrect(answerList);
    }

    /**
     * Returns true when every item in every row is flagged correct, stopping at the first
     * unflagged item; an empty grid or empty rows give true.
     */
    @Nullable
    private <T extends IAnswerItem> boolean getAnswerIsCorrect(List<List<T>> answerList) {
        boolean isTotCorrect = true;
        for (List<T> row : answerList) {
            for (T item : row) {
                if (!item.isCorrectly()) {
                    isTotCorrect = false;
                    break;
                }
            }

            if (!isTotCorrect)
                break;
        }
        return isTotCorrect;
    }

    @Override
    public int index() {
        // Returns a fixed 0; no position is stored on this object.
        return 0;
    }

    @Override
    public int mathType() {
        return mMathType;
    }

    @Override
    public boolean isLast() {
        return mIsLast;
    }

    @Override
    public Answer answer() {
        return this;
    }
}
