/*
 * Shows the detail of one share-type class circle item together with its comments and favorites.
 * newInstance stores the data model, the total comment count, the comment list, the favorite
 * student list, the open flag, the teacher flag and the sub type in the arguments Bundle. initData
 * copies them into fields, and initView passes them all to a ShareClassCircleItemDetailWidget in
 * one setData call. Pausing the fragment pauses the widget's content audio.
 */
package com.iflytek.icola.class_circle.fragment;

import android.os.Bundle;

import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.widget.ShareClassCircleItemDetailWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareClassCircleItemDetailFragment extends BaseMvpFragment {

    private static final String EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL = "baseClassCircleDataModel";

    private static final String EXTRA_COMMENT_TOTAL_NUM = "commentTotalNum";

    private static final String EXTRA_COMMENT_LIST = "commentList";

    private static final String EXTRA_FAV_LIST = "favList";

    private static final String EXTRA_HAS_OPEN = "hasOpen";

    private static final String EXTRA_IS_TEACHER = "isTeacher";

    private static final String EXTRA_SUBTYPE = "subType";

    private ShareClassCircleItemDetailWidget mShareClassCircleItemDetailWidget;

    private NotificationShareClassCircleDataModel mNotificationShareClassCircleDataModel;

    private List<CommentBean> mCommentList;

    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mFavList;

    private int mCommentTotalNum;

    private boolean mHasOpen;

    private boolean mIsTeacher;

    private int subType;

    /**
     * The comment total is an independent int, not derived from commentList, so a caller can pass
     * a count larger than the list it supplies, for example 25 with 10 comments. Both lists are
     * copied into new ArrayList instances because putParcelableArrayList accepts only ArrayList.
     */
    public static ShareClassCircleItemDetailFragment newInstance(
            NotificationShareClassCircleDataModel baseClassCircleDataModel, int commentTotalNum,
            List<CommentBean> commentList, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList
            , boolean hasOpen, boolean isTeacher, int subType) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL, baseClassCircleDataModel);
        args.putInt(EXTRA_COMMENT_TOTAL_NUM, commentTotalNum);
        // Empty lists are skipped, so initData reads null for that key instead of an empty list.
        if (!CollectionUtil.isEmpty(commentList)) {
            args.putParcelableArrayList(EXTRA_COMMENT_LIST, new ArrayList<CommentBean>(commentList));
        }
        if (!CollectionUtil.isEmpty(favList)) {
            args.putParcelableArrayList(EXTRA_FAV_LIST, new ArrayList<GetClassCircleListResponse.DataBean.DataBeanX.StuBean>(favList));
        }
        // Booleans and ints are always written, even when false or 0, so they survive recreation
        // alongside the lists.
        args.putBoolean(EXTRA_HAS_OPEN, hasOpen);
        args.putBoolean(EXTRA_IS_TEACHER, isTeacher);
        args.putInt(EXTRA_SUBTYPE, subType);

        ShareClassCircleItemDetailFragment fragment = new ShareClassCircleItemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_share_class_circle_item_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its Java default: the model and lists stay null, the
        // count and sub type stay 0, the flags stay false.
        if (bundle != null) {
            mNotificationShareClassCircleDataModel = bundle.getParcelable(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL);
            // getInt returns 0 and getBoolean returns false for an absent key, so a Bundle lacking
            // subType yields 0.
            mCommentTotalNum = bundle.getInt(EXTRA_COMMENT_TOTAL_NUM);
            mCommentList = bundle.getParcelableArrayList(EXTRA_COMMENT_LIST);
            mFavList = bundle.getParcelableArrayList(EXTRA_FAV_LIST);
            mHasOpen = bundle.getBoolean(EXTRA_HAS_OPEN);
            mIsTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
            subType = bundle.getInt(EXTRA_SUBTYPE);
        }
    }

    @Override
    public void initView() {
        mShareClassCircleItemDetailWidget = $(R.id.widget);
        // The teacher flag is set before setData, so it is already in place when the data reaches
        // the widget.
        mShareClassCircleItemDetailWidget.setIsTeacher(mIsTeacher);
        mShareClassCircleItemDetailWidget.setData(getChildFragmentManager(),
                mNotificationShareClassCircleDataModel, mCommentTotalNum, mCommentList, mFavList,
                mHasOpen, subType);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The widget is only assigned in initView, so this guard covers a pause that happens
        // before the view was set up.
        if (mShareClassCircleItemDetailWidget != null) {
            mShareClassCircleItemDetailWidget.pausePlayingContentAudio();
        }
    }
}
