/*
 * A placeholder layout of an image, a text and an optional button, shown in place of a sibling
 * content view when there is nothing to display. The constructor inflates the layout, applies the
 * XML attributes, and posts a task that forces match_parent size and looks up the content view by
 * id in the parent. show, hide and the showEmpty methods swap visibility between this view and
 * that content view. The text and listener setters update the inflated children without changing
 * visibility.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.ViewUtils;

public class EmptyView extends LinearLayout {

    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private Button mBtnEmpty;
    private View mContentView;
    /**
     * Resource id of the content view to swap with; 0 means none was configured, and then only
     * this view's own visibility changes.
     */
    private int mContentViewId = 0;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_empty_view, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Bottom padding lifts the centred contents above the vertical middle.
        ViewUtils.setPaddingBottom(this, getResources().getDimensionPixelSize(R.dimen.dimen_200));

        mIvEmpty = findViewById(R.id.iv_empty);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtnEmpty = findViewById(R.id.btn_empty);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);

            setBackgroundColor(typedArray.getColor(R.styleable.EmptyView_backgroundColor,
                    getResources().getColor(R.color.color_background_new_2)));
            mIvEmpty.setBackgroundResource(typedArray.getResourceId(R.styleable.EmptyView_imageResourceId,
                    R.drawable.icon_class_circle_class_empty_hint));
            mTvEmpty.setText(typedArray.getResourceId(R.styleable.EmptyView_textResourceId,
                    R.string.empty_tip));
            // The button is hidden unless isShowBtn is true; the showEmptyIconTextBtn methods can
            // still reveal it later.
            mBtnEmpty.setVisibility(typedArray.getBoolean(R.styleable.EmptyView_isShowBtn, false) ?
                    VISIBLE : GONE);
            mBtnEmpty.setText(typedArray.getResourceId(R.styleable.EmptyView_btnTextResourceId,
                    R.string.go_now));
            // Only the id is read here, because the parent that holds the content view is not
            // known yet in the constructor.
            mContentViewId = typedArray.getResourceId(R.styleable.EmptyView_contentViewId, 0);

            typedArray.recycle();
        }

        // Posted so it runs once the view is attached, when getLayoutParams and getParent return
        // the container this view was added to.
        post(() -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);

            tryFindContentViewById();
        });
    }

    private void tryFindContentViewById() {
        if (mContentViewId != 0) {
            // findViewById searches the parent's whole subtree, so the content view can be any
            // descendant of the same parent.
            mContentView = ((ViewGroup) getParent()).findViewById(mContentViewId);
        }
    }

    private void showEmptyViewOrNot(boolean showIt) {

        // Retried lazily, because a show or hide call can come before the posted lookup has run.
        if (mContentView == null) {
            tryFindContentViewById();
        }

        if (showIt) {
            if (mContentView != null) {
                // Showing the placeholder hides the content entirely (GONE), so it takes no layout
                // space.
                mContentView.setVisibility(View.GONE);
            }
            setVisibility(VISIBLE);
        } else {
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
            setVisibility(GONE);
        }
    }

    public void showEmptyIcon(@DrawableRes int emptyIcon) {
        if (mIvEmpty != null) {
            mIvEmpty.setBackgroundResource(emptyIcon);
        }

        showEmptyViewOrNot(true);
    }

    /**
     * Sets the text, then delegates to showEmptyIcon, which sets the image and makes the view
     * visible.
     */
    public void showEmptyIconText(@DrawableRes int emptyIcon, String text) {
        if (mTvEmpty != null) {
            mTvEmpty.setText(text);
        }

        showEmptyIcon(emptyIcon);
    }

    public void showEmptyIconText(@DrawableRes int emptyIcon, @StringRes int textRes) {
        if (mTvEmpty != null) {
            mTvEmpty.setText(textRes);
        }

        showEmptyIcon(emptyIcon);
    }

    /**
     * 显示一个按钮
     */
    public void showEmptyIconTextBtn(@DrawableRes int emptyIcon, String text, final View.OnClickListener listener) {

        // The button is made visible but never hidden again by the other show methods; hide() only
        // hides this view as a whole.
        if (mBtnEmpty != null) {
            mBtnEmpty.setVisibility(VISIBLE);
            mBtnEmpty.setOnClickListener(listener);
        }

        showEmptyIconText(emptyIcon, text);
    }

    /**
     * 显示一个按钮
     */
    public void showEmptyIconTextBtn(@DrawableRes int emptyIcon, @StringRes int textRes, final View.OnClickListener listener) {

        if (mBtnEmpty != null) {
            mBtnEmpty.setVisibility(VISIBLE);
            mBtnEmpty.setOnClickListener(listener);
        }

        showEmptyIconText(emptyIcon, textRes);
    }

    /**
     * Replaces the button's listener without changing the button's visibility.
     */
    public void setBtnClickListener(final View.OnClickListener listener) {

        if (mBtnEmpty != null) {
            mBtnEmpty.setOnClickListener(listener);
        }
    }

    public void setEmptyText(@StringRes int textRes) {

        if (mTvEmpty != null) {
            mTvEmpty.setText(textRes);
        }
    }

    public void setEmptyText(String text) {

        if (mTvEmpty != null) {
            mTvEmpty.setText(text);
        }
    }

    public void hide() {

        showEmptyViewOrNot(false);
    }

    public void show() {

        showEmptyViewOrNot(true);
    }
}
