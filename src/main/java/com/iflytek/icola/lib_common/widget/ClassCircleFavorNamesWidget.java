/*
 * Shows a heart icon followed by names joined with an ideographic comma, kept to at most two lines
 * by trial layout. Each attempt sets the text while the view is hidden and height-capped, then a
 * one-shot pre-draw listener checks the line count. If the text is too long, it retries with one
 * fewer name and a label that adds the total count. Once a layout fits, or only one name is left,
 * the cap is lifted and the view is shown. The listener field marks the latest attempt, so
 * listeners left over from earlier calls do nothing.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.views.VerticalCenterImageSpan;

import java.util.List;

/**
 * 点赞人过长 超长截断
 */

public class ClassCircleFavorNamesWidget extends AppCompatTextView {

    private Context mContext;
    private static final int MAX_LINE_COUNT = 2;
    private int mInitMaxHeight;
    /**
     * This is the most recently registered pre-draw listener; older listeners compare themselves
     * against it and return without acting.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

    public ClassCircleFavorNamesWidget(Context context) {
        super(context);
        this.init(context);
    }

    public ClassCircleFavorNamesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ClassCircleFavorNamesWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mInitMaxHeight = getResources().getDimensionPixelSize(R.dimen.dimen_70);
    }

    /**
     * A null or empty list leaves the current text and visibility unchanged.
     */
    public void setFavorNames(@Nullable final List<String> nameList) {
        if (CollectionUtil.isEmpty(nameList)) {
            return;
        }

        setFavorNamesRecursive(nameList, nameList.size());
    }

    /**
     * count is how many leading names to show, from the list size down to 1; each call sets new
     * text and registers a new check.
     */
    private void setFavorNamesRecursive(@NonNull final List<String> nameList, final int count) {
        StringBuilder nameBuilder = new StringBuilder();
        int size = nameList.size();
        for (int i = 0; i < count; i++) {
            nameBuilder.append(nameList.get(i));
            if (i < count - 1) {
                nameBuilder.append('\u3001');
            }
        }
        String text;
        // With five names and a count of 3, the first three joined names and the total 5 fill the
        // label. When count equals size, the names appear alone with no label.
        if (size == count) {
            text = nameBuilder.toString();
        } else {
            text = mContext.getString(R.string.class_circle_favor_names_label, nameBuilder.toString(), size);
        }
        SpannableString coloredName = new SpannableString(text);
        // The range is everything after the joined names, so it is empty when all names are shown.
        coloredName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_emphasize_3)),
                nameBuilder.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final Drawable favorIcon = getResources().getDrawable(R.drawable.icon_gray_heart_2);
        favorIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_24), getResources().getDimensionPixelSize(R.dimen.dimen_24));
        // The leading # is a placeholder that the icon span covers at index 0, followed by an en
        // space before the names.
        SpannableStringBuilder spanStr = new SpannableStringBuilder("#\u2002");
        spanStr.append(coloredName);
        VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(favorIcon);
        spanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 绘制前检查行数，超出时减少显示的名字个数重新设置
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first, so it runs at most once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // A newer call has replaced the field, so this stale listener lets the draw go
                // ahead without touching the view.
                if (mPreDrawListener != this) {
                    return true;
                }
                if (getLineCount() > MAX_LINE_COUNT) {
                    if (count > 1) {
                        // The last name is dropped and the layout retried. Returning true still
                        // lets this frame draw, but the view stays invisible until a later check
                        // passes.
                        setFavorNamesRecursive(nameList, count - 1);
                    } else {
                        // A single name that still needs more than two lines is accepted as it is.
                        setMaxHeight(Integer.MAX_VALUE);
                        setVisibility(VISIBLE);
                    }
                } else {
                    setMaxHeight(Integer.MAX_VALUE);
                    setVisibility(VISIBLE);
                }
                return true;
            }
        });
        // The view stays hidden with a capped height until a pre-draw check accepts the layout, so
        // overflowing attempts are never seen.
        setMaxHeight(mInitMaxHeight);
        setVisibility(INVISIBLE);
        setText(spanStr);
    }

}
