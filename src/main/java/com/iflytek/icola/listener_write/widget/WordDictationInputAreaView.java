/*
 * Shows handwriting boxes for a dictation word: up to four fixed write areas when the word fits,
 * otherwise a horizontal RecyclerView paged four items at a time by left and right arrows.
 * configData picks the mode from the word's text length and binds the per-character units of the
 * given bean. In list mode, catchHandWriteData copies the visible page's strokes and bitmaps into
 * mDataUnitList before each page change, so they survive scrolling. The getters read either a
 * fixed area or, with flag true, those saved units. setWriteMode has to come before configData for
 * the areas and adapter to receive the mode.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_common.handwrite.view.SingleWordWriteAreaView;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 语文听写 - 写入区 - 封装View
 */

public class WordDictationInputAreaView extends ConstraintLayout implements SingleWordWriteAreaView.ISingleWordWriteAreaViewEventListener {

    private SingleWordWriteAreaView mAView;
    private SingleWordWriteAreaView mBView;
    private SingleWordWriteAreaView mCView;
    private SingleWordWriteAreaView mDView;
    /**
     * The fixed areas A–D in order; in fixed mode, index i matches character i of the word.
     */
    private List<SingleWordWriteAreaView> mViewList;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private RecyclerView mRvDictationList;
    private MyLayoutManager mLayoutManager;
    private LinearLayout mFirstContainer;
    private RelativeLayout mListViewContainer;
    /**
     * Passed to each fixed area's setTouchMode and to the adapter in configView, and read only
     * there.
     */
    private int mWriteMode;

    private LinearSmoothScroller mSmoothScroller;
    /**
     * Position of the first item of the current list page; it moves in steps of 4 (0, 4, 8, ...)
     * and is reset to 0 whenever list mode is entered.
     */
    private int mCurrentPosition = 0;
    private OnlineDictationViewAdapter mOnlineDictationViewAdapter;
    /**
     * configView replaces this with the bean's own list reference, so the values
     * catchHandWriteData stores land in that same list object.
     */
    public List<SingleWordProcessDataUnit> mDataUnitList = new ArrayList<>();
    /**
     * Length of the current word's text; catchHandWriteData treats a value above 4 as list mode.
     */
    private int mWordStringCount;
    /**
     * Fill color for the bitmap that getAllHandWriteBitmap returns for an empty area.
     */
    private static final int DEFAULT_EMPTY_COLOR = Color.parseColor("#FFffFBf7");

    public WordDictationInputAreaView(Context context) {
        super(context);
        initView(context);
    }

    public WordDictationInputAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordDictationInputAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 清除所有手写痕迹
     */
    public void clearAllHandWritePath() {
        for (SingleWordWriteAreaView swaView : mViewList) {
            swaView.clearPath();
        }
    }

    /**
     * 获取某个位置的hand write rect
     * 其中flag为是否直接从 单个word动画播放 或 从恢复状态处获取
     * true 是 false 否
     *
     * @param writePosition
     * @return
     */
    @Nullable
    public HandWriteRect getHandWriteRect(int writePosition, boolean flag) {
        // With flag true the result comes from the saved unit at that position rather than from a
        // view, which is how list-mode characters beyond the fixed areas are read.
        if (flag) {
            return ListUtils.getItem(mDataUnitList, writePosition).handWriteRect;
        }
        SingleWordWriteAreaView swaView = ListUtils.getItem(mViewList, writePosition);
        if (swaView == null) {
            return null;
        }
        return swaView.getHandWriteRect();
    }

    /**
     * 获取某个位置 附加手写之后的Bitmap
     *
     * @param writePosition
     * @return
     */
    @Nullable
    public Bitmap getHandWriteBitmap(int writePosition, boolean flag) {
        if (flag) {
            return ListUtils.getItem(mDataUnitList, writePosition).bitmap;
        }
        SingleWordWriteAreaView swaView = ListUtils.getItem(mViewList, writePosition);
        if (swaView == null) {
            return null;
        }
        return swaView.getHandWriteBitmap();
    }

