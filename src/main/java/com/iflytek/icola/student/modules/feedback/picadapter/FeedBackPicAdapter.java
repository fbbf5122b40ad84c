/*
 * Shows feedback picture paths as thumbnails in a RecyclerView, followed by one trailing add tile
 * when editing is allowed. The edit flag decides both the item count and which view type the last
 * position gets. onCreateViewHolder sets up the delete icon and the add background per type, and
 * onBindViewHolder loads images and wires clicks. Picture and add taps go to ItemClickListener,
 * while a delete removes the path from the shared list and then passes that list to
 * ItemDelClickListener.
 */
package com.iflytek.icola.student.modules.feedback.picadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Replaced by the constructor's list, which is kept by reference, so deletions made here also
     * change the caller's list.
     */
    private List<String> mList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemDelClickListener itemDelClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 是否可以编辑
     */
    private boolean mCanEdit = false;

    /**
     * The list must not be null, since getItemCount reads its size directly.
     */
    public FeedBackPicAdapter(List<String> list, boolean canEdit) {
        mList = list;
        mCanEdit = canEdit;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile: 3 paths in edit mode give 4 items, positions 0-2
        // pictures and position 3 the add tile.
        if (mCanEdit) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position in edit mode is the add tile; with an empty list in edit mode,
        // position 0 is the add tile, and without editing every position is a picture.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_sugesstion_item_pic, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);

        // Per-type setup is done once at creation; RecyclerView recycles holders only within the
        // same view type, so it stays correct on reuse.
        if (viewType == TYPE_PIC) {
            itemViewHolder.iv_del.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
        } else if (viewType == TYPE_ADD) {
            itemViewHolder.iv_del.setVisibility(View.GONE);
            itemViewHolder.iv_img.setBackgroundResource(R.drawable.sugess_add_img);
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        int type = getItemViewType(position);

        if (type == TYPE_PIC) {
            // The same placeholder drawable is shown while loading and on failure.
            ImgLoader.INSTANCE.loadImage(mList.get(position), R.drawable.loading_default, R.drawable.loading_default, viewHolder.iv_img);

            // The listener captures the bound position; each delete calls notifyDataSetChanged, so
            // every row rebinds with its current position before the next tap.
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the shared list before notifying, so the count drops by one and
                    // the listener receives the list after removal; deleting position 1 of [a, b,
                    // c] leaves [a, c].
                    mList.remove(position);
                    notifyDataSetChanged();
                    if (itemDelClickListener != null) {
                        itemDelClickListener.onDelClick(mList);
                    }
                }
            });

            // Picture taps report no position or path, only that some picture was tapped.
            viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick();
                    }
                }
            });
        } else if (type == TYPE_ADD) { //添加
            viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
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
        ImageView iv_img;
        ImageView iv_del;

        private ItemViewHolder(View v) {
            super(v);
            iv_img = v.findViewById(R.id.iv_img);
            iv_del = v.findViewById(R.id.iv_del);
        }
    }


    public interface ItemClickListener {
        void onPicClick();

        void onAddClick();
    }

    public void setItemDelClickListener(ItemDelClickListener listener) {
        this.itemDelClickListener = listener;
    }

    public interface ItemDelClickListener {
        void onDelClick(List<String> list);
    }
}
