/*
 * Plain data holder for a navigation action on one online report page: the page's question index
 * plus one of the ACTION_NEXT, ACTION_PRE or ACTION_CANCLE codes.
 */
package com.iflytek.icola.student.modules.speech_homework.english_intensive_training_event;

public class EnIntensiveTrainingOnlineReportEvent {
    private int mIndex; //对应第几题的报告页
    private int mAction; //动作 1.下个 2.上一步 3.取消
    public EnIntensiveTrainingOnlineReportEvent(int mIndex,int mAction){
        this.mIndex = mIndex;
        this.mAction = mAction;
    }
    /**
     * Action codes are plain ints; the constructor does not check them, so any other value passes
     * through unchanged.
     */
    public static final int ACTION_NEXT = 1;
    public static final int ACTION_PRE = 2;
    public static final int ACTION_CANCLE = 3;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }
}