    /**
     * 获取各个手写区附加手写轨迹后的最终图片
     *
     * @return
     */
    @NonNull
    public List<Bitmap> getAllHandWriteBitmap() {
        List<Bitmap> bitmapList = new ArrayList<>();
        // Only the fixed areas are read, including ones configView has hidden, so the result has
        // one entry per fixed area whatever the word length or mode.
        for (SingleWordWriteAreaView swaView : mViewList) {
            Bitmap bitmap = swaView.getHandWriteBitmap();
            //如果手写框还是空白状态就
            if (bitmap == null) {
                // A 20×20 bitmap filled with DEFAULT_EMPTY_COLOR takes the place of a blank area,
                // so every slot holds a non-null image and positions stay aligned with the areas.
                bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(DEFAULT_EMPTY_COLOR);
                bitmapList.add(bitmap);
            } else {
                bitmapList.add(bitmap);
            }
        }
        return bitmapList;
    }


    /**
     * 根据传进来的当前要听写的字的长度来配置界面
     * 其中flag为是否直接从 单个word动画播放 或 从恢复状态处获取
     * true 是 false 否
     *
     * @param curWord
     */
    public void configData(Word curWord, DictationOnLineItemUIBean data, boolean flag) {
        // A null word, or one with empty text, leaves the current layout and data untouched.
        if (curWord == null) {
            return;
        }
        if (!TextUtils.isEmpty(curWord.text)) {
            // The character count decides the layout: for example, 3 shows areas A–C and hides D,
            // while 6 exceeds the four fixed areas and switches to the scrolling list.
            mWordStringCount = curWord.text.length();
            configView(mWordStringCount, data, flag);
        }
    }


