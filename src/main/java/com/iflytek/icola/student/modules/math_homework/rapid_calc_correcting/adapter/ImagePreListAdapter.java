/*
 * Displays picked images as RecyclerView rows with a rounded preview, a selected highlight and a
 * close icon. Each bind loads the item's original image URL and reassigns both click handlers. A
 * tap on the close icon goes to clickDelete and a tap on the row goes to clickItem, each with the
 * holder's adapter position at the time of the tap. updateData swaps the list reference and
 * rebinds every row.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_imgpreview.ImageSelectItem;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class ImagePreListAdapter extends RecyclerView.Adapter<ImagePreListAdapter.ItemImageViewHolder> {

    private Context mContext;
    private List<ImageSelectItem> mImages;
    private ClickItemListener mListener;

    public ImagePreListAdapter(Context context, List<ImageSelectItem> imageList) {
        mContext = context;
        mImages = imageList;
    }

    /**
     * Rebinds every row through notifyDataSetChanged; a null list shows zero rows.
     */
    public void updateData(Context context, List<ImageSelectItem> imageList) {
        mContext = context;
        mImages = imageList;
        notifyDataSetChanged();
    }

    @Override
    public ItemImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The layout and ids come from the common module's R, not from the student module's R.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img_preview, null);
        return new ItemImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemImageViewHolder holder, int position) {
        String imgUrlThum = mImages.get(position).getImageThumb();
        String imgUrl = mImages.get(position).getImageOri();

        // the original image is always shown, the thumbnail check has no effect
        TextUtils.isEmpty(imgUrlThum);
        // Sets the selected flag on every bind, so a recycled holder never keeps the highlight of
        // its previous item.
        holder.rl_item.setSelected(mImages.get(position).isSelected());
        ImgLoader.INSTANCE.loadImage(imgUrl, R.drawable.loading_default, R.drawable.loading_default, holder.item_img_preview);
        // The handler is replaced on each bind, and the position is read at tap time. After an
        // insert or removal, the callback therefore gets the row's current index.
        holder.item_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.clickDelete(holder.getAdapterPosition());
                }
            }
        });
        // Reads the adapter position at tap time, the same way as the close-icon handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.clickItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested.
        return null == mImages ? 0 : mImages.size();
    }

    /**
     * Holds the row root, the rounded preview and the close icon, each looked up once when the row
     * is inflated.
     */
    class ItemImageViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item;
        public RoundImageView item_img_preview;
        public ImageView item_img_close;

        public ItemImageViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            item_img_preview = itemView.findViewById(R.id.item_img_preview);
            item_img_close = itemView.findViewById(R.id.item_img_close);
        }
    }

    /**
     * Holds one listener for both callbacks; a later call replaces it, and null makes both taps do
     * nothing.
     */
    public void setOnClickItemListener(ClickItemListener ClickItemListener) {
        mListener = ClickItemListener;
    }

    /**
     * 点击事件监听器
     */
    public interface ClickItemListener {
        //点击删除监听
        void clickDelete(int pos);

        //点击item监听
        void clickItem(int pos);
    }
}
