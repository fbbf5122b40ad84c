/*
 * Shows a block of text that collapses to five lines behind an expand/collapse toggle, remembering
 * the state of each list position so a recycled view restores it without measuring again.
 * setTextContent sets the text and either measures it once before the next draw or reapplies the
 * cached state; setState records the state in mTextStateList and updates both TextViews; the
 * toggle's click flips between collapsed and expanded and reports the result to an optional
 * listener.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextHelper;

public class ClassCircleTextContentWidget extends LinearLayout {

    private ExpandOrCollapseClickListener mListener;
    private TextView mTvTextContent;
    private TextView mTvTextExpandStatus;
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NOT_OVERFLOW = 1;
    private static final int STATE_COLLAPSED = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int MAX_LINE_COUNT = 5;

    /**
     * Maps a list position to one of the STATE_ constants; a position with no entry reads as
     * STATE_UNKNOWN.
     */
    private SparseIntArray mTextStateList;

    public ClassCircleTextContentWidget(Context context) {
        super(context);
        init(context, null);
    }

    public ClassCircleTextContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClassCircleTextContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassCircleTextContentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_text_content, this);
        this.setOrientation(LinearLayout.VERTICAL);
        mTvTextContent = findViewById(R.id.tv_text_content);
        SelectableTextHelper.setTextSelectable(mTvTextContent);
        mTvTextExpandStatus = findViewById(R.id.tv_text_expand_status);
        mTextStateList = new SparseIntArray();

        // Without attributes the text sizes and colors come from the inflated layout. Values from
        // getDimension are already pixels, hence COMPLEX_UNIT_PX when applying them.
        if (attrs != null) {//获取自定义属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClassCircleTextContentWidget);
            float contentSize = typedArray.getDimension(R.styleable.ClassCircleTextContentWidget_contentSize, getResources().getDimension(R.dimen.font_28));
            mTvTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize);

            int contentColor = typedArray.getColor(R.styleable.ClassCircleTextContentWidget_contentColor, ContextCompat.getColor(context, R.color.color_font_emphasize));
            mTvTextContent.setTextColor(contentColor);

            float expandAndCollapseSize = typedArray.getDimension(R.styleable.ClassCircleTextContentWidget_expandCollapseSize, getResources().getDimension(R.dimen.font_28));
            mTvTextExpandStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,expandAndCollapseSize);

            int expandAndCollapseColor = typedArray.getColor(R.styleable.ClassCircleTextContentWidget_expandCollapseColor, ContextCompat.getColor(context, R.color.color_expand_or_collapse));
            mTvTextExpandStatus.setTextColor(expandAndCollapseColor);
            typedArray.recycle();
        }

    }

    public void setTextContent(boolean clearCollapseList, final int position, CharSequence text) {
        // Passing true drops every cached state, so all positions are measured again on their next
        // bind.
        if (clearCollapseList) {
            mTextStateList.clear();
        }
        int state = mTextStateList.get(position, STATE_UNKNOWN);
        if (state == STATE_UNKNOWN) {
            // The line count is only known after layout, so it is read in a one-shot pre-draw
            // callback that removes itself; more than five lines starts the position collapsed,
            // otherwise the toggle is hidden.
            mTvTextContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTvTextContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mTvTextContent.getLineCount() > MAX_LINE_COUNT) {
                        setState(position, STATE_COLLAPSED);
                    } else {
                        setState(position, STATE_NOT_OVERFLOW);
                    }
                    return true;
                }
            });
            // Max lines is lifted before measuring so a limit left by a previous bind cannot cap
            // the line count at five and hide the overflow.
            mTvTextContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            setState(position, state);
        }

        mTvTextContent.setText(text);
        // The click reads the state at click time rather than capturing it, so it sees the result
        // of the pre-draw measurement. Clicks in STATE_NOT_OVERFLOW or STATE_UNKNOWN do nothing.
        mTvTextExpandStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int curtState = mTextStateList.get(position, STATE_UNKNOWN);
                if (curtState == STATE_COLLAPSED) {
                    setState(position, STATE_EXPANDED);
                    if (mListener != null) {
                        mListener.onExpandOrCollapseClicked(position, true);
                    }

                } else if (curtState == STATE_EXPANDED) {
                    setState(position, STATE_COLLAPSED);
                    if (mListener != null) {
                        mListener.onExpandOrCollapseClicked(position, false);
                    }
                }
            }
        });
    }

    /**
     * Stores the state before touching the views; STATE_NOT_OVERFLOW hides only the toggle and
     * leaves the content's max lines as already set.
     */
    private void setState(int position, int state) {
        mTextStateList.put(position, state);
        switch (state) {
            case STATE_NOT_OVERFLOW:
                mTvTextExpandStatus.setVisibility(GONE);
                break;
            case STATE_COLLAPSED:
                mTvTextContent.setMaxLines(MAX_LINE_COUNT);
                mTvTextExpandStatus.setText(R.string.text_expand);
                mTvTextExpandStatus.setVisibility(VISIBLE);
                break;
            case STATE_EXPANDED:
                mTvTextContent.setMaxLines(Integer.MAX_VALUE);
                mTvTextExpandStatus.setText(R.string.text_collapse);
                mTvTextExpandStatus.setVisibility(VISIBLE);
                break;
        }
    }

    public void setExpandOrCollapseClickListener(ExpandOrCollapseClickListener listener) {
        mListener = listener;
    }

    public interface ExpandOrCollapseClickListener {
        void onExpandOrCollapseClicked(int position, boolean expanded);
    }

}
