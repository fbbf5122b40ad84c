/*
 * Keeps a TabLayout and a RecyclerView in step: scrolling the list by touch moves the tab
 * indicator to the tab mapped from the first visible item, and selecting a tab scrolls the list so
 * the mapped item sits at the top. A position rule converts between list and tab positions,
 * identity by default. The shared flag mIsRecyclerScroll, set on touch and cleared on tab
 * selection, stops the scroll caused by a tab tap from feeding back into the tabs. doLinkedWork
 * must be called after the RecyclerView has its LinearLayoutManager.
 */
package com.iflytek.icola.lib_utils;

import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public class RecyclerViewTabLayoutHelper {

    private RecyclerView mRecyclerView;
    private TabLayout mTabLayout;

    /**
     * True only after a finger goes down on the list; until then scroll events do not touch the
     * tabs.
     */
    private boolean mIsRecyclerScroll;
    /**
     * Last tab position sent to the tabs, starting at 0, so the indicator moves only when the
     * mapped position changes.
     */
    private int mLastPos;
    private ILinkedPositionRule mLinkedPositionRule;


    public RecyclerViewTabLayoutHelper(TabLayout tabLayout, RecyclerView recyclerView) {
        this(tabLayout, recyclerView, new NormalLinkedPositionRule());
    }

    public RecyclerViewTabLayoutHelper(TabLayout tabLayout, RecyclerView recyclerView, ILinkedPositionRule rule) {
        this.mTabLayout = tabLayout;
        this.mRecyclerView = recyclerView;
        // A null rule falls back to the identity mapping.
        this.mLinkedPositionRule = rule == null ? new NormalLinkedPositionRule() : rule;
    }

    public void doLinkedWork() {
        // Cast at call time, so a layout manager that is not a LinearLayoutManager fails here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIsRecyclerScroll = true;
            }
            // Returning false leaves the touch to the RecyclerView so it still scrolls.
            return false;
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mIsRecyclerScroll) {
                    int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // With the default rule, first visible item 3 maps to tab 3.
                    int convertPos = mLinkedPositionRule.linkedPositionRecyclerView2Tab(findFirstVisibleItemPosition);
                    if (mLastPos != convertPos) {
                        mTabLayout.setScrollPosition(convertPos, 0f, true);
                    }
                    mLastPos = convertPos;
                }
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared before scrolling so the onScrolled calls this scroll triggers leave the
                // tabs alone until the next touch.
                mIsRecyclerScroll = false;
                int pos = mLinkedPositionRule.linkedPositionTab2RecyclerView(tab.getPosition());
                linearLayoutManager.scrollToPositionWithOffset(pos, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Implementations map positions in both directions: the scroll listener uses the list-to-tab
     * method, the tab listener the tab-to-list one.
     */
    public interface ILinkedPositionRule {
        int linkedPositionRecyclerView2Tab(int recyclerViewPosition);

        int linkedPositionTab2RecyclerView(int tabPosition);
    }


    public static class NormalLinkedPositionRule implements ILinkedPositionRule {

        @Override
        public int linkedPositionRecyclerView2Tab(int recyclerViewPosition) {
            return recyclerViewPosition;
        }

        @Override
        public int linkedPositionTab2RecyclerView(int tabPosition) {
            return tabPosition;
        }
    }
}
