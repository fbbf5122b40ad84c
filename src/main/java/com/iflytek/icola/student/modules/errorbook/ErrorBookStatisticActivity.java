/*
 * Shows a student's wrong-question book as two tabs, un-mastered and mastered, in a pager that
 * cannot be swiped, and switches the same screen into a single-question detail mode when a
 * ComeIntoSingleQuesDetailEvent arrives. mCurrentType holds the mode, and setViewStatus turns the
 * tabs, title, report button and bottom bar on or off to match it. Marking a question goes through
 * SetMasterPresenter. If a SignQuestionStatusEvent carries question JSON, SaveWrongQuesPresenter
 * submits it first, and its success callback then starts the master request. mIsClickSetMaster
 * makes the next tab the user selects reload once.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.event.ComeIntoSingleQuesDetailEvent;
import com.iflytek.icola.student.modules.errorbook.event.SignQuestionStatusEvent;
import com.iflytek.icola.student.modules.errorbook.event.UpdateErrorCardDataEvent;
import com.iflytek.icola.student.modules.errorbook.fragment.MasteredFragment;
import com.iflytek.icola.student.modules.errorbook.fragment.UnMasteredFragment;
import com.iflytek.icola.student.modules.errorbook.iview.ISaveWrongQuesView;
import com.iflytek.icola.student.modules.errorbook.iview.ISetMasterView;
import com.iflytek.icola.student.modules.errorbook.model.QuesDetailModel;
import com.iflytek.icola.student.modules.errorbook.presenter.SaveWrongQuesPresenter;
import com.iflytek.icola.student.modules.errorbook.presenter.SetMasterPresenter;
import com.iflytek.icola.student.modules.errorbook.response.response.SaveWrongQuesResponse;
import com.iflytek.icola.student.modules.errorbook.response.response.SetMasterResponse;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 错题本(未掌握/已掌握列表和单题详情)
 */
