/*
 * Pages through review fragments, one MathAssessReviewFragment per JSON string, each also given
 * the work id, student id and its position. Fragments that have been built are kept in a
 * SparseArray keyed by position. getItem, getItemPosition and destroyItem all consult that cache:
 * cached pages stay in place, while anything outside it is reported as gone and removed.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.iflytek.icola.module_math.modules.auto_assess.MathAssessReviewFragment;

import java.util.List;

/**
 * 批改阅读的图片显示
 */
public class PicFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mJsons;
    private final String mWorkId;
    private final String mStudentId;

    public PicFragmentAdapter(FragmentManager fm, List<String> jsons,String workId,String studentId) {
        super(fm);
        this.mJsons = jsons;
        mWorkId = workId;
        mStudentId = studentId;
    }
    /**
     * This clears this adapter's own cache and starts a new item-id generation, so the old pages
     * are dropped and the pages are rebuilt by getItem from the new list rather than reattached
     * from the FragmentManager.
     */
    public void setJsons(List<String> jsons) {
        this.mJsons = jsons;
        mGeneration++;
        if(fragmentSparseArray!=null){
            fragmentSparseArray.clear();
        }
        notifyDataSetChanged();
    }
    private SparseArray<MathAssessReviewFragment> fragmentSparseArray=new SparseArray<>();
    private int mGeneration;

    @Override
    public long getItemId(int position) {
        // The generation fills the upper 32 bits and the position the lower ones, so generation 2
        // and position 3 give 8589934595. A new generation therefore yields ids the
        // FragmentManager has never used.
        return ((long) mGeneration << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        // After setJsons clears the cache, every old fragment falls to POSITION_NONE, which makes
        // the pager drop it.
        return fragmentSparseArray.indexOfValue((MathAssessReviewFragment) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }
    @Override
    public Fragment getItem(int position) {
        // Reuses the fragment built for this position in the current generation; a new one is
        // created only on a cache miss.
        MathAssessReviewFragment fragment = fragmentSparseArray.get(position);
        if(fragment == null){
            MathAssessReviewFragment mathAssessReviewFragment = MathAssessReviewFragment.newInstance(mJsons.get(position),mWorkId,mStudentId,position);
            fragment = mathAssessReviewFragment;
            fragmentSparseArray.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept; only pages no longer held by this adapter are detached
        if (fragmentSparseArray.indexOfValue((MathAssessReviewFragment) object) < 0) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages.
        if (mJsons != null && mJsons.size() > 0) {
            return mJsons.size();
        }
        return 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Fragment) object).getView();
    }
}
