/*
 * Shows the detail screen for one notification-type class circle item by hosting
 * NotificationClassCircleItemDetailFragment. A caller uses start to pack the item model and the
 * two student lists into Intent extras. initData reads them back into fields, and initView hands
 * those fields to the fragment. The header's left button acts as back, and a
 * RemoveClassCircleSuccessEvent carrying the same circle id closes the screen.
 */
package com.iflytek.icola.student.modules.class_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.class_circle.event.RemoveClassCircleSuccessEvent;
import com.iflytek.icola.class_circle.fragment.NotificationClassCircleItemDetailFragment;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationClassCircleItemDetailActivity extends StudentBaseMvpActivity {

    /**
     * Extra keys shared by start and initData; a key changed in one place must change in the
     * other, or the value reads back as null.
     */
    private static final String EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL = "baseClassCircleDataModel";
    private static final String EXTRA_WATCH_STU_LIST = "watchStuList";
    private static final String EXTRA_TOTAL_STU_LIST = "totalStuList";

    private NotificationShareClassCircleDataModel mNotificationShareClassCircleDataModel;
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mWatchStuList;
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mTotalStuList;

    public static void start(Context context, NotificationShareClassCircleDataModel notificationShareClassCircleDataModel,
                             List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList,
                             List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> totalStuList) {
        Intent starter = new Intent(context, NotificationClassCircleItemDetailActivity.class);
        starter.putExtra(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL, notificationShareClassCircleDataModel);
        // An empty list is never written, so initData gets null for it instead of an empty list,
        // and the fragment receives that null. Lists are copied into an ArrayList because
        // putParcelableArrayListExtra requires that type.
        if (!CollectionUtil.isEmpty(watchStuList)) {
            starter.putParcelableArrayListExtra(EXTRA_WATCH_STU_LIST, new ArrayList<>(watchStuList));
        }
        if (!CollectionUtil.isEmpty(totalStuList)) {
            starter.putParcelableArrayListExtra(EXTRA_TOTAL_STU_LIST, new ArrayList<>(totalStuList));
        }
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_notification_class_circle_item_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The fields stay null when there is no intent or an extra is missing.
        if (intent != null) {
            mNotificationShareClassCircleDataModel = intent.getParcelableExtra(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL);
            mWatchStuList = intent.getParcelableArrayListExtra(EXTRA_WATCH_STU_LIST);
            mTotalStuList = intent.getParcelableArrayListExtra(EXTRA_TOTAL_STU_LIST);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = (LeftIconHeader) $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // Passes false as the fragment's last argument. commitAllowingStateLoss does not throw if
        // the activity state is already saved, but the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NotificationClassCircleItemDetailFragment.newInstance
                        (mNotificationShareClassCircleDataModel, mWatchStuList, mTotalStuList, false))
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveClassCircleSuccessEvent(RemoveClassCircleSuccessEvent event) {
        // TextUtils.equals treats two nulls as equal, so a null id on both sides also finishes the
        // screen. The handler runs on the main thread and fires only while this instance is
        // registered with EventBus.
        if (TextUtils.equals(mNotificationShareClassCircleDataModel.getCircleId(), event.getClassCircleId())) {
            finish();
        }
    }
}
