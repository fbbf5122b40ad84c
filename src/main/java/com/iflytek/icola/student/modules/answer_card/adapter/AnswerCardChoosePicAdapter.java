/*
 * Feeds a RecyclerView of picture paths for a subjective answer, with one extra trailing add cell
 * when editing is allowed. getItemCount and getItemViewType together make the last position the
 * add cell only in edit mode. onCreateViewHolder toggles which parts of the shared item layout are
 * visible for each type. onBindViewHolder loads images, deletes pictures in place and updates the
 * count hint on the add cell. The adapter works on the caller's list itself, so a delete removes
 * from that same list before the listener is told.
 */
package com.iflytek.icola.student.modules.answer_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业题卡主观题选图Adapter
 */
public class AnswerCardChoosePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The add cell hides once the list holds 9 pictures, and the hint shows the current count out
     * of 9.
     */
    private static final int MAX_PIC_COUNT = 9;    //最多可添加的图片数量

    //TYPE_PIC表示图片项，TYPE_ADD表示增加图片项
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    //Adapter列表数据
    private List<String> mSubjectivePics = new ArrayList<>();
    private boolean mCanEdit = false;  // 是否可以编辑
    private Context mContext;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {

        void onDelClick(int position);

        void onPicClick(int position);

        void onAddClick();
    }

    public AnswerCardChoosePicAdapter(Context context, List<String> list, boolean isCanEdit) {
        this.mContext = context;
        // The list is stored by reference, not copied, so callers adding pictures must change this
        // same list and then notify the adapter.
        this.mSubjectivePics = list;
        this.mCanEdit = isCanEdit;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //可编辑时在数据项之后额外显示增加图片项
    @Override
    public int getItemCount() {
        if (mCanEdit) {
            // Edit mode adds one slot for the add cell, e.g. 3 pictures give 4 items.
            return mSubjectivePics.size() + 1;
        } else {
            return mSubjectivePics.size();
        }
    }

    //根据位置获取对应的视图类型
    @Override
    public int getItemViewType(int position) {
        // The count already includes the add slot in edit mode, so the last index maps to
        // TYPE_ADD. With 3 pictures, positions 0 to 2 are pictures and position 3 is the add cell;
        // without edit mode every position is a picture.
        if (position == getItemCount() - 1 && mCanEdit) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.student_item_answer_card_choose_pic, parent, false);
        ItemViewHolder holder = new ItemViewHolder(convertView);
        // Both types inflate one layout, and visibility decides which face shows. The delete icon
        // on a picture cell appears only in edit mode.
        if (viewType == TYPE_PIC) {
            holder.ivDelete.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
            holder.addContainer.setVisibility(View.GONE);
            holder.ivPicture.setVisibility(View.VISIBLE);
        } else if (viewType == TYPE_ADD) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPicture.setVisibility(View.GONE);
            holder.addContainer.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_PIC) {
            //将图片显示到ImageView
            ImgLoader.INSTANCE.loadImage(mSubjectivePics.get(position), R.drawable.loading_default, R.drawable.loading_default,
                    mHolder.ivPicture);

            mHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture is removed from the shared list first and the whole list is
                    // redrawn, then the listener receives the position that was removed.
                    mSubjectivePics.remove(position);
                    notifyDataSetChanged();

                    if (itemClickListener != null) {
                        itemClickListener.onDelClick(position);
                    }
                }
            });

            mHolder.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onPicClick(position);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            //更新提示信息
            int size = CollectionUtil.size(mSubjectivePics);
            // An empty list shows the empty hint; otherwise a formatted string is filled with the
            // current count and the maximum, e.g. 4 and 9.
            if (size == 0) {
                mHolder.mTvPicCount.setText(R.string.student_answer_card_subjective_empty_pic_hint);
            } else {
                String hasPicHint = mContext.getResources().getString(R.string.student_answer_card_subjective_has_pic_hint, size, MAX_PIC_COUNT);
                mHolder.mTvPicCount.setText(hasPicHint);
            }

            //当前图片数量达到上限，隐藏添加图标
            mHolder.addContainer.setVisibility(size >= MAX_PIC_COUNT ? View.GONE : View.VISIBLE);

            // Taps reach onAddClick only while the container is visible, which means fewer than
            // MAX_PIC_COUNT pictures.
            mHolder.addContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * Holds the four views of the shared item layout; which ones are visible depends on the view
     * type set in onCreateViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        final View addContainer;  // 添加图片
        final TextView mTvPicCount;  // 图片数量
        final ImageView ivPicture;
        final ImageView ivDelete;

        private ItemViewHolder(View view) {
            super(view);
            addContainer = view.findViewById(R.id.add_container);
            mTvPicCount = view.findViewById(R.id.tv_pic_count);
            ivPicture = view.findViewById(R.id.iv_picture);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }

}
