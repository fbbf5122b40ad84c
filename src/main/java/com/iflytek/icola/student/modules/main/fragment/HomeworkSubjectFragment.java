/*
 * Shows a five-tab pager of HomeWorkFragment pages, one per subject (ALL, CHINESE, MATH, ENGLISH
 * and OTHERS), each labelled with the subject's display name. The root view is inflated once and
 * reused. The adapter creates each page with a copy of this fragment's arguments plus its
 * "subject", and caches it by name. initData and initEvent do nothing.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业科目标签内容界面
 */
public class HomeworkSubjectFragment extends BaseMvpFragment {

    @Override
    public int layoutId() {
        return R.layout.student_fragment_homework_subject;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once; later calls reuse the tree and only detach it from its old parent, since
        // a view may have just one parent.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mActivity).inflate(layoutId(), container, false);
            initView();
            initEvent();
            // Splitting is turned off only when the setMotionEventSplittingEnabled hook returns
            // false.
            if (!setMotionEventSplittingEnabled()) {
                if (mRootView instanceof ViewGroup) {
                    CommonUtils.setMotionEventSplittingEnabled((ViewGroup) mRootView, false);
                }
            }
        }
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void initView() {
        XTabLayout xTabLayout = $(R.id.base_tab_layout);
        ViewPager vpSubject = $(R.id.vp_subject);

        List<String> subjects = Arrays.asList(
                CommonAppConst.SubjectName.ALL.getName(), CommonAppConst.SubjectName.CHINESE.getName(),
                CommonAppConst.SubjectName.MATH.getName(), CommonAppConst.SubjectName.ENGLISH.getName(),
                CommonAppConst.SubjectName.OTHERS.getName());
        vpSubject.setAdapter(new SubjectViewPageAdapter(getChildFragmentManager(), subjects, getArguments()));
        // A limit equal to the tab count keeps all five pages alive instead of recreating them on
        // swipes.
        vpSubject.setOffscreenPageLimit(subjects.size());
        xTabLayout.setupWithViewPager(vpSubject);
    }

    /**
     * Static, so it holds no reference to the enclosing fragment. It neither records
     * instantiateItem results nor overrides destroyItem, so its cache holds only fragments that
     * getItem created.
     */
    static class SubjectViewPageAdapter extends FragmentStatePagerAdapter {
        List<String> subjects;
        private Map<String, Fragment> fragmentMap = new HashMap<>();
        private Bundle bundle;

        public SubjectViewPageAdapter(FragmentManager fm, List<String> subjects, Bundle bundle) {
            super(fm);
            this.subjects = subjects;
            this.bundle = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            String subject = subjects.get(position);
            if (fragmentMap.containsKey(subject)) {
                return fragmentMap.get(subject);
            } else {
                // Copied so "subject" is added per page without changing the shared arguments.
                Bundle args = new Bundle(this.bundle);
                args.putString("subject", subject);
                HomeWorkFragment fragment = HomeWorkFragment.newInstance(args);
                fragmentMap.put(subject, fragment);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return subjects.get(position);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

}
