package com.iflytek.icola.lib_base.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * For fragments in a ViewPager: {@link #onRealViewLoaded()} runs once, the first time the view
 * is attached while the fragment is visible to the user.
 */
public abstract class LazyBaseMvpFragment extends BaseMvpFragment {
    private boolean mViewCreated;
    private boolean mRealViewLoaded;

    protected abstract void onRealViewLoaded();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (mViewCreated && !mRealViewLoaded && getUserVisibleHint()) {
            mRealViewLoaded = true;
            onRealViewLoaded();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }
}
