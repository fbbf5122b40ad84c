/*
 * A ViewGroup that places children from left to right and wraps to a new row when the next child,
 * margins included, would not fit inside the horizontal padding. onMeasure measures the children,
 * adds up the row heights and finds the widest row to size itself unless the spec is EXACTLY.
 * onLayout repeats the row split against the laid-out width, stores the rows in mAllViews and
 * their heights in mLineHeight, and then positions each child row by row. Children must carry
 * MarginLayoutParams, which generateLayoutParams provides for children inflated from XML.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rows of children, rebuilt on every onLayout pass and used only within it.
     */
    private List<List<View>> mAllViews = new ArrayList<>();//存储所有的View

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);//获取ViewGroup宽度
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);//获取父View给FlowLayout的宽度测量规则
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        /**
         * 1.为了实现自适应这里需要知道我父容器的大小，以及对自己进行约束，简单的来说就是要准确的测量宽高
         * 2.遍历子view，对子view测量，并且需要获得所有view的宽高
         * 2.依次确定自己的宽高（需要分重量：wrap_content，match_parent)
         * 3.设置宽高
         */

        //遍历所有的子View，准备计算容器宽高
        int totalHeight = 0;//所有子View的高度总和
        int maxChildWidth = 0;//所有子view中宽度最大的
        int totalLineHeight = 0;//定义一行View的高度
        int totalLineWidth = 0;//定义一行View的宽度
        final int totalCount = getChildCount();//总Views
        for (int i = 0; i < totalCount; i++) {
            //计算测量子View并且获得子view测量后的宽高
            View childView = getChildAt(i);
            // measureChild ignores margins; they are added to the measured size just below
            // instead.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            //获取子View的尺寸，包含margin值
            MarginLayoutParams lps = (MarginLayoutParams) childView.getLayoutParams();
            final int childWidth = childView.getMeasuredWidth() + lps.leftMargin + lps.rightMargin;
            final int childHeight = childView.getMeasuredHeight() + lps.topMargin + lps.bottomMargin;

            //由于是自适应宽高则需要对于子View进行换行
            int lineWidthUsed = totalLineWidth + childWidth;
            // Wrap test against the width inside padding: with width 300 and padding 10 on each
            // side, 280 is available, so three children 100 wide wrap at the third, because
            // 200+100=300>280.
            if (lineWidthUsed > (selfWidth - getPaddingLeft() - getPaddingRight())) {//换行
                //需要找出父容器中所有行中宽度最大的那个值，即所有行中子view综合最长的值
                maxChildWidth = Math.max(maxChildWidth, totalLineWidth);
                totalHeight += totalLineHeight;
                totalLineWidth = 0;//由于要进行换行了，需要清除之前行的宽度记录
                //新的一行是从左到右以及从上到下，那么当然第一个child的高度是我们新的行的总高度
                totalLineHeight = childHeight;//记录新的行的高度
                // A child wider than the whole row still starts a row of its own, and a first
                // child like that closes an empty row of height 0.
                lineWidthUsed = childWidth;
            } else {//正常记录
                totalLineHeight = Math.max(totalLineHeight, childHeight);//找出每一行中高度最大的值
            }

            //最后再总计一下行宽
            totalLineWidth = lineWidthUsed;

            // The last row is only added when the last child is processed, so with no children
            // totalHeight stays 0 and only the minimum height applies.
            if (i == totalCount - 1) {
                //最后一个子View，把最后一行计入总高度和最大宽度
                totalHeight += totalLineHeight;
                maxChildWidth = Math.max(totalLineWidth, maxChildWidth);
            }
        }

        //为了防止高度是0的现象
        totalHeight = (totalHeight < getMinimumHeight())? getMinimumHeight() : totalHeight;

        //设置自己的宽高，将所有的行高累计相加得到我们的容器总高度
        int resultW = 0;
        int resultH = 0;
        // EXACTLY takes the given size as is, while AT_MOST and UNSPECIFIED use the content size,
        // which is not clipped to the spec.
        if (selfWidthMode == MeasureSpec.EXACTLY) {
            resultW = selfWidth;
        } else {
            //需要让容器宽度是最大的一行子view里面宽度最大值+上左右内间距
            resultW = maxChildWidth + getPaddingLeft() + getPaddingRight();
        }

        // The minimum-height clamp above was applied before padding is added, so padding comes on
        // top of that minimum.
        if (selfHeightMode == MeasureSpec.EXACTLY) {
            resultH = selfHeight;
        } else {
            //由于我们对margin进行了计算判断，所以这里还需要加上上下的padding值之和
            totalHeight += getPaddingTop() + getPaddingBottom();
            resultH = totalHeight;
        }
        // The children's own measured sizes from the loop are kept for onLayout, which places them
        // without measuring them again.
        setMeasuredDimension(resultW, resultH);
    }

    /**
     * One height per row, at the same index as the row in mAllViews.
     */
    private List<Integer> mLineHeight = new ArrayList<>();//存储每一行的高度

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        /**
         * 1.对子View进行换行存储
         * 2.根据之前的换行情况，摆放子View
         */
        mAllViews.clear();
        mLineHeight.clear();

        // The actual width is used here, so the rows can differ from those computed in onMeasure
        // if the final width differs from the measure spec.
        final int ParentFlowLayoutWidth = getWidth();
        List<View> lineViews = new ArrayList<>();
        //记录存放子View的总行宽
        int lineWidth = 0;
        //记录每一行的行高
        int lineHeight = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            final int childViewWidth = childView.getMeasuredWidth();
            final int childViewHeight = childView.getMeasuredHeight();
            //换行
            if (lp.leftMargin + childViewWidth + lp.rightMargin + lineWidth > (ParentFlowLayoutWidth - getPaddingLeft() - getPaddingRight())) {
                //需要记录行高，记录子View当前行
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineHeight = lp.topMargin + childViewHeight + lp.bottomMargin;
                lineViews = new ArrayList<>();
                lineWidth = 0;
            }
            //没有换行的话，累计子View的宽高
            lineWidth += lp.leftMargin + childViewWidth + lp.rightMargin;
            lineHeight = Math.max(lineHeight, lp.topMargin + childViewHeight + lp.bottomMargin);
            lineViews.add(childView);
        }
        //存储最后一行的行高
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        //开始摆放子View
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        int totalLineCount = mAllViews.size();//根据存储行View的集合进行设置，总行数
        for (int i = 0; i < totalLineCount; i++) {
            //设置每一行上的子View的位置
            List<View> rowViews = mAllViews.get(i);
            //因为上面换行的时候已经记录过行View,可以获取到行最大高度
            int rowHeight = mLineHeight.get(i);

            for (int j = 0; j < rowViews.size(); j++) {
                View childView = rowViews.get(j);
                // GONE children still took part in the row split above, yet they are not placed
                // and curL does not advance for them.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                //计算childView的left、top、right、bottom,考虑到margin值，因为margin需要占用位置
                int childLeft = curL + lp.leftMargin;
                int childTop = curT + lp.topMargin;
                int childRight = childLeft + childView.getMeasuredWidth();
                int childBottom = childTop + childView.getMeasuredHeight();

                //只有一行时，按最小高度把子View对齐到底部
                if (totalLineCount == 1) {
                    // Single-row case: with a minimum height of 120, a child whose bottom is 60
                    // and whose bottomMargin is 5 is moved down so its bottom sits at 115.
                    int parentNeedHeight = getMinimumHeight();
                    if (parentNeedHeight > 0 && parentNeedHeight > childBottom) {
                        childBottom = parentNeedHeight - lp.bottomMargin;
                        childTop = childBottom - childView.getMeasuredHeight();
                    }
                }

                //摆放子View
                childView.layout(childLeft, childTop, childRight, childBottom);
                curL += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
            }
            // The next row starts again at the left padding, one row height lower.
            curL = getPaddingLeft();
            curT += rowHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML carry margins, which the casts to MarginLayoutParams in
        // onMeasure and onLayout depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
