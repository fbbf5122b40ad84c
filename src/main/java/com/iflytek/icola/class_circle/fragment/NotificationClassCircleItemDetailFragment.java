/*
 * Shows the detail of one notification-type class circle item. newInstance packs the data model,
 * the watched and total student lists and the teacher flag into the arguments Bundle, initData
 * copies them into fields, and initView hands those fields to a
 * NotificationClassCircleItemDetailWidget. The fields are the only link between the last two
 * steps, so initView needs initData to have run first or the widget receives nulls and false. When
 * the fragment pauses, it asks the widget to pause its content audio.
 */
package com.iflytek.icola.class_circle.fragment;

import android.os.Bundle;

import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.class_circle.widget.NotificationClassCircleItemDetailWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationClassCircleItemDetailFragment extends BaseMvpFragment {

    private static final String EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL = "baseClassCircleDataModel";

    private static final String EXTRA_WATCH_STU_LIST = "watchStuList";

    private static final String EXTRA_TOTAL_STU_LIST = "totalStuList";

    private static final String EXTRA_IS_TEACHER = "isTeacher";

    private NotificationClassCircleItemDetailWidget mNotificationClassCircleItemDetailWidget;

    private NotificationShareClassCircleDataModel mNotificationShareClassCircleDataModel;

    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mWatchStuList;

    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mTotalStuList;

    private boolean mIsTeacher;

    /**
     * Data travels through the arguments Bundle rather than constructor parameters because the
     * framework recreates a fragment with its no-argument constructor and restores only its
     * arguments. Each list is copied into a new ArrayList because putParcelableArrayList accepts
     * only ArrayList, and its elements must be Parcelable.
     */
    public static NotificationClassCircleItemDetailFragment newInstance(NotificationShareClassCircleDataModel baseClassCircleDataModel, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> totalStuList, boolean isTeacher) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL, baseClassCircleDataModel);
        // A list that CollectionUtil reports as empty is not stored at all, so initData later
        // reads null for that key rather than an empty list.
        if (!CollectionUtil.isEmpty(watchStuList)) {
            args.putParcelableArrayList(EXTRA_WATCH_STU_LIST, new ArrayList<>(watchStuList));
        }
        if (!CollectionUtil.isEmpty(totalStuList)) {
            args.putParcelableArrayList(EXTRA_TOTAL_STU_LIST, new ArrayList<>(totalStuList));
        }
        args.putBoolean(EXTRA_IS_TEACHER, isTeacher);
        NotificationClassCircleItemDetailFragment fragment = new NotificationClassCircleItemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_notification_class_circle_item_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNotificationShareClassCircleDataModel = bundle.getParcelable(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL);
            // getParcelableArrayList returns null for an absent key, so either list handed to the
            // widget can be null. getBoolean likewise yields false when the teacher flag is
            // absent.
            mWatchStuList = bundle.getParcelableArrayList(EXTRA_WATCH_STU_LIST);
            mTotalStuList = bundle.getParcelableArrayList(EXTRA_TOTAL_STU_LIST);
            mIsTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
        }
    }

    @Override
    public void initView() {
        mNotificationClassCircleItemDetailWidget = $(R.id.widget);
        mNotificationClassCircleItemDetailWidget.setIsTeacher(mIsTeacher);
        // The child fragment manager is passed rather than the activity's, so anything the widget
        // commits through it belongs to this fragment.
        mNotificationClassCircleItemDetailWidget.setData(getChildFragmentManager(),
                mNotificationShareClassCircleDataModel, mWatchStuList, mTotalStuList);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The widget field is only assigned in initView, so this check covers a pause that comes
        // before the view was set up.
        if (mNotificationClassCircleItemDetailWidget != null) {
            mNotificationClassCircleItemDetailWidget.pausePlayingContentAudio();
        }
    }
}
