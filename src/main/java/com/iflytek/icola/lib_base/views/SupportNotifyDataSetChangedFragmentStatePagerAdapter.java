/*
 * After each notifyDataSetChanged, the adapter answers POSITION_NONE to as many getItemPosition
 * calls as getCount returned at that moment, so that many current pages are removed and rebuilt.
 * For example, with a count of 3, the first three calls return POSITION_NONE and the fourth falls
 * through to super. Here getItem returns null and getCount returns 0, so a subclass must supply
 * real values.
 */
package com.iflytek.icola.lib_base.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class SupportNotifyDataSetChangedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private int mChildCount = 0;
    private int mChildIndex = 0;

    public SupportNotifyDataSetChangedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        mChildIndex = 0;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // after notifyDataSetChanged, force every current page to be recreated
        if (mChildCount > 0) {
            mChildCount--;
            // The getItem result is discarded; the indexes requested go 0, 1, 2 and so on in call
            // order.
            getItem(mChildIndex);
            mChildIndex++;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
