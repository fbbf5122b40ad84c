/*
 * Shows a notification post in its detail form: it inherits the audio, image, video and link
 * rendering from NotificationShareClassCircleItemWidget, then adds a two-tab pager that splits the
 * class's students into those who have not viewed the post and those who have. init links the tab
 * layout to the pager. setData relies on that pager, works out the unviewed list as the full
 * student list minus the viewed list, and installs a new adapter on every call. The adapter builds
 * the unviewed page first and the viewed page second, and puts each list's size in its tab title.
 */
package com.iflytek.icola.class_circle.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.class_circle.fragment.UnWatchedInfoFragment;
import com.iflytek.icola.class_circle.fragment.WatchedInfoFragment;
import com.iflytek.icola.class_circle.model.NotificationShareClassCircleDataModel;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationClassCircleItemDetailWidget extends NotificationShareClassCircleItemWidget {
    /**
     * Found in init; setData gives it a new adapter on every call, so earlier pages are replaced
     * and not updated.
     */
    private ViewPager mViewPagerWatchedInfo;

    public NotificationClassCircleItemDetailWidget(@NonNull Context context) {
        super(context);
    }

    public NotificationClassCircleItemDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationClassCircleItemDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationClassCircleItemDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 在子类init之前先调用layoutId返回当前layout的资源id
     */
    @Override
    public int layoutId() {
        return R.layout.phcmn_widget_notification_detail_class_circle_item;
    }

    /**
     * 如果子类需要对widget进行额外的初始化等工作，
     * 那么可以在子类的init方法中进行
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        XTabLayout tabLayout = findViewById(R.id.tab_layout_watched_info);
        mViewPagerWatchedInfo = findViewById(R.id.view_pager_watched_info);
        // Linking the tabs here lets them take their titles from getPageTitle once setData
        // installs an adapter.
        tabLayout.setupWithViewPager(mViewPagerWatchedInfo);
    }

    /**
     * 设置要显示的数据
     */
    public void setData(FragmentManager fragmentManager, NotificationShareClassCircleDataModel dataModel,
                        List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList
            , List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> allStuList) {
        // The inherited media rendering runs first; after that this method only deals with the
        // pager.
        super.setData(dataModel);
        List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> unWatchStuList
                = new ArrayList<>();
        // If nobody has viewed the post, every student is unviewed; a null allStuList gives an
        // empty unviewed list and a tab count of 0.
        if (CollectionUtil.isEmpty(watchStuList)) {
            if (allStuList != null) {
                unWatchStuList.addAll(allStuList);
            }
        } else if (!CollectionUtil.isEmpty(allStuList)) {
            for (GetClassCircleListResponse.DataBean.DataBeanX.StuBean stuBean : allStuList) {
                // Membership uses StuBean.equals and a linear scan. For example, all [A, B, C] and
                // viewed [B] give unviewed [A, C]. A viewed student who is missing from allStuList
                // still counts on the viewed tab.
                if (!watchStuList.contains(stuBean)) {
                    unWatchStuList.add(stuBean);
                }
            }
        }
        // watchStuList is passed on unchanged and may be null; the adapter's titles use
        // CollectionUtil.size for the counts.
        mViewPagerWatchedInfo.setAdapter(new WatchedInfoPagerAdapter(fragmentManager
                , watchStuList, unWatchStuList));
    }

    /**
     * Non-static inner class, so its page titles can use the enclosing widget's mContext.
     */
    class WatchedInfoPagerAdapter extends FragmentPagerAdapter {
        private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList;
        private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> unWatchStuList;

        public WatchedInfoPagerAdapter(@NonNull FragmentManager fm
                , List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> watchStuList
                , List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> unWatchStuList) {
            super(fm);
            this.watchStuList = watchStuList;
            this.unWatchStuList = unWatchStuList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 is the unviewed page and every other position is the viewed page;
            // getCount limits the pager to these two.
            if (position == 0) {
                fragment = UnWatchedInfoFragment.newInstance(unWatchStuList);
            } else {
                fragment = WatchedInfoFragment.newInstance(watchStuList);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // The list size fills the string resource's format argument, so a tab shows, for
                // example, 3 when three students are unviewed.
                return mContext.getString(R.string.unwatched_info_tab, CollectionUtil.size(unWatchStuList));
            } else {
                return mContext.getString(R.string.watched_info_tab, CollectionUtil.size(watchStuList));
            }
        }
    }

}
