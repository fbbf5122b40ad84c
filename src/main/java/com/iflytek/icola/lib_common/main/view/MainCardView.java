/*
 * Card widget that inflates a layout, overridable through the mcvLayout attribute, and stays
 * hidden until bindData receives a PackageSign whose isShow() is true, then shows its title and a
 * count badge. Every constructor chains into init, which caches the child views that bindData and
 * updateReadCount later use, so any replacement layout must contain those ids or the later setText
 * and setVisibility calls hit null. A positive count swaps the arrow for the badge; zero or a
 * negative count shows the arrow instead.
 */
package com.iflytek.icola.lib_common.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.work_package.model.bean.PackageSign;

public class MainCardView extends CardView {
    protected View vIcon;

    protected TextView tvTitle;
    protected TextView tvContent;

    protected TextView tvCount;
    protected View vArrow;

    public MainCardView(Context context) {
        this(context, null);
    }

    public MainCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Runs once per instance from the three-argument constructor, which the other two constructors
     * reach by passing null attrs and a zero style.
     */
    private void init(Context context, AttributeSet attrs) {
        int layout = R.layout.phcmn_view_main_card;
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MainCardView);
            // Falls back to the default layout when the attribute is not set; recycle hands the
            // TypedArray back once the id has been read.
            layout = attr.getResourceId(R.styleable.MainCardView_mcvLayout, R.layout.phcmn_view_main_card);
            attr.recycle();
        }
        // Starts GONE so an unbound card takes no space until bindData decides to show it.
        setVisibility(View.GONE);
        // Passing this as root attaches the inflated layout as the card's own children, which is
        // why the findViewById calls below search the card itself.
        inflate(context, layout, this);
        vIcon = findViewById(R.id.v_card_icon);
        tvTitle = findViewById(R.id.tv_card_title);
        tvContent = findViewById(R.id.tv_card_content);
        tvCount = findViewById(R.id.tv_card_unread_count);
        vArrow = findViewById(R.id.v_card_arrow);
    }

    /**
     * A null or non-showing sign hides the card; the visibility check only avoids a redundant
     * setVisibility when the card is already GONE.
     */
    public void bindData(@Nullable PackageSign packageSign) {
        if (packageSign != null && packageSign.isShow()) {
            setVisibility(VISIBLE);
            tvTitle.setText(packageSign.getTitle());
            updateReadCount(packageSign.getCount());
        } else if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge and the arrow occupying their space, so switching
     * between the two states does not resize the others.
     */
    protected void updateReadCount(int totalReadCount) {
        if (totalReadCount > 0) {
            tvCount.setVisibility(VISIBLE);
            vArrow.setVisibility(INVISIBLE);
            // Caps the badge text: 42 shows "42", 99 shows "99", and 100 or more shows "99+".
            String countText = totalReadCount < 100 ? String.valueOf(totalReadCount) : "99+";
            tvCount.setText(countText);
        } else {
            tvCount.setVisibility(INVISIBLE);
            vArrow.setVisibility(VISIBLE);
        }
    }
}
