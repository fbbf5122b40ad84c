/*
 * Carries the result of a like action on a student's homework: homework id, student id, the list
 * of likes, whether the current user liked it, and the like count. The constructor stores the list
 * reference as given, and getFavList returns that same reference.
 */
package com.iflytek.icola.listener_write.event;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;

import java.util.List;

public class ListenerWriteHomeworkLikeSuccessEvent {
    private String workId; //作业id
    private String stuId; //学生id
    private List<BatchViewStuWorkResponse.DataBean.FavBean> favList;
    private boolean selfFav; //自己是否点赞
    /**
     * The count is passed separately from favList, so nothing here checks that it equals the
     * list's size.
     */
    private int favNums; //点赞数量

    public ListenerWriteHomeworkLikeSuccessEvent(String workId, String stuId,
                                                 List<BatchViewStuWorkResponse.DataBean.FavBean> favList,
                                                 boolean selfFav, int favNums) {
        this.workId = workId;
        this.stuId = stuId;
        this.favList = favList;
        this.selfFav = selfFav;
        this.favNums = favNums;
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
