/*
 * Filter panel that lists TagItems in a three-column grid with one selected tag, plus back, reset
 * and confirm controls that report through a PopEvent. Selection is kept both in selectItem and in
 * each item's isSelect flag. clickItem, updateData and the clear methods move the flag to follow
 * selectItem and refresh the adapter, which redraws each tile's colors from that flag. Confirm
 * passes the selected item to onComplete. Reset moves the selection back to the first item and
 * calls clearFilter, while clearFilterOnly does the same without the callback.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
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

public class PopFilterView extends LinearLayout {
    private TextView tv_title, tv_reset, tv_confirm;
    private RecyclerView rv_item;
    private List<TagItem> datas = new ArrayList<>();
    private PopEvent popEvent;
    private TagItem selectItem;

    public PopFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public PopFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This is the only constructor that sets popEvent; the XML constructors leave it null, so
     * back, reset and confirm then only change local selection.
     */
    public PopFilterView(Context context,PopEvent popEvent) {
        super(context);
        this.popEvent=popEvent;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.phcmn_pop_filter, this);
        findViewById(R.id.iv_back).setOnClickListener((view) -> {
            if (popEvent != null) {
                popEvent.cancel();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener((view) -> {
            clearFilter();
        });
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener((view) -> {
            if (popEvent != null) {
                popEvent.onComplete(selectItem);
            }
        });

        rv_item = findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_30);
        // The column count given here matches the GridLayoutManager's 3 columns.
        rv_item.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        dataAdapter = new DataAdapter();
        rv_item.setAdapter(dataAdapter);
    }

    public void updateData(List<TagItem> datas) {
        // The list is kept by reference. An empty list makes get(0) below throw, while the clear
        // methods accept an empty list.
        this.datas = datas;
        // Rebinding waits for the next layout pass, so the flags changed after this notify still
        // appear.
        dataAdapter.notifyDataSetChanged();
        if (selectItem != null) {
            selectItem.isSelect = false;
        }
        selectItem = this.datas.get(0);
        selectItem.isSelect = true;
    }

    /**
     * 仅仅清除选中状态
     */
    public void clearFilterOnly() {
        if (selectItem != null) {
            selectItem.isSelect = false;
        }
        // An empty list leaves nothing selected.
        selectItem = datas.isEmpty() ? null : datas.get(0);
        if (selectItem != null) {
            selectItem.isSelect = true;
        }
        dataAdapter.notifyDataSetChanged();

    }


    public void clearFilter() {
        if (selectItem != null) {
            selectItem.isSelect = false;
        }
        selectItem = datas.isEmpty() ? null : datas.get(0);
        if (selectItem != null) {
            selectItem.isSelect = true;
        }
        dataAdapter.notifyDataSetChanged();
        if (popEvent != null) {
            popEvent.clearFilter();
        }

    }

    DataAdapter dataAdapter;

    public void setTitle(String title) {
        tv_title.setText(title);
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
            ((DataHolder) holder).bind(datas.get(position));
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
        }

        /**
         * Tile colors come only from the item's flag. The click listener is set again on every
         * bind because holders are reused for other positions.
         */
        public void bind(TagItem tagItem) {
            textView.setText(tagItem.tagStr);
            if (tagItem.isSelect) {
                textView.setBackgroundResource(R.drawable.bg_round_solid_blue);
                textView.setTextColor(getResources().getColor(R.color.common_blue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_content));
                textView.setBackgroundResource(R.drawable.bg_round_stock_dc);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(tagItem);
                }
            });
        }
    }

    public void clickItem(TagItem tagItem) {


        // Tapping the already selected item keeps it selected, so there is no way to deselect by
        // tapping.
        if (tagItem != selectItem) {
            if (selectItem != null) {
                selectItem.isSelect = false;
            }
            tagItem.isSelect = true;
        }

        selectItem = tagItem;


        dataAdapter.notifyDataSetChanged();
    }

    public interface PopEvent {
        void cancel();

        void onComplete(TagItem tagItem);

        void clearFilter();
    }

    public static class TagItem {
        /**
         * 前端展示文本
         */
        public String tagStr;
        /**
         * 后端请求使用的字段
         */
        public String tagValue;
        /**
         * This flag is set and cleared by the view as the selection moves.
         */
        public boolean isSelect;

        public TagItem(String tagStr, String tagValue) {
            this.tagStr = tagStr;
            this.tagValue = tagValue;
        }
    }
}
