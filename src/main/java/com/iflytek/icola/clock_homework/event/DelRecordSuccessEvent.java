/*
 * Reports a record by work id, record id and user id, plus a flag for whether it was deleted; the
 * shorter constructor fills in that flag.
 */
package com.iflytek.icola.clock_homework.event;

/**
 * 删除记录成功事件
 */
public class DelRecordSuccessEvent {

    private String mWorkId;
    private int mRecordId;
    private String mUserId;
    private boolean mHasDeleted;

    /**
     * Delegates with hasDeleted set to true, so new DelRecordSuccessEvent("w", 3,
     * "u").isHasDeleted() returns true.
     */
    public DelRecordSuccessEvent(String workId, int recordId, String  userId) {
        this(workId, recordId, userId, true);
    }

    public DelRecordSuccessEvent(String workId, int recordId, String userId, boolean hasDeleted) {
        mWorkId = workId;
        mRecordId = recordId;
        mUserId = userId;
        mHasDeleted = hasDeleted;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isHasDeleted() {
        return mHasDeleted;
    }
}
