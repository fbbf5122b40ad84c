/*
 * Shows two tabs of students for one hit-work assignment on a given date and class: the un-hit
 * list and the hit list. start packs the date, work id and class id into the launch intent, and
 * initData reads them back. initView wires the tabs, back button and pull-to-refresh, then fires
 * the first request through a presenter that is created lazily. The presenter answers through the
 * three view callbacks, which choose between the full-screen loading widget and the
 * pull-to-refresh indicator depending on whether a pull refresh is running. Results go to a single
 * adapter that is built on the first success and updated after that.
 */
package com.iflytek.icola.student.modules.clock_homework.hit_work_statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.clock_homework.hit_work_statistic.fragment.HitWorkStudentsFragment;
import com.iflytek.icola.clock_homework.hit_work_statistic.fragment.UnHitWorkStudentsFragment;
import com.iflytek.icola.clock_homework.iview.IHitWorkRecordOutMineWithDateView;
import com.iflytek.icola.clock_homework.model.response.HitWorkRecordOutMineWithDateResponse;
import com.iflytek.icola.clock_homework.presenter.HitWorkRecordOutMineWithDatePresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 命中打卡作业统计
 */
public class HitWorkStudentsActivity extends StudentBaseMvpActivity implements IHitWorkRecordOutMineWithDateView {

    /**
     * Intent extra keys. start writes and initData reads the same three keys, so renaming one
     * means changing both sides.
     */
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_EXTRA_CLASS_ID = "classId";
    private HitWorkStatisticAdapter mHitWorkStatisticAdapter;
    private InternalLoadingWidget mInternalLoadingWidget;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Request parameters taken from the launch intent. They stay null when the intent lacks these
     * extras and are passed unchanged to every request.
     */
    private String mDateStr;
    private String mWorkId;
    private String mClassId;
    /**
     * Created on the first request and reused for every retry and refresh.
     */
    private HitWorkRecordOutMineWithDatePresenter mHitWorkRecordOutMineWithDatePresenter;
    private ViewPager mViewPagerHitWork;


    public static void start(Context context, String date, String workId, String classId) {
        Intent intent = new Intent(context, HitWorkStudentsActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_EXTRA_CLASS_ID, classId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_hit_work_students_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDateStr = intent.getStringExtra(EXTRA_DATE);
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mClassId = intent.getStringExtra(EXTRA_EXTRA_CLASS_ID);
        }
    }