    private void configView(int WordLength, DictationOnLineItemUIBean data, boolean flag) {
        mDataUnitList = data.dataUnitList;
        int listSize = ListUtils.getSize(mViewList);
        // When there are more characters than fixed areas, the list container replaces the fixed
        // row and paging restarts at 0.
        if (WordLength > listSize) {
            mListViewContainer.setVisibility(VISIBLE);
            mFirstContainer.setVisibility(GONE);
            mOnlineDictationViewAdapter.setData(WordLength, data, mWriteMode);
            mRvDictationList.setAdapter(mOnlineDictationViewAdapter);
            mCurrentPosition = 0;
            // At position 0 this disables the left arrow with its grey icon and enables the right
            // arrow.
            resetIcon(mCurrentPosition == 0, mIvLeft, R.drawable.icon_pre_grey, mIvRight, R.drawable.icon_next_normal);
        } else {
            mFirstContainer.setVisibility(VISIBLE);
            mListViewContainer.setVisibility(GONE);
            if (ListUtils.isEmpty(mViewList)) {
                return;
            }
            //刷新每一个子View，给它设置数据
            for (int i = 0; i < listSize; i++) {
                final SingleWordWriteAreaView view = ListUtils.getItem(mViewList, i);
                final SingleWordProcessDataUnit dataUnit = ListUtils.getItem(data.dataUnitList, i);
                if (view != null) {
                    if (i < WordLength) {
                        view.setVisibility(VISIBLE);
                        // Each visible area gets the write mode now and its saved strokes 30 ms
                        // later through its own message queue; hidden areas are not cleared and
                        // keep whatever they last drew.
                        view.setTouchMode(mWriteMode);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setOneWordData(view, dataUnit);
                            }
                        }, 30);
                    } else {
                        view.setVisibility(GONE);
                    }
                }
            }

        }
    }

    //每一格的手写区都放到这个里面
    private void setOneWordData(SingleWordWriteAreaView view, SingleWordProcessDataUnit dataUnit) {
        // A unit without a saved rect clears the area; otherwise its saved strokes are redrawn.
        // setClearIcon runs in both cases.
        if (dataUnit.handWriteRect == null) {
            view.clearPath();
        } else {
            view.drawHandWriteRect(dataUnit.handWriteRect);
        }
        view.setClearIcon();
    }


    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflates with this view as root, so the ids looked up below resolve inside this view's
        // own layout.
        LayoutInflater.from(context).inflate(R.layout.student_layout_word_dictation_input_area_view, this, true);
        mAView = (SingleWordWriteAreaView) findViewById(R.id.a_write_area_view);
        mIvLeft = findViewById(R.id.iv_left_online_write);
        mIvLeft.setEnabled(false);
        mIvRight = findViewById(R.id.iv_right_online_write);
        mRvDictationList = findViewById(R.id.rv_dictation_online);
        mListViewContainer = findViewById(R.id.rl_list_container);
        mFirstContainer = findViewById(R.id.ll_container);
        mLayoutManager = new MyLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal scrolling starts disabled so the list cannot be swiped; only the arrow
        // handlers turn it on, for the length of one smooth scroll.
        mLayoutManager.setScrollEnabled(false);
        mRvDictationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once an arrow-driven scroll settles, swiping is locked again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动后重新禁用滑动
                    MyLayoutManager LayoutManager = (MyLayoutManager) mRvDictationList.getLayoutManager();
                    LayoutManager.setScrollEnabled(false);
                }
            }
        });
        mRvDictationList.setLayoutManager(mLayoutManager);

        mSmoothScroller = new LinearTopSmoothScroller(context);
        mRvDictationList.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), 0));
        mOnlineDictationViewAdapter = new OnlineDictationViewAdapter(context);
        mRvDictationList.setAdapter(mOnlineDictationViewAdapter);
        RecyclerView.RecycledViewPool recycledViewPool = mRvDictationList.getRecycledViewPool();
        recycledViewPool.getRecycledView(0);
        mRvDictationList.setItemViewCacheSize(16);
        // A pool limit of 0 for view type 0 keeps scrolled-off items out of the shared pool. With
        // an item view cache of 16, up to 16 detached item views are kept by position, together
        // with their drawn state.
        recycledViewPool.setMaxRecycledViews(0, 0);
        mIvLeft.setOnClickListener(v -> {
            // Rapid repeat taps are dropped.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            MyLayoutManager LayoutManager = (MyLayoutManager) mRvDictationList.getLayoutManager();
            // Scrolling has to be enabled before startSmoothScroll, because MyLayoutManager
            // otherwise reports that it cannot scroll horizontally and the list would not move.
            LayoutManager.setScrollEnabled(true);
            // The current page is saved before mCurrentPosition changes, because
            // catchHandWriteData reads its positions from mCurrentPosition.
            catchHandWriteData();
            // Steps back one page of 4; resetIcon below disables this arrow once position 0 is
            // reached.
            mCurrentPosition = mCurrentPosition - 4;
            mSmoothScroller.setTargetPosition(mCurrentPosition);
            mRvDictationList.getLayoutManager().startSmoothScroll(mSmoothScroller);
            resetIcon(mCurrentPosition == 0, mIvLeft, R.drawable.icon_pre_grey, mIvRight, R.drawable.icon_next_normal);
        });
        mIvRight.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            MyLayoutManager LayoutManager = (MyLayoutManager) mRvDictationList.getLayoutManager();
            LayoutManager.setScrollEnabled(true);
            catchHandWriteData();
            mCurrentPosition = mCurrentPosition + 4;
            mSmoothScroller.setTargetPosition(mCurrentPosition);
            mRvDictationList.getLayoutManager().startSmoothScroll(mSmoothScroller);
            // This is the last page when another 4 items would reach the item count. With 10
            // items, moving from 0 to 4 gives 8 ≥ 10, false; moving from 4 to 8 gives 12 ≥ 10,
            // true, which disables the right arrow.
            boolean last = mCurrentPosition + 4 >= mOnlineDictationViewAdapter.getItemCount();
            // The left arrow is always re-enabled here, since the page has moved off 0.
            resetIcon(last, mIvRight, R.drawable.icon_next_grey, mIvLeft, R.drawable.icon_pre_normal);
        });
        mAView.setEventListener(this);
        // The areas are numbered 1 to 4 in the order A–D.
        mAView.setIndex(1);

        mBView = (SingleWordWriteAreaView) findViewById(R.id.b_write_area_view);
        mBView.setIndex(2);
        mBView.setEventListener(this);

        mCView = (SingleWordWriteAreaView) findViewById(R.id.c_write_area_view);
        mCView.setIndex(3);
        mCView.setEventListener(this);

        mDView = (SingleWordWriteAreaView) findViewById(R.id.d_write_area_view);
        mDView.setIndex(4);
        mDView.setEventListener(this);

        // Only areas found in the layout are added, in A–D order.
        mViewList = new ArrayList<>();
        if (mAView != null) {
            mViewList.add(mAView);
        }
        if (mBView != null) {
            mViewList.add(mBView);
        }
        if (mCView != null) {
            mViewList.add(mCView);
        }
        if (mDView != null) {
            mViewList.add(mDView);
        }
    }

    /**
     * When the flag is true, the first image is disabled and given the first icon. The second
     * image is always enabled and given the second icon. A false flag leaves the first image as it
     * was.
     */
    private void resetIcon(boolean last, ImageView iv_left, int pre_grey, ImageView iv_right, int next_normal) {
        if (last) {
            iv_left.setEnabled(false);
            iv_left.setImageResource(pre_grey);
        }
        iv_right.setEnabled(true);
        iv_right.setImageResource(next_normal);

    }

    /**
     * Scrolls so the target item lands at the list's start edge, making it the first item of the
     * page.
     */
    class LinearTopSmoothScroller extends LinearSmoothScroller {

        public LinearTopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The offset moves the target's start onto the box start whatever the snap preference;
            // for example, a view starting at 800 px in a box starting at 0 scrolls by -800.
            return (boxStart - viewStart);

        }
    }

    /**
     * 界面禁用左右滑动
     *
     */
    public class MyLayoutManager extends LinearLayoutManager {
        /**
         * Gates horizontal scrolling: initView turns it off, and the arrow handlers turn it on
         * only while a page change runs.
         */
        private boolean isScrollEnabled = true;

        public MyLayoutManager(Context context) {
            super(context);
        }

        public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            //判断是否可以滚动
            return isScrollEnabled && super.canScrollHorizontally();
        }

    }

    /**
     * 将每个手写区里的手写数据都给记录下来
     */
    public void catchHandWriteData() {
        // Four or fewer characters use the fixed areas, which keep their own strokes, so there is
        // nothing to copy.
        if (mWordStringCount <= 4) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRvDictationList.getLayoutManager();
        // Copies the four positions of the current page. The loop stops at the first position with
        // no laid-out view, such as the short last page of a 6-character word.
        for (int i = mCurrentPosition; i < mCurrentPosition + 4; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                return;
            }
            SingleWordWriteAreaView writeAreaView = view.findViewById(R.id.swa_write_area_view);
            if (writeAreaView != null) {
                // Writes by list position, so the unit list needs an entry for every position on
                // the page.
                mDataUnitList.get(i).handWriteRect = writeAreaView.getHandWriteRect();
                mDataUnitList.get(i).bitmap = writeAreaView.getHandWriteBitmap();
            }
        }
    }

    /**
     * 决定了是哪一种写法的方式
     */
    public void setWriteMode(int writeMode) {
        mWriteMode = writeMode;
    }

    /**
     * Touch and clear events from the areas are received but not acted on.
     */
    @Override
    public void onDrawTouchDown(SingleWordWriteAreaView target) {

    }

    @Override
    public void onDrawTouchUp(SingleWordWriteAreaView target) {

    }

    @Override
    public void onClearClicked(SingleWordWriteAreaView target) {

    }
}