public class ErrorBookStatisticActivity extends StudentBaseMvpActivity implements View.OnClickListener
        , ISetMasterView, ISaveWrongQuesView {

    /*进入单题详情页*/
    public static final int EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL = 0;
    /*返回错题列表*/
    public static final int EVENT_TYPE_BACK_ERROR_LIST = 1;
    /*科目 Code*/
    private static final String EXTRA_SUBJECT_CODE = "subjectCode";
    /**
     * Bound to the pager in initView and hidden while a single question is shown.
     */
    private XTabLayout mTabLayoutHitWork;
    /**
     * Swiping is turned off with setScroll(false), so the page only changes through the tab strip.
     */
    private NoScrollViewPager mViewPagerErrorBook;
    private ErrorQuesTionStatisticAdapter mHitWorkStatisticAdapter;
    private View mReSignMastered;
    private TextView mTvTitle;
    private View mViewBottom;
    private ImageView mIvLight;
    private TextView mTvMastered;
    private View mTvPractice;
    private String mSubjectCode;
    private SetMasterPresenter mSetMasterPresenter;
    private View mTvRight;
    /**
     * Starts in list mode. It is switched to detail mode by the detail event and back by
     * onBackPressed, and both setViewStatus and onBackPressed branch on it.
     */
    private int mCurrentType = EVENT_TYPE_BACK_ERROR_LIST;
    /**
     * Filled by the adapter's getItem or instantiateItem, so the activity can call reload and
     * clickBack on the live fragment.
     */
    private MasteredFragment mMasteredFragment;
    private UnMasteredFragment mUnMasteredFragment;
    /*当前题目的掌握状态*/
    private int mMasteredStatus;
    /**
     * Target status of the pending request; -1 means none is pending. It is reset only after a
     * successful master call, so a failed call keeps the target.
     */
    private int mNeedMasteredStatus = -1;
    private SaveWrongQuesPresenter mSaveWrongQuesPresenter;
    /**
     * Set whenever a master request is sent, even one that later fails. onPageSelected clears it
     * after one reload.
     */
    private boolean mIsClickSetMaster;
    private int mCurrentTab = 0; //0 代表 未掌握页 ，1 代表掌握页 ，针对掌握和取消掌握的时候 对显示列表 进行刷新。

    /**
     * 进入该页面时需要传 进来的信息
     *
     * @param context
     * @param subjectCode
     */
    public static void start(Context context, String subjectCode) {
        // The subject code travels as a string extra and is read back in initData.
        Intent intent = new Intent(context, ErrorBookStatisticActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_error_book_statistic;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent this stays null; it is still passed to both fragments and
            // compared in setViewStatus.
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        }
    }

    @Override
    public void initView() {
        mTabLayoutHitWork = (XTabLayout) $(R.id.tab_layout_hit_work);
        mViewPagerErrorBook = (NoScrollViewPager) $(R.id.view_pager_hit_work);
        mViewPagerErrorBook.setScroll(false);
        mTabLayoutHitWork.setupWithViewPager(mViewPagerErrorBook);
        mReSignMastered = $(R.id.re_sign_mastered);
        mTvTitle = (TextView) $(R.id.tv_title);
        mTvTitle.setText(getString(R.string.student_error_question_detail));
        mViewBottom = $(R.id.ll_bottom_container);
        mIvLight = (ImageView) $(R.id.iv_light);
        mTvRight = $(R.id.tv_right);
        mTvMastered = (TextView) $(R.id.tv_mastered);
        mTvPractice = $(R.id.tv_practice);
        // Starts unselected, matching status 0, until a detail event sets the real status.
        mIvLight.setSelected(false);
        // The back arrow goes through onBackPressed, so in detail mode it returns to the lists
        // instead of closing the screen.
        $(R.id.v_left).setOnClickListener((v) -> {
            onBackPressed();
        });
        mReSignMastered.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvPractice.setOnClickListener(this);
        // Guarded so initView never replaces an adapter that is already attached.
        if (null == mHitWorkStatisticAdapter) {
            mHitWorkStatisticAdapter = new ErrorQuesTionStatisticAdapter(getSupportFragmentManager());
            mViewPagerErrorBook.setAdapter(mHitWorkStatisticAdapter);
        }

        mViewPagerErrorBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the reload checks; refreshList also reads it.
                mCurrentTab = position;
                // Example: the user marks a question mastered from tab 0, so the flag is true.
                // Selecting tab 1 reloads the mastered list and clears the flag, so going back to
                // tab 0 does not reload again.
                if (null != mUnMasteredFragment && mCurrentTab == 0 && mIsClickSetMaster) {
                    mUnMasteredFragment.reload();
                    mIsClickSetMaster = false;
                }
                if (null != mMasteredFragment && mCurrentTab == 1 && mIsClickSetMaster) {
                    mMasteredFragment.reload();
                    mIsClickSetMaster = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Detail mode shows the bottom bar, title and report button and hides the tabs; list mode does
     * the reverse. A status other than 0 or 1 leaves the mastered label and light as they were.
     */
    private void setViewStatus(int masteredStatus) {
        if (mCurrentType == EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL) {
            /*如果当前页面 是单题的时候 显示底部tab*/
            mViewBottom.setVisibility(View.VISIBLE);
            /*科目 Code 为 03 或 01 时不显示变式练习*/
            if (TextUtils.equals(mSubjectCode, "03") || TextUtils.equals(mSubjectCode, "01")) {
                mTvPractice.setVisibility(View.GONE);
            } else {
                mTvPractice.setVisibility(View.VISIBLE);
            }
        } else {
            mViewBottom.setVisibility(View.GONE);
        }
        // The title and report button are visible only in detail mode.
        mTvTitle.setVisibility(mCurrentType == EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL ? View.VISIBLE : View.GONE);
        mTvRight.setVisibility(mCurrentType == EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL ? View.VISIBLE : View.GONE);
        mTabLayoutHitWork.setVisibility(mCurrentType == EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL ? View.GONE : View.VISIBLE);
        // Status 1 offers the un-mastered action with the light lit; status 0 offers the mastered
        // action with it off.
        if (masteredStatus == 1) {
            /*显示 标记未掌握*/
            mTvMastered.setText(getString(R.string.student_sign_un_mastered));
            mIvLight.setSelected(true);
        } else if (masteredStatus == 0) {
            /*显示 标记掌握*/
            mTvMastered.setText(getString(R.string.student_sign_mastered));
            mIvLight.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Only list mode closes the activity; detail mode falls back to the tab page.
        if (mCurrentType == EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL) {
            /*如果点击 返回的按钮的 是从单题详情进来的 返回到 之前的tab页面*/
            if (null != mHitWorkStatisticAdapter) {
                // Refreshes the current tab's list before the mode changes back to the lists.
                mHitWorkStatisticAdapter.refreshList();
            }
            mCurrentType = EVENT_TYPE_BACK_ERROR_LIST;
            // Passes the last known status, which hides the detail views and keeps the label in
            // sync.
            setViewStatus(mMasteredStatus);
        } else if (mCurrentType == EVENT_TYPE_BACK_ERROR_LIST) {
            /*如果现在 是在掌握或不掌握 的列表页面中 点击返回 直接关闭这个页面*/
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mastered toggle, the practice button and the report button share this handler.
        if (id == R.id.re_sign_mastered) {
            /*点击 标记掌握 或不掌握*/
            if (mMasteredStatus == 1) {
                // Toggles the status, 1 to 0 and 0 to 1. Any other value leaves the previous
                // target, which may be -1, in place.
                mNeedMasteredStatus = 0;
            } else if (mMasteredStatus == 0) {
                mNeedMasteredStatus = 1;
            }
            /*改变掌握 状态*/
            setMasteredOrNoMastered(mNeedMasteredStatus);
        } else if (id == R.id.tv_practice) {
            /*点击变式练习 进入到练习题目的页面，进入变式练习*/
            ErrorBookPracticeActivity.start(_this(), mQuesDetailModel, mSubjectCode);
        } else if (id == R.id.tv_right) {
            /*进入到报错资源*/
            ResourceErrorActivity.start(_this(), "", mQueId, mQuesDetailModel.getWorkType(), 0);
        }

    }

    /**
     * 调用接口设置掌握状态
     */
    private void setMasteredOrNoMastered(int masterStatus) {
        // Raised before the request so the other tab reloads when selected. The current tab is
        // refreshed through refreshList on back.
        mIsClickSetMaster = true;
        // A new presenter is created only when there is none or the old one is detached.
        if (mSetMasterPresenter == null || mSetMasterPresenter.isDetached()) {
            mSetMasterPresenter = new SetMasterPresenter(this);
        }
        // Uses mQueId from the last detail event, so this needs that event to have arrived first.
        mSetMasterPresenter.getSetMaster(_this(), mQueId, masterStatus);
    }

    @Override
    public void onSetMasterStart() {
        showDefaultLoadingDialog(getString(R.string.student_singing_hint));
    }

    @Override
    public void onSetMasterReturned(SetMasterResponse response) {
        dismissDefaultLoadingDialog();
        // On failure the shown status is unchanged and the target is kept.
        if (!response.isOK()) {
            /*错误提示*/
            ToastHelper.showCommonToast(_this(), getString(R.string.student_mastered_error_hint));
            return;
        }
        /*当前掌握状态*/
        mMasteredStatus = mNeedMasteredStatus;
        // Sets the label and light to the new status; mCurrentType is unchanged, so the screen
        // stays in detail mode.
        setViewStatus(mMasteredStatus);
        // Cleared so the next toggle starts from a fresh target.
        mNeedMasteredStatus = -1;
        /*通知更新错题卡数据*/
        EventBus.getDefault().post(new UpdateErrorCardDataEvent());
        /*成功提示*/
        ToastHelper.showCommonToast(_this(), getString(R.string.student_mastered_success_hint), 2);
    }

    @Override
    public void onSetMasterError(ApiException e) {
        // A network error gets the same toast as a rejected response and leaves all state as it
        // was.
        dismissDefaultLoadingDialog();
        /*错误提示*/
        ToastHelper.showCommonToast(_this(), getString(R.string.student_mastered_error_hint));
    }

    /**
     * 进入单题详情后更新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComeIntoSingleQuesDetailEvent(ComeIntoSingleQuesDetailEvent event) {
        // Stores the model first, because the practice and report buttons read it later.
        mQuesDetailModel = event.getQuesDetailModel();
        mQueId = mQuesDetailModel.getQueId();
        mMasteredStatus = mQuesDetailModel.getMasteredStatus();
        // Switches to detail mode before setViewStatus so the bottom bar appears.
        mCurrentType = EVENT_TYPE_GO_TO_SINGLE_QUESTION_DETAIL;
        setViewStatus(mMasteredStatus);
    }

    /**
     * Set only by onComeIntoSingleQuesDetailEvent; the practice and report buttons pass it on.
     */
    private QuesDetailModel mQuesDetailModel;
    private String mQueId;

    /*单题详情页中标记掌握或不掌握  接受到事件后需要调用掌握接口*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignQuestionStatusEvent(SignQuestionStatusEvent event) {
        // Kept in a field because the save callback needs it after the request returns.
        mNeedMasteredStatus = event.getMasterStatus();
        String queJson = event.getQueJson();
        // Null or empty JSON skips the save and calls the master request directly.
        if (!TextUtils.isEmpty(queJson)) {
            /*先提交错题*/
            saveWrongQues(queJson);
        } else {
            setMasteredOrNoMastered(mNeedMasteredStatus);
        }
    }

    /**
     * 标记为未掌握或者已掌握 由于是本地修改过的  需要先提交后再标记
     */
    private void saveWrongQues(String queJson) {
        // Reuses a presenter that is still attached, like setMasteredOrNoMastered does.
        if (null == mSaveWrongQuesPresenter || mSaveWrongQuesPresenter.isDetached()) {
            mSaveWrongQuesPresenter = new SaveWrongQuesPresenter(this);
        }
        mSaveWrongQuesPresenter.saveWrongQues(_this(), queJson);
    }


    @Override
    public void onSaveWrongQuesStart() {
        showDefaultLoadingDialog("正在提交...");
    }

    @Override
    public void onSaveWrongQuesReturned(SaveWrongQuesResponse response) {
        dismissDefaultLoadingDialog();
        // If the save is rejected, the master request is not sent and the target status stays
        // stored.
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_submit_fail));
            return;
        }
        /*提交成功之后 再设置是否掌握了*/
        setMasteredOrNoMastered(mNeedMasteredStatus);

    }

    @Override
    public void onSaveWrongQuesError(ApiException e) {
        dismissDefaultLoadingDialog();
        // Shows the exception's display message instead of a fixed string.
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
    }

    @Override
    public int setStatusBarColorIfSupport() {
        // The status bar is white on platforms that support coloring it.
        return Color.WHITE;
    }

    /**
     * Provides the two pages and keeps the activity's fragment fields pointing at the instances
     * the pager uses.
     */
    class ErrorQuesTionStatisticAdapter extends FragmentStatePagerAdapter {

        public ErrorQuesTionStatisticAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 is the un-mastered list and position 1 the mastered list. Each fragment
            // is created once with the subject code.
            if (position == 0) {
                if (mUnMasteredFragment == null) {
                    mUnMasteredFragment = UnMasteredFragment.newInstance(mSubjectCode);
                }
                return mUnMasteredFragment;
            } else if (position == 1) {
                if (mMasteredFragment == null) {
                    mMasteredFragment = MasteredFragment.newInstance(mSubjectCode);
                }
                return mMasteredFragment;
            }
            // Not reached, since getCount is 2.
            return null;
        }


        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments come back from the fragment manager, so the cached fields follow them.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof UnMasteredFragment) {
                mUnMasteredFragment = (UnMasteredFragment) item;
            } else if (position == 1 && item instanceof MasteredFragment) {
                mMasteredFragment = (MasteredFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the mastered title.
            if (position == 0) {
                return getString(R.string.student_un_mastered_text);
            } else {
                return getString(R.string.student_mastered_text);
            }
        }

        /**
         * Calls clickBack only on the fragment of the tab now selected, passing 0 and the current
         * mastered status; the other tab depends on mIsClickSetMaster.
         */
        public void refreshList() {

            if(mCurrentTab == 1 && null != mMasteredFragment){
                mMasteredFragment.clickBack(0,mMasteredStatus);
            }

            if(mCurrentTab == 0 && null != mUnMasteredFragment){
                mUnMasteredFragment.clickBack(0,mMasteredStatus);
            }
        }

    }
}
