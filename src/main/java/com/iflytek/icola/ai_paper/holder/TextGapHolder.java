/*
 * Shows a list item that is a text row of a fixed height, with a background colour and optional
 * text size and colour. Values are set by the constructor and setters, then applied in
 * `bindViewHolder`. The default background is resolved in `createViewHolder`, where a Context is
 * first available.
 */
package com.iflytek.icola.ai_paper.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class TextGapHolder extends AbstractFlexibleItem<TextGapHolder.GapHolder> {

    String text;
    /**
     * Height in pixels, written straight into the container's layout params.
     */
    int height;
    /**
     * 0 means unset and is replaced by the default gray when the holder is created.
     */
    int bgColor;
    int textSize;
    int textColor;

    public TextGapHolder(String text, int height) {
        this.text = text;
        this.height = height;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * The size and colour take effect only when the size is greater than 0; the size is passed to
     * `TextView.setTextSize`, which reads it in sp.
     */
    public void setTextSizeColor(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.phcmn_text_item;
    }

    /**
     * An explicit colour of 0, which is fully transparent, is also replaced by gray, since 0
     * doubles as the unset marker.
     */
    @Override
    public GapHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        // Falls back to the default gray when no colour was set through setBgColor.
        if (bgColor == 0) {
            bgColor = ContextCompat.getColor(view.getContext(), R.color.color_background_gray_2);
        }
        return new GapHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, GapHolder holder, int position, List<Object> payloads) {
        holder.tv_text.setText(text);
        // If the container has no layout params yet, the height is set once in a posted runnable,
        // when params may have been assigned.
        if (null != holder.ll_contain.getLayoutParams()) {
            holder.ll_contain.getLayoutParams().height = height;
        } else {
            holder.ll_contain.post(() -> {
                if (null != holder.ll_contain.getLayoutParams()) {
                    holder.ll_contain.getLayoutParams().height = height;
                }
            });
        }
        // A textSize of 0 keeps the layout's text size and colour, and textColor is ignored in
        // that case.
        if (textSize > 0) {
            holder.tv_text.setTextSize(textSize);
            holder.tv_text.setTextColor(textColor);
        }
        holder.ll_contain.setBackgroundColor(bgColor);
    }

    /**
     * Returns false for every argument, so no two instances compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }


    class GapHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_contain;
        public TextView tv_text;

        public GapHolder(View view) {
            super(view);
            ll_contain = view.findViewById(R.id.ll_contain);
            tv_text = view.findViewById(R.id.tv_text);
        }
    }
}
