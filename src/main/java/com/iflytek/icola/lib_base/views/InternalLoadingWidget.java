/*
 * Overlay that shows either a progress indicator or a tappable error image, each with one line of
 * text, and swaps visibility with a separate content view: showing the overlay hides the content,
 * and hide() does the reverse. init inflates the layout and applies styled attributes for text
 * look, images, default state and a content view id. A posted task later stretches the widget to
 * fill its parent and looks up the content view by that id in the parent. Messages and icons per
 * status code are kept in an ErrorHelper, which showStatus and showEmpty read before going through
 * showError, and taps on the error image go to an ActionListener.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.util.ErrorHelper;

public final class InternalLoadingWidget extends FrameLayout implements View.OnClickListener {

    /**
     * setState treats every value other than STATE_LOADING as the error layout, so a defaultstate
     * attribute of any other integer shows the error image.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;

    private ErrorHelper mErrorHelper;
    private AppProgressView mProgressView;
    private ImageView mIvErrorImage;
    private TextView mTvContent;
    private View mContentView;
    /**
     * Zero means no id was given, and the content view then has to come from setContentView.
     */
    private int mContentViewId = 0;
    private ActionListener mActionListener;

    private @interface State {
    }

    public interface ActionListener {
        void onErrorClicked();
    }

    public InternalLoadingWidget(Context context) {
        this(context, null);
    }

    public InternalLoadingWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalLoadingWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InternalLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // In init only the error image gets this listener, and the id check keeps any other view
        // from triggering the callback.
        if (v.getId() == R.id.iv_error) {
            if (mActionListener != null) {
                mActionListener.onErrorClicked();
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public void showLoading() {
        showLoading(R.string.loading_hint);
    }

    public void showLoading(@StringRes int contentStringId) {
        // The state is set before the text and the visibility swap, so the progress view is
        // already shown when the overlay appears.
        setState(STATE_LOADING);
        mTvContent.setText(contentStringId);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showLoading(String msg) {
        setState(STATE_LOADING);
        // A null or empty message keeps the text from the previous call.
        if (!TextUtils.isEmpty(msg)) {
            mTvContent.setText(msg);
        }
        showInternalLoadingWidgetOrNot(true);
    }

    /**
     * An empty message is ignored, so an earlier entry for the code stays in the helper.
     */
    public void setStatus(int statusCode, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mErrorHelper.updateRes(statusCode, msg);
    }

    public void setStatus(int statusCode, @DrawableRes int iconRes) {
        // A zero icon resource is ignored the same way, which also covers attributes in init that
        // are not resource references.
        if (iconRes == 0) {
            return;
        }
        mErrorHelper.updateRes(statusCode, iconRes);
    }

    public void setStatus(int statusCode, String msg, @DrawableRes int iconRes) {
        // The call returns only when both the message and the icon are missing; one missing part
        // is still passed on.
        if (TextUtils.isEmpty(msg) && iconRes == 0) {
            return;
        }
        mErrorHelper.updateRes(statusCode, msg, iconRes);
    }

    public void showEmpty() {
        ErrorHelper.ErrorRes errorRes = mErrorHelper.getRes(ErrorHelper.ERR_EMPTY);
        showError(errorRes.getInfo(), errorRes.getIcon());
    }

    public void showStatus(int statusCode) {
        ErrorHelper.ErrorRes errorRes = mErrorHelper.getRes(statusCode);
        showError(errorRes.getInfo(), errorRes.getIcon());
    }

    public void showStatus(int statusCode, String msg) {
        ErrorHelper.ErrorRes errorRes = mErrorHelper.getRes(statusCode, msg);
        showError(errorRes.getInfo(), errorRes.getIcon());
    }

    public void showError() {
        showError(R.string.loading_failed);
    }

    public void showError(@StringRes int contentStringId) {
        setState(STATE_ERROR);
        mTvContent.setText(contentStringId);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(String msg) {
        setState(STATE_ERROR);
        if (!TextUtils.isEmpty(msg)) {
            mTvContent.setText(msg);
        }
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(@StringRes int contentStringId, @DrawableRes int errorImage) {
        setState(STATE_ERROR);
        mTvContent.setText(contentStringId);
        // The image stays set after this call, so a later showError that passes no image shows the
        // last one set.
        mIvErrorImage.setImageResource(errorImage);
        showInternalLoadingWidgetOrNot(true);
    }

    public void showError(String msg, @DrawableRes int errorImage) {
        setState(STATE_ERROR);
        // Unlike showError(String), this sets the text even when msg is empty.
        mTvContent.setText(msg);
        mIvErrorImage.setImageResource(errorImage);
        showInternalLoadingWidgetOrNot(true);
    }

    public void setContentView(View contentView) {
        // When a contentViewId was given, the posted lookup in init replaces this view with the
        // one found by id, which can be null.
        mContentView = contentView;
    }

    public void hide() {
        showInternalLoadingWidgetOrNot(false);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The layout is attached directly into this FrameLayout, so the views below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_internal_loading, this);
        mErrorHelper = new ErrorHelper();
        mProgressView = (AppProgressView) findViewById(R.id.progress_view);
        mIvErrorImage = (ImageView) findViewById(R.id.iv_error);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvErrorImage.setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InternalLoadingWidget, defStyleAttr, 0);
        int count = ta.getIndexCount();
        // Only attributes present in the XML or style are visited, so absent ones keep the
        // layout's values.
        for (int i = 0; i < count; ++i) {
            int index = ta.getIndex(i);
            if (index == R.styleable.InternalLoadingWidget_android_text) {
                mTvContent.setText(ta.getText(index));
            } else if (index == R.styleable.InternalLoadingWidget_android_textColor) {
                mTvContent.setTextColor(ta.getColorStateList(index));
            } else if (index == R.styleable.InternalLoadingWidget_android_textSize) {
                // The size is passed as raw pixels because getDimensionPixelSize has already
                // converted it from its unit.
                mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(index, 28));
            } else if (index == R.styleable.InternalLoadingWidget_errorImage) {
                // The resource id is also stored as the default error icon, so showStatus can
                // reuse it later.
                mIvErrorImage.setImageDrawable(ta.getDrawable(index));
                setStatus(ErrorHelper.ERR_DEFAULT, ta.getResourceId(index, 0));
            } else if (index == R.styleable.InternalLoadingWidget_emptyImage) {
                setStatus(ErrorHelper.ERR_EMPTY, ta.getResourceId(index, 0));
            } else if (index == R.styleable.InternalLoadingWidget_defaultstate) {
                // The default state only sets which of the two views is visible; the widget and
                // the content view are not shown or hidden here.
                setState(ta.getInt(index, 0));
            } else if (index == R.styleable.InternalLoadingWidget_contentViewId) {
                mContentViewId = ta.getResourceId(index, 0);
            }
        }
        ta.recycle();

        // Main thread action
        post(() -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            tryFindContentViewById();
        });
    }

    private void tryFindContentViewById() {
        if (mContentViewId != 0) {
            // The id is searched in the parent's subtree, so the content view is expected to sit
            // beside this widget, and the parent must be a ViewGroup.
            mContentView = ((ViewGroup) getParent()).findViewById(mContentViewId);
        }
    }

    private void setState(@State int state) {
        if (state == STATE_LOADING) {
            mProgressView.setVisibility(View.VISIBLE);
            mIvErrorImage.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mIvErrorImage.setVisibility(View.VISIBLE);
        }
    }

    private void showInternalLoadingWidgetOrNot(boolean isShow) {
        // This lookup covers show or hide calls made before the posted task in init has run.
        if (mContentView == null) {
            tryFindContentViewById();
        }
        // Showing makes the content GONE and this widget VISIBLE; hiding swaps both, and each step
        // is skipped when no content view was found.
        if (isShow) {
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        } else {
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
            setVisibility(View.GONE);
        }
    }
}
