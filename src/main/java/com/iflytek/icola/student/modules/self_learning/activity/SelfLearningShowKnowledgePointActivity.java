/*
 * Shows one unit's knowledge points as a scrollable map of passes, lets the student open an
 * unlocked pass, and starts practice for it. start packs the pass list and codes into extras, and
 * initData reads them back and closes the screen when there are no passes. initView pads the list
 * with placeholder items sized to the screen and binds the adapter. Tapping an open pass stores
 * its code and asks the presenter for the subject list; the callback checks the remaining practice
 * count and the allowed time window before starting SelfLearningDoWorkActivity. EventBus events
 * update a pass's stars and unlock the next pass, or close this screen.
 */
package com.iflytek.icola.student.modules.self_learning.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.adapter.SelfLearningKnowledgeListAdapter;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningToKnowledgeEvent;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningToUnitEvent;
import com.iflytek.icola.student.modules.self_learning.iview.IGetSelfLearningSubjectListView;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;
import com.iflytek.icola.student.modules.self_learning.presenter.GetSelfLearningSubjectListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DES 自主学习 知识点练习
 */
public class SelfLearningShowKnowledgePointActivity extends StudentBaseMvpActivity implements View.OnClickListener, IGetSelfLearningSubjectListView {


    private static final String EXTRA_TITLE = "title";

    private static final String EXTRA_BOOK_CODE = "book_code";

    private static final String EXTRA_UNIT_CODE = "unit_code";

    private static final String EXTRA_PASS_INFO = "pass_info";

    private static final String EXTRA_SUBJECT_CODE = "subject_code";

    private static final String EXTRA_WORK_TYPE = "work_type";

    private String mTitle;

    private String mBookCode;

    private String mUnitCode;

    /**
     * Holds the real passes plus the placeholder entries that setPassInfo inserts, so its indices
     * are adapter positions, not positions in the list passed to start.
     */
    private List<GetUnitListResponse.DataBean.CoursesBean> mPassInfoList;

    private String mSubjectCode;

    private int mWorkType;

    private TextView mTvTitle;

    private RecyclerView mRcyPass;

    private ImageView mIvFlog;

    private SelfLearningKnowledgeListAdapter mPassInfoAdapter;

    /**
     * Background design width, chosen in setPassInfo from device type and orientation and handed
     * to the adapter.
     */
    private float mBgStaticWidth;

    private GetSelfLearningSubjectListPresenter mGetSubjectListPresenter;

    /**
     * Code of the open pass the student last tapped; onGetSubjectListSuc reads it to put that pass
     * first in the practice list.
     */
    private String mKnowledgeCode;

    private H5HwPageParam mPageParam;

    /**
     * Number of items needed to fill one screen height, counting a partly visible one; setPassInfo
     * sets it and uses it to pad the list, and initView uses it to decide whether to scroll.
     */
    private int mItemCountByScreen = 0;

    /**
     * Format argument of the "no practices left" message.
     */
    public static final int PASS_DEFAULT_COUNT = 5;

    public static void start(Context context, String bookCode, String unitCode, String title, List<GetUnitListResponse.DataBean.CoursesBean> passInfoList, String subjectCode, int workType) {
        Intent intent = new Intent(context, SelfLearningShowKnowledgePointActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BOOK_CODE, bookCode);
        intent.putExtra(EXTRA_UNIT_CODE, unitCode);
        // An empty list is sent as null so initData treats empty and missing alike; a non-empty
        // one is copied into a new ArrayList.
        intent.putExtra(EXTRA_PASS_INFO, CollectionUtil.isEmpty(passInfoList) ? null : new ArrayList<>(passInfoList));
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_activity_self_knowledge_point;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mBookCode = intent.getStringExtra(EXTRA_BOOK_CODE);
            mUnitCode = intent.getStringExtra(EXTRA_UNIT_CODE);
            mPassInfoList = intent.getParcelableArrayListExtra(EXTRA_PASS_INFO);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // Falls back to 0 when the extra is missing.
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        }
        mPageParam = new H5HwPageParam("", mWorkType, mTitle, "", false);

