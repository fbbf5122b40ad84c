/*
 * Lists the caller's picked images and, when editing is allowed, a trailing add cell. In edit mode
 * the item count is the list size plus one and the last position is the add cell; otherwise every
 * position is a picture. Picture cells load the image path and, in edit mode, show a delete button
 * that removes the entry from the caller's own list. Taps on a picture or on the add cell go to
 * the optional ItemClickListener. The add cell shows how many pictures there are out of 9 and
 * hides its container once 9 is reached.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class DictationResultsSelectPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ImageModel> mList;
    private boolean mCanEdit;
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Optional; while null, taps on pictures and on the add cell do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onPicClick(int pos);

        void onAddClick();
    }

    public DictationResultsSelectPicAdapter(List<ImageModel> list, boolean canEdit) {
        mList = list;
        mCanEdit = canEdit;
    }

    @Override
    public int getItemCount() {
        int size = CollectionUtil.size(mList);
        // Example: 3 pictures in edit mode give 4 items, positions 0 to 2 being pictures and 3 the
        // add cell.
        return mCanEdit ? (size + 1) : size;
    }

    @Override
    public int getItemViewType(int position) {
        // In read-only mode no position is the add cell.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.phcmn_item_dictation_select_pic, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Visibility is fixed per view type, so it is set once here rather than on each bind.
        switch (viewType) {
            case TYPE_PIC:
                holder.ivDel.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
                holder.tvNum.setVisibility(View.GONE);
                break;
            case TYPE_ADD:
                holder.ivDel.setVisibility(View.GONE);
                holder.tvNum.setVisibility(View.VISIBLE);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_PIC) {
            // Only the add cell lies past the list, so a picture position always indexes mList.
            ImgLoader.INSTANCE.loadImage(mList.get(position).getPath(), R.drawable.loading_default, R.drawable.loading_default, viewHolder.ivImg);
            viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; notifyDataSetChanged rebinds
                    // every cell so later clicks get updated positions.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick(position);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            int viewSize = CollectionUtil.size(mList);
            int maxPicSize = 9;
            if (viewSize > 0) {
                // Example: 3 pictures show "继续3/9", while 9 show "9/9" without the prefix.
                viewHolder.tvNum.setText((viewSize >= 9 ? "" : "继续") + viewSize + "/" + maxPicSize);
            } else {
                viewHolder.tvNum.setText("0/" + maxPicSize);
            }
            // At 9 or more pictures the add area is hidden.
            viewHolder.reContainer.setVisibility(viewSize >= maxPicSize ? View.GONE : View.VISIBLE);
            viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * Counts pictures only, excluding the add cell.
     */
    public int getPicCount() {
        return CollectionUtil.size(mList);
    }

    /**
     * Both view types share one layout and differ only in which children are shown.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDel;
        TextView tvNum;
        ViewGroup reContainer;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDel = itemView.findViewById(R.id.iv_del);
            tvNum = itemView.findViewById(R.id.tv_num);
            reContainer = itemView.findViewById(R.id.re_container);

        }
    }
}
