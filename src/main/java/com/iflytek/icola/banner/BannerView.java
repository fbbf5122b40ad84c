/*
 * Shows a looping carousel of banner images with a page indicator, moving forward one page every 3
 * seconds while more than one image is set. setImageValues wires the adapter, indicator, slide
 * speed, click forwarding and touch handling, then starts the timer. BannerViewHandler runs the
 * timer by moving to the next page and posting itself again. Touches pause it and lifting the
 * finger restarts it, while pauseAni and resumeAni let the host stop or restart it. mHandler is
 * shared by all of these and is set to null on detach, after which every timer path does nothing.
 */
package com.iflytek.icola.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.common.BaseComponentWeakHandler;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.banner.viewpage_transformer.ViewPagerScroller;
import com.iflytek.icola.banner.viewpage_transformer.ZoomOutPageTransformer;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private NoScrollViewPager mViewPager;
    private TextView mTvDescription;
    private List<BannerResponse.DataBean> imageInfos = new ArrayList<>();
    private ClickCallBackListener mListener;
    private com.iflytek.icola.banner.Indicator reading_page_indicator;
    /**
     * The handler reaches this view through BaseComponentWeakHandler; message 0 is the only one
     * sent, and dealWithMessage does not read its contents.
     */
    Handler mHandler = new BannerViewHandler(this);

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_banner, this);
        // In the layout editor preview, setup stops after inflation, so the child views are never
        // looked up.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpagers);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dimen_20));
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mTvDescription = findViewById(R.id.tv_description);
        reading_page_indicator = findViewById(R.id.reading_page_indicator);
    }

    public void setImageValues(Context context, List<BannerResponse.DataBean> imageInfos) {
        this.imageInfos = imageInfos;
        // One indicator dot per image; onPageSelected keeps the dot index inside 0 to size - 1.
        reading_page_indicator.setCount(this.imageInfos.size());
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        // Programmatic page changes slide over 1500 ms, half the 3000 ms interval, using the
        // scroller applied to mViewPager by initViewPagerScroll.
        scroller.setScrollDuration(1500);
        scroller.initViewPagerScroll(mViewPager);
        BannerAdapter adapter = new BannerAdapter(context, this.imageInfos);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        if (this.imageInfos.size() <= 1) {
            reading_page_indicator.setVisibility(GONE);
        } else {
            reading_page_indicator.setVisibility(View.VISIBLE);
        }

        adapter.setOnClickCallBackListener(new BannerAdapter.ClickCallBackListener() {
            @Override
            public void click(int position) {
                if (mListener != null) {
                    mListener.click(position);
                }
            }
        });
        // A single image cannot be swiped, and it also gets no indicator and no timer.
        mViewPager.setScroll(this.imageInfos.size() > 1 ? true : false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 4 images, pager position 9 selects dot 9 % 4 = 1.
                int pos = position % BannerView.this.imageInfos.size();
                reading_page_indicator.setPosition(pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        if (null != mHandler) {
            if (this.imageInfos.size() > 1) {
                // Clearing pending messages before posting keeps at most one advance queued, so
                // calling setImageValues again does not speed up the rotation.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }


        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move cancel the timer so the page does not jump under the finger; up
                // and cancel restart it with a full 3 s delay.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != mHandler) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (null != mHandler) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (null != mHandler && BannerView.this.imageInfos.size() > 1) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });

    }

    public void pauseAni() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resumeAni() {
        if (null != mHandler && imageInfos.size() > 1) {
            mHandler.removeCallbacksAndMessages(null);
            // Sent with no delay, so resuming moves one page at once and then continues every 3 s.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            // Clearing messages and nulling the handler stops the self-posting loop; every later
            // timer path checks for null and skips.
            mHandler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 暴露设置点击监听接口
     */
    public void setOnClickCallBackListener(ClickCallBackListener listener) {
        mListener = listener;
    }

    public static interface ClickCallBackListener {
        void click(int position);
    }

    private static class BannerViewHandler extends BaseComponentWeakHandler<BannerView> {
        public BannerViewHandler(BannerView componentBase) {
            super(componentBase);
        }

        @Override
        public void dealWithMessage(Message msg) {
            // The view is fetched from weak, the reference the base handler keeps.
            BannerView component = weak.get();
            int currentItem = component.mViewPager.getCurrentItem();
            // The pager index only grows and the adapter maps it back by remainder, e.g. with 3
            // images index 2 moves to 3, which shows image 0.
            int i = currentItem + 1;
            component.mViewPager.setCurrentItem(i);
            if (component.mHandler != null) {
                if (component.imageInfos.size() > 1) {
                    // The handler posts itself again after 3000 ms, only while more than one image
                    // is set, which keeps the rotation going.
                    component.mHandler.removeCallbacksAndMessages(null);
                    component.mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
    }
}