    @Override
    public void initView() {
        XTabLayout tabLayout =  $(R.id.tab_layout_hit_work);
        mViewPagerHitWork = $(R.id.view_pager_hit_work);
        // The tabs take their titles from the adapter's getPageTitle, so the tab text carries the
        // list sizes once an adapter is set.
        tabLayout.setupWithViewPager(mViewPagerHitWork);

        mRefreshLayout = $(R.id.refresh_layout);

        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only pull-down refresh is used, because the request takes no paging parameters and both
        // lists come back in one response.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh();
            }
        });

        mInternalLoadingWidget = $(R.id.loading_widget);
        // Tapping the error state repeats the same request, and the start callback then shows the
        // loading overlay again because no pull refresh is running.
        mInternalLoadingWidget.setActionListener(new InternalLoadingWidget.ActionListener() {
            @Override
            public void onErrorClicked() {
                getHitWorkStudentsList();
            }
        });

        // First load. No pull refresh is running yet, so the start callback shows the full-screen
        // loading widget.
        getHitWorkStudentsList();
    }

    public void refresh(){
        getHitWorkStudentsList();
    }

    private boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    /**
     * The guard calls finishRefresh only while the pull indicator is active, so callers can invoke
     * this without checking first.
     */
    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 命中打卡的学生
     */
    private void getHitWorkStudentsList() {
        if (mHitWorkRecordOutMineWithDatePresenter == null) {
            mHitWorkRecordOutMineWithDatePresenter = new HitWorkRecordOutMineWithDatePresenter(this);
        }
        mHitWorkRecordOutMineWithDatePresenter.getHitWorkRecordOutMineWithDate(mDateStr,mWorkId,mClassId);
    }


    @Override
    public void onHitWorkRecordOutMineWithDateStart() {
        // A user pull already shows its own indicator, so the overlay appears only for the initial
        // load and for retries.
        if (!isRefreshing()) {
            mInternalLoadingWidget.showLoading(R.string.loading_hint);
        }
    }

    @Override
    public void onHitWorkRecordOutMineWithDateReturned(HitWorkRecordOutMineWithDateResponse response) {
        // A reply the server marks as not OK only closes whichever indicator is active and toasts
        // its message if there is one. The current tabs stay as they were.
        if (!response.isOK()) {
            if (!isRefreshing()) {
                mInternalLoadingWidget.hide();
            } else {
                stopRefreshing();
            }
            final String msg = response.msg;
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.showCommonToast(this, msg);
            }
            return;
        }
        // isRefreshing must be tested before stopRefreshing runs, because it decides which of the
        // two indicators belongs to this request.
        if (!isRefreshing()) {
            mInternalLoadingWidget.hide();
        } else {
            stopRefreshing();
        }

        HitWorkRecordOutMineWithDateResponse.DataBean data = response.getData();
        // With no data the indicator is already closed and the tabs keep their previous lists.
        if (data == null) return;

        List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList = data.getHitList();
        List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList = data.getUnHitList();

        // The adapter is attached once. Later replies reuse it, so its cached fragments receive
        // the new lists instead of being rebuilt.
        if (mHitWorkStatisticAdapter == null) {
            mHitWorkStatisticAdapter = new HitWorkStatisticAdapter(getSupportFragmentManager(), hitList, unHitList);
            mViewPagerHitWork.setAdapter(mHitWorkStatisticAdapter);
        } else {
            mHitWorkStatisticAdapter.updateData(hitList, unHitList);
        }
    }

    @Override
    public void onHitWorkRecordOutMineWithDateError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        // On a first load or retry the overlay switches to its error state, which offers a retry.
        // During a pull refresh the old lists stay on screen and only the indicator closes.
        if (!isRefreshing()) {
            mInternalLoadingWidget.hide();
            mInternalLoadingWidget.showError(R.string.loading_failed);
        }
        stopRefreshing();
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return Color.WHITE;
    }

    /**
     * Two fixed pages: position 0 holds the un-hit students and position 1 the hit students. Each
     * fragment is created once from the lists current at that moment and kept in a field, so
     * updateData can push new lists straight into it.
     */
    class HitWorkStatisticAdapter extends FragmentStatePagerAdapter {
        private List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> mHitList;
        private List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> mUnHitList;
        private HitWorkStudentsFragment mHitWorkStudentsFragment;
        private UnHitWorkStudentsFragment mUnHitWorkStudentsFragment;

        public HitWorkStatisticAdapter(FragmentManager fm, List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList, List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
            super(fm);
            mHitList = hitList;
            mUnHitList = unHitList;
        }

        public void updateData(List<HitWorkRecordOutMineWithDateResponse.DataBean.HitListBean> hitList, List<HitWorkRecordOutMineWithDateResponse.DataBean.UnHitListBean> unHitList) {
            mHitList = hitList;
            mUnHitList = unHitList;

            // Fragments that already exist are fed the new lists directly. A fragment not yet
            // created gets the stored lists from newInstance when getItem first builds it.
            if (mUnHitWorkStudentsFragment != null) {
                mUnHitWorkStudentsFragment.setData(mUnHitList);
            }

            if (mHitWorkStudentsFragment != null) {
                mHitWorkStudentsFragment.setData(mHitList);
            }

            // Tells the pager and its observers that the data changed. The page titles are
            // recomputed from the new list sizes.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (mUnHitWorkStudentsFragment == null) {
                    mUnHitWorkStudentsFragment = UnHitWorkStudentsFragment.newInstance(mUnHitList);
                }
                return mUnHitWorkStudentsFragment;
            } else if (position == 1) {
                if (mHitWorkStudentsFragment == null) {
                    mHitWorkStudentsFragment = HitWorkStudentsFragment.newInstance(mHitList);
                }
                return mHitWorkStudentsFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // Each title embeds its list's size in a format string. For example, three un-hit
                // students give un_hit_work_student formatted with 3.
                return getString(R.string.un_hit_work_student,CollectionUtil.size(mUnHitList));
            } else {
                return getString(R.string.hit_work_student,CollectionUtil.size(mHitList));
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
