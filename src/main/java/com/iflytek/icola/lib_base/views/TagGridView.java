/*
 * Shows tags in a three-column grid with a single selection. updateData installs a list and
 * selects its first item. Both taps and selectItem(value) go through clickItem, which moves the
 * isSelect flag, rebinds every row and reports the choice to the listener. The selection is
 * tracked twice: in the selectItem field and in each item's isSelect flag.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;

import java.util.ArrayList;
import java.util.List;

public class TagGridView extends LinearLayout {

    private RecyclerView rv_item;
    private List<TagItem> datas = new ArrayList<>();
    private DataAdapter dataAdapter;
    private TagItem selectItem;
    private TagItemClick tagItemClick;

    public TagGridView(Context context) {
        super(context);
        initView();
    }

    public TagGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void updateData(List<TagItem> datas) {
        // The list is kept by reference, not copied, so later changes by the caller show up the
        // next time rows are rebound.
        this.datas = datas;
        // The list must be non-empty, because get(0) on an empty list throws.
        selectItem = this.datas.get(0);
        selectItem.isSelect = true;
        dataAdapter.notifyDataSetChanged();
    }

    private void initView() {
        inflate(getContext(), R.layout.phcmn_tag_grid_layout, this);
        rv_item = findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        // The spacing decoration uses the same span of 3 as the layout manager and a gap of
        // dimen_30 pixels.
        rv_item.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        dataAdapter = new DataAdapter();
        rv_item.setAdapter(dataAdapter);
    }


    private void clickItem(TagItem tagItem, int pos) {
        // Clicking the item that is already selected leaves it selected rather than toggling it,
        // but still redraws the grid and notifies the listener.
        if (tagItem != selectItem) {
            if (selectItem != null) {
                selectItem.isSelect = false;
            }
            tagItem.isSelect = true;
        }
        selectItem = tagItem;
        // A full refresh rebinds both the previously selected row and the newly selected one.
        dataAdapter.notifyDataSetChanged();
        if (tagItemClick != null) {
            // pos is the adapter position for a tap, or -1 when selectItem(String) made the
            // choice.
            tagItemClick.onItemClick(selectItem, pos);
        }
    }

    public void setTagItemClick(TagItemClick tagItemClick) {
        this.tagItemClick = tagItemClick;
    }

    class DataAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_item_filter, parent, false);
            return new DataHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DataHolder dataHolder = (DataHolder) holder;
            dataHolder.bind(datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            // bind below sets both branches explicitly because holders are recycled and may still
            // carry the selected style from another item.
            textView.setTextColor(getResources().getColor(R.color.text_content));
            textView.setBackgroundResource(R.drawable.bg_round_stock_dc);
        }

        public void bind(final TagItem tagItem, final int pos) {
            textView.setText(tagItem.tagStr);
            if (tagItem.isSelect) {
                textView.setBackgroundResource(R.drawable.bg_round_solid_blue);
                textView.setTextColor(getResources().getColor(R.color.common_blue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_content));
                textView.setBackgroundResource(R.drawable.bg_round_stock_dc);
            }

            // A new listener is attached on every bind, replacing the old one and capturing this
            // row's item and position.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(tagItem, pos);
                }
            });
        }
    }

    /**
     * Only the first item whose tagValue matches is selected, compared with TextUtils.equals so
     * that null matches null. If nothing matches, nothing happens.
     */
    public void selectItem(String tagValue) {
        for (TagItem tagItem : datas) {
            if (TextUtils.equals(tagValue, tagItem.tagValue)) {
                clickItem(tagItem, -1);
                break;
            }
        }
    }

    public static class TagItem {
        public TagItem(String tagStr, String tagValue) {
            this.tagStr = tagStr;
            this.tagValue = tagValue;
        }

        public String tagStr;
        public String tagValue;
        /**
         * bind reads this flag to choose the highlight, and clickItem clears it on the previous
         * selection before setting it on the new one.
         */
        public boolean isSelect;
    }

    public interface TagItemClick {
        void onItemClick(TagItem tagItem, int pos);
    }
}
