/*
 * Shows the picked images in a RecyclerView and, when editing is allowed, an add cell after them.
 * getItemCount and getItemViewType decide whether the last position is the add cell.
 * onCreateViewHolder sets which child views a holder shows, and onBindViewHolder loads the image
 * or fills in the count text. Taps go out through two optional listeners: image and add taps go to
 * ItemClickListener, and a delete tap first removes the item here and then passes the remaining
 * list to ItemDelClickListener.
 */
package com.iflytek.icola.clock_homework.do_clock_work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *@des  已经选择和添加图片的适配器
 */

public class ClockWorkSelectPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both listeners are optional, and every call site checks for null first, so a tap does
     * nothing until a listener is set.
     */
    private ItemClickListener itemClickListener;
    private ItemDelClickListener itemDelClickListener;
    /**
     * Set only by the constructor; it decides both the extra add cell and whether picture cells
     * show a delete icon.
     */
    private boolean mCanEdit = false;
    private List<ImageModel> mList = new ArrayList<>();
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Keeps the caller's list object itself rather than a copy, so a delete here also shrinks that
     * list, and items the caller adds show up once it calls a notify method.
     */
    public ClockWorkSelectPicAdapter(List<ImageModel> list, boolean canEdit) {
        mList = list;
        mCanEdit = canEdit;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemDelClickListener(ItemDelClickListener itemDelClickListener) {
        this.itemDelClickListener = itemDelClickListener;
    }

    @Override
    public int getItemCount() {
        // Editing adds one cell after the pictures: 3 images give 4 positions, and the add cell
        // sits at position 3.
        if (mCanEdit) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A holder's look is fixed here by view type. Picture cells hide the count area and show
        // delete only when editable; the add cell hides delete and shows the count area.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.phcmn_clock_select_item_pic, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        if (viewType == TYPE_PIC) {
            if (mCanEdit) {
                itemViewHolder.iv_del.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.iv_del.setVisibility(View.GONE);
            }
            itemViewHolder.re_container.setVisibility(View.GONE);
            itemViewHolder.tv_num.setVisibility(View.GONE);
        } else if (viewType == TYPE_ADD) {
            itemViewHolder.iv_del.setVisibility(View.GONE);
            itemViewHolder.re_container.setVisibility(View.VISIBLE);
            itemViewHolder.tv_num.setVisibility(View.VISIBLE);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        if (getItemViewType(position) == TYPE_PIC) {
            ImgLoader.INSTANCE.loadImage(mList.get(position).getPath(), R.drawable.loading_default, R.drawable.loading_default, holder.iv_img);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the position captured at bind time; notifyDataSetChanged
                    // then rebinds every row, which gives the remaining listeners their new
                    // positions.
                    mList.remove(position);
                    notifyDataSetChanged();
                    // The listener gets the same list object, already without the removed item.
                    if (itemDelClickListener != null) itemDelClickListener.onDelClick(mList);
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onPicClick(position);
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            //显示 继续(已选/总数 )
            if (mList.size() > 0) {
                // With 4 images the text reads 继续4/9; at 9 or more the prefix is dropped, giving
                // 9/9.
                holder.tv_num.setText((mList.size() >= 9 ? "" : ("继续")) + mList.size() + "/" + 9);
                // Reaching 9 images hides the add area inside the cell.
                holder.re_container.setVisibility(mList.size() >= 9 ? View.GONE : View.VISIBLE);
            } else {
                holder.tv_num.setText("");
            }
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onAddClick();
                }
            });
        }
    }

    public interface ItemClickListener {
        void onAddClick();

        void onPicClick(int posiotion);
    }


    public interface ItemDelClickListener {
        void onDelClick(List<ImageModel> list);
    }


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
