/*
 * Displays the images being corrected as RecyclerView rows, each with a preview, a selected
 * highlight and a status label that follows the item's recognition state. The caller gives the
 * list at construction or through updateData, which swaps the list reference and rebinds every
 * row. A row tap goes to the registered ClickItemListener with the row's position at the moment of
 * the tap.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ItemImageViewHolder> {

    private Context mContext;
    private List<ImageCorrectingModel> mImages;
    private ClickItemListener mListener;

    public ImageListAdapter(Context context, List<ImageCorrectingModel> list) {
        mContext = context;
        mImages = list;
    }

    /**
     * Rebinds every visible row through notifyDataSetChanged; a null list shows zero rows.
     */
    public void updateData(Context context, List<ImageCorrectingModel> list) {
        mContext = context;
        mImages = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_item_img_correcting, null);
        return new ItemImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemImageViewHolder holder, int position) {
        ImageCorrectingModel item = mImages.get(position);
        // Uses the thumbnail URL and falls back to the original only when the thumbnail is null or
        // empty.
        String imgUrl = TextUtils.isEmpty(item.getImageThumb()) ? item.getImageOri() : item.getImageThumb();
        holder.rl_container.setSelected(item.isSelected());
        ImgLoader.INSTANCE.loadImage(imgUrl, R.drawable.loading_default, R.drawable.loading_default, holder.item_img_preview);
        // Sets the success background first because holders are recycled; only FAIL and
        // CORRECT_NOTHING replace it, so a row that was bound to a failed item does not keep that
        // background.
        holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_success);
        switch (item.getState()) {
            case CORRECTING:
                holder.tv_correct_status.setText("识别中");
                break;
            case SUCCESS:
                // The label embeds getCorrectCount(), so a count of 3 shows 3 between the two text
                // parts.
                holder.tv_correct_status.setText("识别" + item.getCorrectCount() + "题");
                break;
            case FAIL:
                holder.tv_correct_status.setText("识别失败");
                holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_fail);
                break;
            case CORRECT_NOTHING:
                holder.tv_correct_status.setText("无法识别");
                holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_nothing);
                break;
            case WAITING:
                holder.tv_correct_status.setText("等待中");
                break;
        }

        // The position is read when the tap happens rather than when the row is bound, so the
        // callback gets the row's current index; -1 (RecyclerView.NO_POSITION) is skipped, because
        // the row has then been removed or is waiting for a layout pass.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    if (holder.getAdapterPosition() != -1) {
                        mListener.clickItem(holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mImages ? 0 : mImages.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ItemImageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_container;
        public ImageView item_img_preview;
        public TextView tv_correct_status;

        public ItemImageViewHolder(View itemView) {
            super(itemView);
            rl_container = itemView.findViewById(R.id.rl_container);
            item_img_preview = itemView.findViewById(R.id.item_img_preview);
            tv_correct_status = itemView.findViewById(R.id.tv_correct_status);
        }
    }

    /**
     * Holds one listener; a later call replaces it, and null makes row taps do nothing.
     */
    public void setOnClickItemListener(ClickItemListener ClickItemListener) {
        mListener = ClickItemListener;
    }

    /**
     * 点击事件监听器
     */
    public interface ClickItemListener {
        /**
         * Receives an adapter position that is never -1.
         */
        void clickItem(int pos);
    }
}
