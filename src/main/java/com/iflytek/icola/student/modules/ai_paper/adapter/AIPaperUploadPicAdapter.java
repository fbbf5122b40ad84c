/*
 * Shows picked pictures in a RecyclerView and, when editing is allowed, appends one extra cell for
 * adding more. The adapter holds the caller's ImageModel list by reference, so the delete button
 * removes entries from that same list and the caller sees the change. getItemCount and
 * getItemViewType together decide whether the last position is the add cell. onCreateViewHolder
 * sets visibility for each type once. onBindViewHolder loads images, wires taps to
 * ItemClickListener, and fills the add cell's count label against a cap of 9.
 */
package com.iflytek.icola.student.modules.ai_paper.adapter;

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

public class AIPaperUploadPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    private List<ImageModel> mList;
    /**
     * When true, the list gets a trailing add cell and each picture shows its delete icon; it is
     * fixed at construction.
     */
    private boolean mCanEdit;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AIPaperUploadPicAdapter(List<ImageModel> list, boolean canEdit) {
        mList = list;
        mCanEdit = canEdit;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add cell when editable; for example, 3 pictures with editing on
        // gives 4 items.
        int count = CollectionUtil.size(mList);
        if (mCanEdit) {
            count += 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final slot is the add cell, and only when editable: with 3 pictures and editing
        // on, position 3 returns TYPE_ADD and positions 0 to 2 return TYPE_PIC.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        }

        return TYPE_PIC;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phcmn_item_dictation_select_pic, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Visibility is set once per holder here rather than in bind, which holds up because a
        // holder is only reused for its own view type.
        if (viewType == TYPE_PIC) {
            holder.ivDel.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
            holder.tvNum.setVisibility(View.GONE);
        } else if (viewType == TYPE_ADD) {
            holder.ivDel.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_PIC) {
            ImgLoader.INSTANCE.loadImage(mList.get(position).getPath(),
                    R.drawable.loading_default,
                    R.drawable.loading_default,
                    itemViewHolder.ivImg);
            itemViewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the position captured when this holder was bound, from
                    // the shared list, then refreshes every row so positions and the add cell's
                    // count are rebound.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            itemViewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick(position);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            // The label reads the picture count over a cap of 9. Below 9 a prefix is prepended, so
            // 4 pictures gives the prefixed 4/9, while 9 or more gives the bare count, such as
            // 9/9.
            int num = CollectionUtil.size(mList);
            if (num > 0) {
                itemViewHolder.tvNum.setText(num >= 9 ? "" + num + "/" + 9 : "继续" + num + "/" + 9);
            } else {
                // An empty list shows 0/9 without the prefix.
                itemViewHolder.tvNum.setText("0/" + 9);
            }
            // At 9 or more pictures, the add cell's container is hidden.
            itemViewHolder.reContainer.setVisibility(num >= 9 ? View.GONE : View.VISIBLE);
            // The add cell reuses the image view as its click target and asks the listener to add
            // pictures.
            itemViewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClick();
                    }
                }
            });
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDel;
        TextView tvNum;
        ViewGroup reContainer;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            reContainer = (ViewGroup) itemView.findViewById(R.id.re_container);
        }
    }

    /**
     * Counts only pictures, leaving out the add cell that getItemCount includes.
     */
    public int getPicCount() {
        return CollectionUtil.size(mList);
    }

    public interface ItemClickListener {
        void onPicClick(int position);

        void onAddClick();
    }
}
