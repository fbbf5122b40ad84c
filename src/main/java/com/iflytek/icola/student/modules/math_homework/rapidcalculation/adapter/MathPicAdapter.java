/*
 * Shows picture thumbnails from a MathPicModel list in a RecyclerView. When editing is allowed, it
 * adds one extra trailing tile for adding a picture. Item count and view type both follow
 * mCanEdit, so the add tile is always the last position and picture positions map straight onto
 * list indexes. Clicks on a picture, its delete icon or the add tile are passed to an optional
 * ItemClickListener. Deleting also removes the entry from the list the adapter was given and
 * rebinds every row.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_math.modules.auto_assess.model.MathPicModel;
import com.iflytek.icola.student.R;

import java.util.ArrayList;
import java.util.List;

public class MathPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list object, so removals made
     * here change that same list.
     */
    private List<MathPicModel> mList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;
    private boolean mCanEdit = false;

    public MathPicAdapter(List<MathPicModel> mList, boolean canEdit) {
        this.mList = mList;
        mCanEdit = canEdit;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Editing reserves one slot for the add tile: three pictures give a count of four, with
        // positions 0 to 2 as pictures and 3 as the add tile.
        if (mCanEdit) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without editing no slot is reserved, so even the last position is a picture.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        }
        return TYPE_PIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Every view type uses the same layout; the two types differ only in the delete icon's
        // visibility and the add-tile background set below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phcmn_math_item_pic, null);
        holder = new ItemViewHolder(view);

        // Holders are reused only within their view type, so the add-tile background set here
        // stays with TYPE_ADD holders and bind never has to reset it.
        if (viewType == TYPE_PIC) {
            ((ItemViewHolder) holder).iv_del.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
        } else if (viewType == TYPE_ADD) {
            ((ItemViewHolder) holder).iv_del.setVisibility(View.GONE);
            CommonUtils.setViewBackground(((ItemViewHolder) holder).iv_img, R.drawable.math_item_add_img, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        if (getItemViewType(position) == TYPE_PIC) {
            ImgLoader.INSTANCE.loadImage(mList.get(position).getPicPath(),itemHolder.iv_img);

            itemHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is removed before the listener is told, so onDelete sees the list
                    // already shortened. notifyDataSetChanged rebinds every row, which installs
                    // new click handlers carrying the shifted positions.
                    mList.remove(position);
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        itemClickListener.onDelete(position);
                    }
                }
            });
            itemHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick(position);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            itemHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClick();
                    }
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_del;

        private ItemViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    public interface ItemClickListener {
        void onDelete(int position);

        void onPicClick(int position);

        void onAddClick();
    }
}
