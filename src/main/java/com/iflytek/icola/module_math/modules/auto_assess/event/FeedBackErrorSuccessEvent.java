/*
 * Immutable value holding an image index, a question index and work, student and question ids; all
 * five are set once in the constructor and exposed only through getters.
 */
package com.iflytek.icola.module_math.modules.auto_assess.event;

public class FeedBackErrorSuccessEvent {

    private int mImageIndex;
    private int mQuestionIndex;
    private String mWorkId;
    private String mStuId;
    private String mQueId;

    /**
     * The indexes and ids are stored as given, with no range or null check.
     */
    public FeedBackErrorSuccessEvent(int imageIndex, int questionIndex, String workId, String stuId, String queId) {
        mImageIndex = imageIndex;
        mQuestionIndex = questionIndex;
        mWorkId = workId;
        mStuId = stuId;
        mQueId = queId;
    }

    public int getImageIndex() {
        return mImageIndex;
    }

    public int getQuestionIndex() {
        return mQuestionIndex;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public String getStuId() {
        return mStuId;
    }

    public String getQueId() {
        return mQueId;
    }
}
