/*
 * Read-only message describing a like update on one student's work in a homework. It carries the
 * current list of likes from the batch-view response, whether the current user has liked the work,
 * and a like count.
 */
package com.iflytek.icola.colorful_homework.event;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;

import java.util.List;

public class ColorfulHomeworkSetLikeSuccessEvent {
    private String workId;

    private String stuId;
    private List<BatchViewStuWorkResponse.DataBean.FavBean> favList;

    private boolean selfFav;

    private int favNums;

    /**
     * All values are stored as given, and the count is kept on its own rather than being derived
     * from the list's size.
     */
    public ColorfulHomeworkSetLikeSuccessEvent(String mWorkId, String mStuId, List<BatchViewStuWorkResponse.DataBean.FavBean> mFavList, boolean mSelfFav, int mFavNums) {
        this.workId = mWorkId;
        this.stuId = mStuId;
        this.favList = mFavList;
        this.selfFav = mSelfFav;
        this.favNums = mFavNums;
    }

    public String getWorkId() {
        return workId;
    }

    public String getStuId() {
        return stuId;
    }

    public List<BatchViewStuWorkResponse.DataBean.FavBean> getFavList() {
        return favList;
    }

    public boolean isSelfFav() {
        return selfFav;
    }

    public int getFavNums() {
        return favNums;
    }
}
