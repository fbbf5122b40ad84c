/*
 * Hosts a three-tab pager of HomeWorkFragment pages ("全部", "未完成", "已完成") along with a full-screen
 * subject filter popup. initView builds the pager, the PopFilterView and the PopupWindow, but the
 * subject list is filled into the popup only when the fragment first becomes visible. Tapping the
 * filter row shows the popup and dims the activity window. Choosing or clearing a subject
 * recolours the filter label and passes the subject to the page now shown, found through the
 * adapter's fragment cache. Each page gets a listener that lets it clear the popup's filter.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.base.ui.BaseFragment;
import com.iflytek.env.Platform;
import com.iflytek.icola.lib_base.views.PopFilterView;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.adapter.HomeworkListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkSubContainFragment extends BaseFragment {
    /**
     * Inflated once and reused across onCreateView calls, so the pager, the popup and the cached
     * pages survive view recreation.
     */
    protected View mRootView;
    private ViewPager vpSubject;
    private ImageView mIvFilterPop;
    private TextView mTvFilter;
    private PopFilterView popContentView;
    private PopupWindow popupWindow;
    private HomeworkListAdapter.OnClickFilterListener onClickFilterListener;
    /**
     * Kept as a field because the popup callbacks use its cache to find the page now shown.
     */
    private SubjectViewPageAdapter pageAdapter;

    public static HomeworkSubContainFragment newInstance(Bundle args) {
        HomeworkSubContainFragment fragment = new HomeworkSubContainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and initView run only on the first call; later calls return the same view
        // tree.
        if (null == mRootView) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            if (mRootView instanceof ViewGroup) {
                // With motion event splitting off, one touch sequence is not split across two
                // child views.
                CommonUtils.setMotionEventSplittingEnabled((ViewGroup) mRootView, false);
            }
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_fragment_homework_subject;
    }

    @Override
    public void initView() {
        XTabLayout xTabLayout = $(R.id.base_tab_layout);
        vpSubject = $(R.id.vp_subject);
        List<String> subjects = Arrays.asList("全部", "未完成", "已完成");
        pageAdapter = new SubjectViewPageAdapter(getChildFragmentManager(), subjects, getArguments());
        vpSubject.setAdapter(pageAdapter);
        vpSubject.setOffscreenPageLimit(-1);
        xTabLayout.setupWithViewPager(vpSubject);
        mTvFilter = $(R.id.tv_filter);
        mIvFilterPop = $(R.id.iv_filter_pop);
        mIvFilterPop.setVisibility(View.VISIBLE);
        // The whole filter row opens the popup, not just the icon.
        $(R.id.ll_filter).setOnClickListener(v -> showPopSelectView());
        //筛选view
        popContentView = new PopFilterView(getContext(), new PopFilterView.PopEvent() {
            @Override
            public void onComplete(PopFilterView.TagItem selectTagItem) {
                // Only a real subject other than "全部" switches to the highlight colour. Any other
                // choice restores the normal text colour.
                if (selectTagItem != null && !StringUtils.isEmpty(selectTagItem.tagStr) && !StringUtils.isEqual(selectTagItem.tagStr, "全部")) {
                    mTvFilter.setTextColor(Color.parseColor("#00BAFF"));
                    mIvFilterPop.setImageResource(R.drawable.teacher_filter_black);
                } else {
                    mTvFilter.setTextColor(Color.parseColor("#262626"));
                }
                ((HomeWorkFragment) pageAdapter.getItem(vpSubject.getCurrentItem())).updateSubject(selectTagItem == null ? "" : selectTagItem.tagStr);
                // The subject has already gone to the visible page through getItem, which returns
                // the cached live fragment, and a null selection is sent as an empty string.
                // Dismissing also fires the dismiss listener, which restores the window alpha.
                popupWindow.dismiss();
            }

            @Override
            public void clearFilter() {
                // Unlike onComplete, this resets the colour, the icon and the current page's
                // subject to "" but leaves the popup open.
                mTvFilter.setTextColor(Color.parseColor("#262626"));
                mIvFilterPop.setImageResource(R.drawable.teacher_filter_black);
                ((HomeWorkFragment) pageAdapter.getItem(vpSubject.getCurrentItem())).updateSubject("");
            }

            @Override
            public void cancel() {
                // Guards the dismiss call in case the window has not been assigned yet.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // With MATCH_PARENT in both directions and clipping disabled, the popup covers the whole
        // screen. The padding set on its content keeps the tags clear of the status and navigation
        // bars.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(popContentView);
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key events such as back, which dismiss it.
        popupWindow.setFocusable(true);
        // Runs on every way the popup closes (a selection, cancel or back), so the dimming from
        // showPopSelectView is always undone.
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
        });
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        popupWindow.setClippingEnabled(false);
        popContentView.setBackgroundResource(android.R.color.white);
        popContentView.setPadding(0, TDevice.getStatusBarHeight(), 0, TDevice.getNavigationBarHeight());
        setTabRes();
        // The adapter's getItem hands this to each page; when a page calls it, the popup's
        // selection is cleared through popContentView.clearFilter.
        onClickFilterListener = () -> popContentView.clearFilter();

    }


    @Override
    protected void onFragmentFirstVisible() {
        // The tags are filled here rather than in initView, so the list is built the first time
        // the fragment is shown. popContentView must already exist from initView.
        initFilterData();
        MyLogUtil.i("zsh", "第一次可见");
    }

    private void setTabRes() {
        View rlRootView = $(R.id.rl_tab_contain);
        ImageView ivFilter = $(R.id.iv_filter_pop);
        // Only on non-XiaoXin platforms does the tab bar get a white background and the filter
        // label appear with two colour spans.
        if (!Platform.isXiaoXin()) {
            rlRootView.setBackgroundResource(R.color.white);
            ivFilter.setImageResource(R.drawable.teacher_filter_black);
            mTvFilter.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanText = new SpannableStringBuilder(getResources().getString(R.string.student_filter));
            // The first three characters of student_filter get a light colour, and characters from
            // index 4 to the end get the base title colour. The string must be at least four
            // characters long, or setSpan throws.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#F0F1F4")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_text_tile_black)), 4, getResources().getString(R.string.student_filter).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvFilter.setText(spanText);
        }
    }

    private void initFilterData() {
        List<PopFilterView.TagItem> items = new ArrayList<>();
        // ALL comes first, so the popup lists the no-filter choice ahead of the ten subjects. Each
        // tag carries the subject's display name and code.
        for (CommonAppConst.SubjectName t : new CommonAppConst.SubjectName[]{
                CommonAppConst.SubjectName.ALL,
                CommonAppConst.SubjectName.CHINESE,
                CommonAppConst.SubjectName.MATH,
                CommonAppConst.SubjectName.ENGLISH,
                CommonAppConst.SubjectName.SCIENCE,
                CommonAppConst.SubjectName.MORALITY,
                CommonAppConst.SubjectName.PAINTING,
                CommonAppConst.SubjectName.SPECIAL_COURSES,
                CommonAppConst.SubjectName.INFORMATION_TECHNOLOGY,
                CommonAppConst.SubjectName.MUSIC,
                CommonAppConst.SubjectName.SPORTS
        }) {
            items.add(new PopFilterView.TagItem(t.getName(), t.getSubjectCode()));
        }
        popContentView.updateData(items);
    }

    //显示popWindow
    private void showPopSelectView() {
        // Without this guard a second tap would show the popup again and dim the window again.
        if (!popupWindow.isShowing()) {
            // getView returns the cached root and serves only as the anchor for the window token.
            // TOP|END with offsets 0,0 pins the full-screen popup to that corner.
            popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.END, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // The host context must be an Activity, or the cast fails. An alpha of 0.5 dims the whole
        // activity window while the popup is up, and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) getContext()).getWindow().setAttributes(lp);
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Not static, because getItem reads the outer onClickFilterListener.
     */
    class SubjectViewPageAdapter extends FragmentStatePagerAdapter {
        List<String> tabs;
        /**
         * Keyed by tab label. Both getItem and instantiateItem write to it, so a lookup returns
         * the fragment actually attached to the pager.
         */
        private Map<String, Fragment> fragmentMap = new HashMap<>();
        private Bundle bundle;

        SubjectViewPageAdapter(FragmentManager fm, List<String> tabs, Bundle bundle) {
            super(fm);
            this.tabs = tabs;
            this.bundle = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            String tab = tabs.get(position);
            // Repeated calls return the same instance; for example, position 1 always yields the
            // "未完成" page.
            if (fragmentMap.containsKey(tab)) {
                return fragmentMap.get(tab);
            }
            // Copies the host arguments so each page gets its own Bundle with its "tab" value
            // added, and the shared arguments stay unchanged.
            Bundle args = new Bundle(this.bundle);
            args.putString("tab", tab);
            HomeWorkFragment fragment = HomeWorkFragment.newInstance(args);
            fragment.setOnClickFilterListener(onClickFilterListener);
            fragmentMap.put(tab, fragment);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment that the FragmentManager restored from saved state
            // without calling getItem. Storing it keeps the cache pointing at that live instance.
            Object item = super.instantiateItem(container, position);
            fragmentMap.put(tabs.get(position), (Fragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }


    @Override
    public <T extends View> T $(@IdRes int id) {
        return mRootView.findViewById(id);
    }
}
