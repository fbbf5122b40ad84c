/*
 * Hosts the class-circle tab. When the student has a class id, it embeds
 * StudentSingleClassCircleFragment for that class; otherwise it shows an empty view. When visible
 * inside StudentMainActivity, it sets the activity's status bar color, and it forwards its
 * hidden/shown changes to the embedded fragment.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.class_circle.fragment.StudentSingleClassCircleFragment;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.utils.StudentUtil;

/**
 * 班级圈
 */
public class ClassCircleFragment extends BaseMvpFragment {

    private View mEmptyView;
    private View mFragmentContainer;
    private StudentSingleClassCircleFragment mStudentSingleClassCircleFragment;

    public static ClassCircleFragment newInstance() {
        Bundle args = new Bundle();
        ClassCircleFragment fragment = new ClassCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_class_circle;
    }

    @Override
    public void initData() {
        // Treats the initial data load as becoming visible, so the status bar color is set on
        // first display.
        onHiddenChanged(false);
    }

    @Override
    public void initView() {
        mEmptyView = $(R.id.empty_view);
        mFragmentContainer = $(R.id.fragment_container);
    }

    @Override
    public void initEvent() {
        String realClassId = StudentUtil.getClassId();
        // Covers null and empty ids. No child fragment is created then, so
        // mStudentSingleClassCircleFragment stays null.
        if (TextUtils.isEmpty(realClassId)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mFragmentContainer.setVisibility(View.VISIBLE);
            mStudentSingleClassCircleFragment = StudentSingleClassCircleFragment.newInstance(realClassId);
            // commitAllowingStateLoss lets the replace run even after the state is saved, at the
            // risk of losing it on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, mStudentSingleClassCircleFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (getActivity() instanceof StudentMainActivity && !hidden) {
            StudentMainActivity activity = (StudentMainActivity) getActivity();
            if (activity != null) {
                activity.changeStatusBarColor(true);
            }
        }
        // Child fragments are not notified when their parent is hidden or shown, so the change is
        // forwarded here.
        if (mStudentSingleClassCircleFragment != null) {
            mStudentSingleClassCircleFragment.onHiddenChanged(hidden);
        }
    }
}
