package com.iflytek.icola.lib_base.math.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows text made by LaTexUtil.convertToLaTexText, where the formula parts are wrapped as
 * "${...}$". No formula renderer is available here, so a formula shows as its plain text; the
 * listener hears when the text is in place.
 */
public class LaTexTextView extends AppCompatTextView {
    private LoadCompleteListener mLoadCompleteListener;

    public LaTexTextView(Context context) {
        super(context);
    }

    public LaTexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaTexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadCompleteListener(LoadCompleteListener listener) {
        mLoadCompleteListener = listener;
    }

    public void setLinketext(String text) {
        setText(text == null ? null : text.replaceAll("\\$\\{(.*?)\\}\\$", "$1"));
        if (mLoadCompleteListener != null) {
            mLoadCompleteListener.onLoadComplete();
        }
    }

    public interface LoadCompleteListener {
        void onLoadComplete();
    }
}
