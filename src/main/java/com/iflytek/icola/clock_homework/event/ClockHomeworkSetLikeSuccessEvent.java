/*
 * Packs a work id, a record id and a list of fav beans into one value; the constructor sets them
 * and the getters return them unchanged.
 */
package com.iflytek.icola.clock_homework.event;

import com.iflytek.icola.clock_homework.model.FavBean;

import java.util.List;

/**
 * 设置喜欢成功事件
 */
public class ClockHomeworkSetLikeSuccessEvent {
    private String mWorkId;
    private int mRecordId;
    /**
     * The list reference is kept as given, so changes the caller makes to that list show through
     * getFavList.
     */
    private List<FavBean> mFavList;

    public ClockHomeworkSetLikeSuccessEvent(String workId, int recordId, List<FavBean> favList) {
        mWorkId = workId;
        mRecordId = recordId;
        mFavList = favList;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public int getRecordId() {
        return mRecordId;
    }

    public List<FavBean> getFavList() {
        return mFavList;
    }
}
