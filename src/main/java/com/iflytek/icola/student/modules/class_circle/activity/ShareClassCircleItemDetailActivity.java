/*
 * Shows the detail screen for one shared class circle item by hosting
 * ShareClassCircleItemDetailFragment. start packs the item model, the total comment count, the
 * comment and favourite lists, the hasOpen flag and subType into Intent extras. initData restores
 * them into fields, using defaults of 0, null and false, and initView passes all of them to the
 * fragment. The header's back button calls onBackPressed, and a RemoveClassCircleSuccessEvent
 * naming this item's circle id finishes the activity.
 */
package com.iflytek.icola.student.modules.class_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.class_circle.event.RemoveClassCircleSuccessEvent;
import com.iflytek.icola.class_circle.fragment.ShareClassCircleItemDetailFragment;
import com.iflytek.icola.class_circle.model.CommentBean;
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

public class ShareClassCircleItemDetailActivity extends StudentBaseMvpActivity {

    /**
     * Each key is written by start and read by initData under the same name, so both sides must
     * change together.
     */
    private static final String EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL = "baseClassCircleDataModel";
    private static final String EXTRA_COMMENT_TOTAL_NUM = "commentTotalNum";
    private static final String EXTRA_COMMENT_LIST = "commentList";
    private static final String EXTRA_FAV_LIST = "favList";
    private static final String EXTRA_HAS_OPEN = "hasOpen";
    private static final String EXTRA_SUBTYPE = "subType";

    private NotificationShareClassCircleDataModel mNotificationShareClassCircleDataModel;
    private int mCommentTotalNum;
    private List<CommentBean> mCommentList;
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mFavList;
    private boolean mHasOpen;
    private int subType;

    public static void start(Context context, NotificationShareClassCircleDataModel notificationShareClassCircleDataModel,
                             int commentTotalNum,
                             List<CommentBean> commentList,
                             List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> favList, boolean hasOpen, int subType) {
        Intent starter = new Intent(context, ShareClassCircleItemDetailActivity.class);
        starter.putExtra(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL, notificationShareClassCircleDataModel);
        // The total count is sent apart from the list, so it may differ from the number of
        // comments carried. For example, the total can be 12 while the list holds 3.
        starter.putExtra(EXTRA_COMMENT_TOTAL_NUM, commentTotalNum);
        // Empty lists are not written, so the reading side sees null for them. Copying into an
        // ArrayList meets the type that putParcelableArrayListExtra requires.
        if (!CollectionUtil.isEmpty(commentList)) {
            starter.putParcelableArrayListExtra(EXTRA_COMMENT_LIST, new ArrayList<>(commentList));
        }
        if (!CollectionUtil.isEmpty(favList)) {
            starter.putParcelableArrayListExtra(EXTRA_FAV_LIST, new ArrayList<>(favList));
        }
        starter.putExtra(EXTRA_HAS_OPEN, hasOpen);
        starter.putExtra(EXTRA_SUBTYPE, subType);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_share_class_circle_item_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mNotificationShareClassCircleDataModel = intent.getParcelableExtra(EXTRA_BASE_CLASS_CIRCLE_DATA_MODEL);
            // Missing primitive extras fall back to 0 or false; missing lists come back as null.
            mCommentTotalNum = intent.getIntExtra(EXTRA_COMMENT_TOTAL_NUM, 0);
            mCommentList = intent.getParcelableArrayListExtra(EXTRA_COMMENT_LIST);
            mFavList = intent.getParcelableArrayListExtra(EXTRA_FAV_LIST);
            mHasOpen = intent.getBooleanExtra(EXTRA_HAS_OPEN, false);
            subType = intent.getIntExtra(EXTRA_SUBTYPE, 0);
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

        // The literal false sits between mHasOpen and subType, so the argument order must match
        // the fragment's newInstance signature. commitAllowingStateLoss avoids an exception after
        // the state is saved, at the cost of possibly losing the transaction.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ShareClassCircleItemDetailFragment
                        .newInstance(mNotificationShareClassCircleDataModel, mCommentTotalNum, mCommentList, mFavList, mHasOpen, false, subType))
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveClassCircleSuccessEvent(RemoveClassCircleSuccessEvent event) {
        // Under TextUtils.equals, a null circle id matches a null event id, so that case also
        // closes the screen.
        if (TextUtils.equals(mNotificationShareClassCircleDataModel.getCircleId(), event.getClassCircleId())) {
            finish();
        }
    }
}
