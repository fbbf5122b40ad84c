/*
 * Vertical RecyclerView that creates its own ItemViewAdapter in every constructor and passes added
 * row views to it. The adapter keeps the list and redraws everything on each addition.
 */
package com.iflytek.icola.lib_base.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseItemRecycleView extends RecyclerView {
    /**
     * Created in initView, so it is non-null once any constructor returns.
     */
    ItemViewAdapter itemViewAdapter;

    public BaseItemRecycleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BaseItemRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseItemRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    void initView() {
        itemViewAdapter = new ItemViewAdapter(getContext());
        // The layout is vertical and not reversed, so rows stack top to bottom in the order they
        // were added.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setAdapter(itemViewAdapter);
    }

    public void addItem(BaseItemHolderView holderView) {
        itemViewAdapter.addItem(holderView);
    }

    /**
     * Items are appended in list order after any existing rows.
     */
    public void addAllItem(List<BaseItemHolderView> holderView) {
        itemViewAdapter.addAllItem(holderView);
    }
}
