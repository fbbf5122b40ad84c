/*
 * Carries one immutable set of values: an action code, a homework id, a question card of any type,
 * a card count and a card index, all fixed at construction and read back through getters.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class ChineseLocalReportEvent {
    public static final int DEFAULT_COMMAND = 0;
    public static final int REDO_QUESTION_CARD = 1;
    public static final int NEXT_QUESTION_CARD = 2;
    public static final int SUBMIT_HOMEWORK = 3;
    public static final int BACK_HOMEWORK = 4;

    public @interface Action {

    }

    private int mAction;

    private String mHomeworkId;

    private Object mQuesCard;

    private int mCardCount;

    private int mCardIndex;

    public ChineseLocalReportEvent(@Action int action, String homeworkId, Object quesCard, int cardCount, int cardIndex) {
        mAction = action;
        mHomeworkId = homeworkId;
        mQuesCard = quesCard;
        mCardCount = cardCount;
        mCardIndex = cardIndex;
    }

    public String getHomeworkId() {
        return mHomeworkId;
    }

    public int getAction() {
        return mAction;
    }

    /**
     * The cast is unchecked, so the caller's target type decides T, and a mismatch only surfaces
     * as ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T getQuesCard() {
        return (T) mQuesCard;
    }

    public int getCardCount() {
        return mCardCount;
    }

    public int getCardIndex() {
        return mCardIndex;
    }
}
