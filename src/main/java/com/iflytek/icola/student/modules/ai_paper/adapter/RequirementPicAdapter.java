/*
 * Displays a read-only row of requirement pictures given as path strings, each loaded through
 * ImgLoader with a loading placeholder. Every position uses one view type. onCreateViewHolder
 * hides the number label and container carried by the item layout, and onBindViewHolder only loads
 * the image and forwards taps to ItemClickListener.
 */
package com.iflytek.icola.student.modules.ai_paper.adapter;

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

public class RequirementPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PIC = 0;

    /**
     * The empty initial list is replaced by the constructor argument, and the adapter then works
     * on the caller's list directly.
     */
    private List<String> mList = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RequirementPicAdapter(List<String> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since size() is called on it directly.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_colorful_select_item_pic, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        if (viewType == TYPE_PIC) {
            // This layout's extra container and count label are not used for plain pictures, so
            // they are hidden once per created holder.
            holder.re_container.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.GONE);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_PIC) {
            ImgLoader.INSTANCE.loadImage(
                    mList.get(position),
                    R.drawable.loading_default,
                    R.drawable.loading_default,
                    itemViewHolder.iv_img);

            itemViewHolder.iv_img.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports the holder's position at tap time rather than the position captured
                    // at bind, so it follows later insertions or removals. RecyclerView returns
                    // NO_POSITION (-1) if the item has left the adapter.
                    itemClickListener.onPicClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a single type for every position, matching TYPE_PIC, so the checks in create and
        // bind always pass.
        return TYPE_PIC;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
         ImageView iv_img;
        TextView tv_num;
        ViewGroup re_container;

        private ItemViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            re_container = (ViewGroup) itemView.findViewById(R.id.re_container);
        }
    }

    public interface ItemClickListener {
        void onPicClick(int position);
    }
}
