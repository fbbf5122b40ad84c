/*
 * Abstract row layout that inflates its subclass's layout into itself on construction, at full
 * width and content height.
 */
package com.iflytek.icola.lib_base.views.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseItemHolderView extends LinearLayout {
    private View itemView;

    public BaseItemHolderView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // This runs during construction, so getLayoutId must not depend on subclass fields that
        // are not yet assigned.
        itemView = inflate(getContext(), getLayoutId(), this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract int getLayoutId();

    public void updateView(int position) {
    }

    public View getItemView() {
        return this;
    }
}
