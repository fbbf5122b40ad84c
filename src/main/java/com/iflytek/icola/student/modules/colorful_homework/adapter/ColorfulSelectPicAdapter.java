/*
 * Shows a grid of picture URLs for a colorful homework answer. In edit mode a trailing add tile
 * shows a count out of 9, and each picture shows a delete button. Deleting removes the URL from
 * the shared list, refreshes every row and passes the list to the delete listener. Clicks on
 * pictures and on the add tile go to the optional item listener.
 */
package com.iflytek.icola.student.modules.colorful_homework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;

import java.util.ArrayList;
import java.util.List;

public class ColorfulSelectPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor, so deletions here also change the caller's list.
     */
    private List<String> mList = new ArrayList<>();
    private boolean mCanEdit = false;

    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    public ColorfulSelectPicAdapter(List<String> list, boolean canEdit) {
        this.mList = list;
        this.mCanEdit = canEdit;
    }

    @Override
    public int getItemCount() {
        if (mCanEdit) {
            // One extra slot for the add tile. Example: 3 pictures give 4 items, and index 3 is
            // the add tile.
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the add tile, and only in edit mode. Without edit mode every
        // index maps to a picture.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    /**
     * Optional; clicks are dropped while no listener is set.
     */
    public interface ItemClickListener {
        public void onAddClick();
        public void onPicClick(int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemDelClickListener {
        /**
         * Receives the same list object after the removal has already happened.
         */
        public void onDelClick(List<String> mList);
    }

    private ItemDelClickListener itemDelClickListener;

    public void setItemDelClickListener(ItemDelClickListener itemDelClickListener) {
        this.itemDelClickListener = itemDelClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the item's root in XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_colorful_select_item_pic, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Visibility is fixed here once per holder, since a holder keeps its view type through
        // recycling.
        if (viewType == TYPE_PIC) {
            holder.iv_del.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
            holder.re_container.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.GONE);
        } else if (viewType == TYPE_ADD) {
            holder.iv_del.setVisibility(View.GONE);
            holder.re_container.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder resultHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_PIC) {
            ImgLoader.INSTANCE.loadImage(mList.get(position), R.drawable.loading_default, R.drawable.loading_default, resultHolder.iv_img);

            //删除图片
            resultHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured bind position is used to remove the item. notifyDataSetChanged
                    // then rebinds every row, so all rows pick up fresh positions.
                    mList.remove(position);
                    ColorfulSelectPicAdapter.this.notifyDataSetChanged();

                    if (ColorfulSelectPicAdapter.this.itemDelClickListener != null) {
                        ColorfulSelectPicAdapter.this.itemDelClickListener.onDelClick(mList);
                    }
                }
            });

            //点击图片
            resultHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick(position);
                    }
                }
            });

            //显示数字
        } else if (getItemViewType(position) == TYPE_ADD) {
            if (mList.size() > 0) {
                // Example: 3 pictures show "继续3/9" and keep the add area visible. At 9 or more the
                // prefix is dropped, giving "9/9", and the add area is hidden.
                resultHolder.tv_num.setText((mList.size() >= 9 ? "" : "继续") + mList.size() + "/" + 9);
                resultHolder.re_container.setVisibility(mList.size() >= 9 ? View.GONE : View.VISIBLE);
            } else {
                // With no pictures the count is blank, and the add area keeps the visibility set
                // when the holder was created.
                resultHolder.tv_num.setText("");
            }
            // The add tile's image view triggers onAddClick instead of a picture click.
            resultHolder.iv_img.setOnClickListener(new View.OnClickListener() {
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
     * One layout serves both view types; only child visibility differs between them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_del;
        TextView tv_num;
        ViewGroup re_container;

        private ItemViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_del = itemView.findViewById(R.id.iv_del);
            tv_num = itemView.findViewById(R.id.tv_num);
            re_container = itemView.findViewById(R.id.re_container);
        }
    }
}
