/*
 * Vertical ticker that cycles notice items through two stacked containers. setList stops any
 * running cycle, puts container 1 at 0 and container 2 at 100, cancels animators and stores the
 * list. startScroll shows a single item without moving; for more items it posts a runnable that
 * repeats every POST_TIME ms. On each run it alternates which TextView gets the next item and
 * slides both containers up by 100 over 300 ms, so the newly filled one moves in while the other
 * moves out. stopScroll, called by setList and on detach, removes every pending run from the
 * handler.
 */
package com.iflytek.icola.student.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.vo.response.BlackBoardResponse;

import java.util.List;

public class ScrollBanner extends LinearLayout {
    
    private Handler mHandler;
    /**
     * 循环使用的两个TextView
     */
    private TextView mBannerTv1, mBannerTv2;
    /**
     * 数据源
     */
    private List<BlackBoardResponse.DataBean> mList;
    /**
     * 当前轮询的position位置
     */
    private int mPosition = 0;
    /**
     * 当前界面显示的是 bannerCl1 true or bannerCl2 false
     */
    private boolean isShowBanner1;
    /**
     * 两个轮询view的偏移量
     */
    private static final int mOffsetY = 100;
    /**
     * Start and end translations of each container, recomputed on every run from isShowBanner1.
     */
    private int startY1;
    private int startY2;
    private int endY1;
    private int endY2;
    private ObjectAnimator banner1Animator;
    private ObjectAnimator banner2Animator;
    /**
     * True until the first run after setList. That run writes the first item into container 1,
     * which is already in place at 0, so it skips the animation.
     */
    private boolean isFirstSet = true;
    /**
     * View
     */
    private View banner1_container, banner2_container;
    private ImageView mIvFirstLeft, mIvFirstRight;
    private ImageView mIvSecondLeft, mIvSecondRight;
    private Runnable runnable;
    /**
     * Delay between runs. Each slide lasts 300 ms, so it finishes well before the next run starts.
     */
    public static final long POST_TIME = 3000;
    
    public ScrollBanner(Context context) {
        this(context, null);
    }
    
    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context)
                                     .inflate(R.layout.student_view_scroll_banner, this);
        banner1_container = inflate.findViewById(R.id.banner1_container);
        banner2_container = inflate.findViewById(R.id.banner2_container);
        mBannerTv1 = inflate.findViewById(R.id.tv_banner1);
        mBannerTv2 = inflate.findViewById(R.id.tv_banner2);
        mIvFirstLeft = inflate.findViewById(R.id.iv_first_left);
        mIvFirstRight = inflate.findViewById(R.id.iv_first_right);
        mIvSecondLeft = inflate.findViewById(R.id.iv_second_left);
        mIvSecondRight = inflate.findViewById(R.id.iv_second_right);
        // Bound to the looper of the thread that creates the view, so the runnable and the text
        // updates run on that thread.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                
                // Example after setList: the first run flips to true and puts item 0 in tv1 with
                // no animation. The second run flips to false, puts item 1 in tv2 and slides
                // container 1 from 0 to -100 and container 2 from 100 to 0. The third run puts
                // item 2 in tv1 and slides container 1 from 100 to 0 and container 2 from 0 to
                // -100.
                isShowBanner1 = !isShowBanner1;
                // The wrap check comes before the read, so with 3 items the positions go 0, 1, 2,
                // then back to 0.
                if (mPosition == mList.size()) {
                    mPosition = 0;
                }
                if (isShowBanner1) {
                    mBannerTv1.setText(mList.get(mPosition++)
                                            .getShowContent());
                } else {
                    mBannerTv2.setText(mList.get(mPosition++)
                                            .getShowContent());
                }
                if (!isFirstSet) {
                    startY1 = isShowBanner1 ? mOffsetY : 0;
                    endY1 = isShowBanner1 ? 0 : -mOffsetY;
                    banner1Animator =
                            ObjectAnimator.ofFloat(banner1_container, "translationY", startY1, endY1);
                    banner1Animator.setDuration(300).start();
                    
                    startY2 = isShowBanner1 ? 0 : mOffsetY;
                    endY2 = isShowBanner1 ? -mOffsetY : 0;
                    banner2Animator =
                            ObjectAnimator.ofFloat(banner2_container, "translationY", startY2, endY2);
                    banner2Animator.setDuration(300).start();
                }
                
                isFirstSet = false;
                // Reposting itself keeps one cycle running until stopScroll removes it.
                mHandler.postDelayed(runnable, POST_TIME);
            }
        };
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super.onDetachedFromWindow means no further run touches the views once
        // they are detached.
        stopScroll();
        super.onDetachedFromWindow();
    }
    
    public List<BlackBoardResponse.DataBean> getList() {
        return mList;
    }
    
    /**
     * Cancelling the animators keeps a slide that is still running from overwriting the reset
     * translations. The 100f matches mOffsetY, so container 2 starts just below container 1.
     */
    public void setList(List<BlackBoardResponse.DataBean> list) {
        stopScroll();
        isFirstSet = true;
        mPosition = 0;
        isShowBanner1 = false;
        banner1_container.setTranslationY(0);
        banner2_container.setTranslationY(100f);
        if (banner1Animator != null) {
            banner1Animator.cancel();
        }
        if (banner2Animator != null) {
            banner2Animator.cancel();
        }
        mList = list;
    }
    
    /**
     * 开始滚动
     */
    public void startScroll() {
        // A null or empty list does nothing. A single item is written into tv1 with nothing
        // scheduled, and mPosition is left unchanged.
        if (CollectionUtil.isEmpty(mList)) return;
        if (mList.size() == 1) {
            mBannerTv1.setText(mList.get(0)
                                    .getShowContent());
        } else {
            if (mHandler != null) {
                mHandler.post(runnable);
            }
        }
    }
    
    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