        // With no passes there is nothing to show, so a toast explains and the activity finishes;
        // setPassInfo still guards against a null list.
        if (CollectionUtil.isEmpty(mPassInfoList)) {
            ToastHelper.showCommonToast(this, R.string.student_self_learning_pass_info_empty);
            finish();
        }
    }


    @Override
    public void initView() {
        mTvTitle = $(R.id.tv_pass_title);
        mRcyPass = $(R.id.rcy_pass);
        mIvFlog = $(R.id.iv_flog);

        findViewById(R.id.iv_back).setOnClickListener(this);

        mTvTitle.setText(mTitle);
        CommonUtils.setViewBackground(mIvFlog, R.drawable.student_self_learning_fog, true);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRcyPass.getLayoutManager();
        // Items are laid out from the bottom, so the first entry sits at the bottom of the map and
        // later ones stack upward.
        linearLayoutManager.setStackFromEnd(true);
        // 处理布局尺寸，添加过度元素
        int passInfoSize = setPassInfo();

        // passInfoSize is the count of real passes before any padding; the adapter gets it
        // together with the padded list and the background width.
        mPassInfoAdapter = new SelfLearningKnowledgeListAdapter(this, mPassInfoList, passInfoSize, mBgStaticWidth);
        mPassInfoAdapter.setSelfLearningKnowledgeItemClickListener(new SelfLearningKnowledgeListAdapter.SelfLearningKnowledgeItemClickListener() {
            @Override
            public void onItemClick(GetUnitListResponse.DataBean.CoursesBean coursesBean) {
                // A locked pass only shows an explanation dialog; an open one triggers the
                // subject-list request, whose result decides whether practice can start.
                if (!coursesBean.isIsOpen()) {
                    // 未解锁
                    showTipDialog(R.string.student_self_learning_knowledge_unlock_tip_title, R.string.student_self_learning_knowledge_unlock_tip_msg);
                } else {
                    mKnowledgeCode = coursesBean.getCodeX();
                    getBaseInfo();
                }

            }
        });
        mRcyPass.setAdapter(mPassInfoAdapter);
        // The result is -1 when no entry is open. An index below mItemCountByScreen - 1 lies
        // within the first screenful, so the method returns without scrolling; otherwise the list
        // scrolls to that position.
        int curOpenPassIndex = getCurOpenPassIndex();
        // 到达地图中间时不滑动
        if (curOpenPassIndex < mItemCountByScreen - 1) {
            return;
        }
        mRcyPass.scrollToPosition(curOpenPassIndex);
    }

    /**
     * Prepares mPassInfoList for display and returns the number of real passes. It opens the first
     * real pass, inserts a placeholder at index 0, then sizes items as the 300-unit design height
     * scaled by screen width over background width. Example: a 1080 px screen, 750 px width and
     * 300 px height give 432 px items; a 1920 px tall screen holds 4 whole items plus a remainder,
     * so 5. A 3-entry list then gets 2 placeholders; a list of 5 or more gets one placeholder at
     * the end.
     */
    private int setPassInfo() {
        if (null == mPassInfoList) {
            mPassInfoList = new ArrayList<>();
        }
        int passInfoSize = CollectionUtil.size(mPassInfoList);
        if (passInfoSize > 0) {// 默认解锁第一个
            mPassInfoList.get(0).setIsOpen(true);
        }
        mPassInfoList.add(0, new GetUnitListResponse.DataBean.CoursesBean(true));
        int newPassSize = CollectionUtil.size(mPassInfoList);
        float curScreenWidth = TDevice.getScreenWidth();
        float curScreenHeight = TDevice.getScreenHeight();
        if (TDevice.isTablet()) {// 平板
            mBgStaticWidth = getResources().getDimension(R.dimen.dimen_1080);
        } else {// 手机
            mBgStaticWidth = getResources().getDimension(R.dimen.dimen_750);
         }
        if (TDevice.isLandscape()) {// 横屏
            // Landscape overrides the tablet or phone width chosen above.
            mBgStaticWidth = getResources().getDimension(R.dimen.dimen_1920);
        }
        float itemHeight = curScreenWidth / mBgStaticWidth * getResources().getDimension(R.dimen.dimen_300);// 单个item的高度
        mItemCountByScreen = (int) (curScreenHeight / itemHeight);
        if (curScreenHeight % itemHeight > 0) {
            this.mItemCountByScreen += 1;
        }

        // 补充的勋章数据，单用于填充元素
        if (newPassSize < mItemCountByScreen) {
            for (int j = newPassSize; j < mItemCountByScreen; j++) {
                mPassInfoList.add(new GetUnitListResponse.DataBean.CoursesBean(true));
            }
        } else {
            // 填充底部空间为item
            mPassInfoList.add(new GetUnitListResponse.DataBean.CoursesBean(true));
        }
        return passInfoSize;
    }

    /**
     * Walks backward and returns the highest index whose entry reports open, or -1 if none does;
     * placeholder entries are included in the scan.
     */
    private int getCurOpenPassIndex() {
        int result = -1;
        for (int i = CollectionUtil.size(mPassInfoList) - 1; i >= 0; i--) {
            if (mPassInfoList.get(i).isIsOpen()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 显示提示弹窗
     */
    private void showTipDialog(@StringRes int title, @StringRes int msg) {
        new CommonAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveText(R.string.student_self_learning_know)
                .setShowNegativeBtn(false)
                .build().show();
    }

    /**
     * 显示提示弹窗
     */
    private void showTipDialog(@StringRes int title, String msg) {
        new CommonAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveText(R.string.student_self_learning_know)
                .setShowNegativeBtn(false)
                .build().show();
    }

    /**
     * Reuses the presenter unless it was never created or has been detached, then requests the
     * subject list; results arrive in the onGetSubjectList callbacks.
     */
    private void getBaseInfo() {
        if (null == mGetSubjectListPresenter || mGetSubjectListPresenter.isDetached()) {
            mGetSubjectListPresenter = new GetSelfLearningSubjectListPresenter(this);
        }
        mGetSubjectListPresenter.getSubjectList();
    }

    @Override
    public void onGetSubjectListStart() {
        showDefaultLoadingDialog(R.string.student_self_learning_get_subject_list_start);
    }

    @Override
    public void onGetSubjectListSuc(GetSelfLearningSubjectListResponse response) {
        dismissDefaultLoadingDialog();
        // A response that is not OK only shows its message, and nothing is launched.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(this, response.msg);
            return;
        }
        GetSelfLearningSubjectListResponse.DataBean data = response.getData();
        int selfPracticeCount = data.getSelfPracticeCount();// 当前可练习次数
        // Exactly zero remaining practices blocks the start with a dialog.
        if (selfPracticeCount == 0) {
            showTipDialog(R.string.student_self_learning_count_finish_tip_title, getResources().getString(R.string.student_self_learning_count_finish_tip_msg, PASS_DEFAULT_COUNT));
            return;
        }

        // The server time in the response is checked against the data's start and end times, with
        // both bounds inclusive.
        long time = response.getTime();
        long startTime = data.getStartTime();
        long endTime = data.getEndTime();
        // 做题时间限制
        if (time >= startTime && time <= endTime) {
            // 要附加当前小节的编码
            List<String> knowledgeList = new ArrayList<>();
            // The tapped pass goes first, then every other pass that is not placeholder data, in
            // list order; entries with the same code as the tapped one are skipped, so it appears
            // once.
            knowledgeList.add(mKnowledgeCode);
            int size = CollectionUtil.size(mPassInfoList);
            for (int i = 0; i < size; i++) {
                GetUnitListResponse.DataBean.CoursesBean coursesBean = mPassInfoList.get(i);
                if (!TextUtils.equals(mKnowledgeCode, coursesBean.getCodeX()) && !coursesBean.isFalseData()) {
                    // 过滤掉自身
                    knowledgeList.add(coursesBean.getCodeX());
                }
            }
            SelfLearningDoWorkActivity.start(this, mBookCode, mUnitCode, knowledgeList, mSubjectCode, mWorkType);
        } else {
            // 提示做题时间
            String startTimeStr = StringUtils.getFormatTime(startTime, "HH");
            String endTimeStr = StringUtils.getFormatTime(endTime, "HH");
            showTipDialog(R.string.student_self_learning_time_tip_title, getResources().getString(R.string.student_self_learning_time_tip_msg, startTimeStr, endTimeStr));
        }
    }

    @Override
    public void onGetSubjectListFai(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Posts SelfLearningToUnitEvent before the normal back handling; finishCurActivity closes
        // a screen of this type whenever that event is delivered to it.
        EventBus.getDefault().post(new SelfLearningToUnitEvent());
        super.onBackPressed();
    }

    /**
     * Finds the pass whose unit-qualified code matches the event's knowledge code and stores the
     * event's star count on it. A positive count sets unLockIndex to the next index, so the loop
     * runs one more step, opens that entry and stops; zero or fewer stars stops at once with no
     * unlock. If the match is the last entry, nothing is opened. The adapter then gets the matched
     * position, or -1 when nothing matched. Example: a match at index 2 with 3 stars opens index
     * 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStarCount(SelfLearningToKnowledgeEvent selfLearningToKnowledgeEvent) {
        MyLogUtil.i("zsh", GsonUtils.toJson(mPassInfoList)+"，"+GsonUtils.toJson((selfLearningToKnowledgeEvent)));

        int updatePosition = -1;

        int unLockIndex = -1;

        int passInfoSize = CollectionUtil.size(mPassInfoList);
        for (int i = 0; i < passInfoSize; i++) {
            GetUnitListResponse.DataBean.CoursesBean courseBean = mPassInfoList.get(i);
            String unitCodeWithKnowCode = courseBean.getUnitCodeWithKnowCode(mUnitCode);
            MyLogUtil.i("zsh", "unitCodeWithKnowCode:" + unitCodeWithKnowCode);
            if (TextUtils.equals(selfLearningToKnowledgeEvent.getKnowledgeCode(), unitCodeWithKnowCode)) {
                int starCount = selfLearningToKnowledgeEvent.getStarCount();
                courseBean.setSelfStarCount(starCount);

                if (starCount <= 0) {// 0星时不解锁下一关
                    updatePosition = i;
                    break;
                }
                // 只要有更新，都会解锁下一关
                unLockIndex = i + 1;
                updatePosition = i;
            }
            if (i == unLockIndex) {// 设置下一个为解锁状态
                courseBean.setIsOpen(true);
                break;
            }
        }
        if (null != mPassInfoAdapter) {
            mPassInfoAdapter.updatePassStatus(updatePosition, 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCurActivity(SelfLearningToUnitEvent selfLearningToUnitEvent) {
        finish();
    }

}
