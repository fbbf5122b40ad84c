/*
 * Shows three HitWorkListFragment pages in a ViewPager tied to a tab layout, each created with a
 * different argument: -1, 0 or 1. The list of tab data decides both the page order and the tab
 * titles. All three pages stay in memory, so switching tabs does not rebuild them.
 */
package com.iflytek.icola.student.modules.clock_homework.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.fragment.HitWorkListFragment;
import com.iflytek.icola.student.modules.clock_homework.model.bean.SimpleTabData;

import java.util.ArrayList;
import java.util.List;

public class HitWorkListActivity1 extends StudentBaseMvpActivity {
    protected XTabLayout mTabLayout;

    public static void start(Context aContext) {
        Intent hitWorkListIntent = new Intent(aContext, HitWorkListActivity1.class);
        aContext.startActivity(hitWorkListIntent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_hit_work_list1;
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        mTabLayout = $(R.id.base_tab_layout);
        // Tablets use tab mode 0 and other devices use mode 1.
        if (TDevice.isTablet()) {
            mTabLayout.setTabMode(0);
        } else {
            mTabLayout.setTabMode(1);
        }
        // Position in this list is the page index; the adapter reads each fragment and tab title
        // by that index.
        final List<SimpleTabData> tabDataList = new ArrayList<>();
        // Each fragment is created once here, and getItem returns that same instance.
        tabDataList.add(new SimpleTabData(HitWorkListFragment.getInstance(-1), "全部"));
        tabDataList.add(new SimpleTabData(HitWorkListFragment.getInstance(0), "进行中"));
        tabDataList.add(new SimpleTabData(HitWorkListFragment.getInstance(1), "已截止"));

        ViewPager viewPager = $(R.id.view_pager);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return tabDataList.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabDataList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabDataList.get(position).getTabName();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // An offscreen limit equal to the tab count keeps every page alive.
        viewPager.setOffscreenPageLimit(tabDataList.size());
        // Tab titles come from getPageTitle.
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

    }

}
