/*
 * Shows a vertical white panel with three tap targets and forwards each tap to an
 * OnClickToolsListener. The two share containers call onClickQQ and onClickWeChat, and the cancel
 * text calls onClickCancel. The widget is the click listener for all three and dispatches on the
 * tapped view's id.
 */
package com.iflytek.icola.student.modules.errorbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

public class SelectShareToolsWidget extends LinearLayout implements View.OnClickListener {

    private OnClickToolsListener mOnClickToolsListener;

    public SelectShareToolsWidget(Context context) {
        this(context, null);
    }

    public SelectShareToolsWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectShareToolsWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_select_share_tools_widget, this);
        // In the layout editor preview, only the inflated layout is shown. Styling, the minimum
        // height and click wiring are skipped.
        if (isInEditMode()) {
            return;
        }
        initView();

    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        CommonUtils.setViewBackground(this, R.color.white);
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_457));
        findViewById(R.id.share_qq_container).setOnClickListener(this);
        findViewById(R.id.share_we_chat_container).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * An id other than the three wired in initView falls through with no effect. With no listener
     * set, every tap is ignored.
     */
    @Override
    public void onClick(View v) {
        int mViewId = v.getId();
        if (mViewId == R.id.share_qq_container) {
            if (mOnClickToolsListener != null) {
                mOnClickToolsListener.onClickQQ();
            }
        } else if (mViewId == R.id.share_we_chat_container) {
            if (mOnClickToolsListener != null) {
                mOnClickToolsListener.onClickWeChat();
            }
        } else if (mViewId == R.id.tv_cancel) {
            if (mOnClickToolsListener != null) {
                mOnClickToolsListener.onClickCancel();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes all three taps do nothing.
     */
    public void setOnClickToolsListener(OnClickToolsListener listener) {
        mOnClickToolsListener = listener;
    }

    public interface OnClickToolsListener {
        void onClickQQ();
        void onClickWeChat();
        void onClickCancel();
    }
}
