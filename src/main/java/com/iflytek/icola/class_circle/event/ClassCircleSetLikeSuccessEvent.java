/*
 * Pairs a class-circle post id with a list of StuBean entries for that post's likes; getFavList
 * returns the list reference given to the constructor, and neither value can be changed
 * afterwards.
 */
package com.iflytek.icola.class_circle.event;

import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;

import java.util.List;

/**
 * 点赞班级圈成功
 */
public class ClassCircleSetLikeSuccessEvent {

    private String mCircleId;
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mFavList;

    public ClassCircleSetLikeSuccessEvent(String circleId, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList) {
        mCircleId = circleId;
        mFavList = favList;
    }

    public String getCircleId() {
        return mCircleId;
    }

    public List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> getFavList() {
        return mFavList;
    }
}
