/*
 * Shows report tip images as a RecyclerView of thumbnails and opens a full-screen preview of all
 * of them on tap. Rows are this module's ImageItem objects, which already carry a thumbnail and a
 * path. Each row binds the same way as RapidPicsTipsAdapter: a thumbnail load is guarded by a URL
 * tag, and an empty thumbnail falls back to the path. On tap the items are copied into the preview
 * library's ImageItem type.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class RapidReportPicsTipsAdapter extends RecyclerView.Adapter<RapidReportPicsTipsAdapter.ItemViewHolder> {

    /**
     * The default empty list is replaced by the constructor or setList argument, which may be
     * null; getItemCount then reports zero.
     */
    private List<ImageItem> mList = new ArrayList<>();

    private Context mContext;

    public RapidReportPicsTipsAdapter(Context context, List<ImageItem> list) {
        mContext = context;
        mList= list;
    }

    /**
     * Swaps the list reference and refreshes all rows.
     */
    public void setList(List<ImageItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.student_rapid_report_tips_item_pic, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.bindData(i);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView ivImg;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        void bindData(final int position) {
            final ImageItem mBean = mList.get(position);
            String thumbNail = mBean.getThumbNail();
            if (!TextUtils.isEmpty(thumbNail)) {
                // thumbNail is captured by the listener. onLoadingStarted stores it as the view
                // tag, and the failure and completion callbacks only touch the view while the tag
                // still matches. This stops a recycled row from showing an earlier row's image.
                ImgLoader.INSTANCE.loadImage(thumbNail, ivImg, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted() {
                        ivImg.setImageResource(R.drawable.bg_blank);
                        ivImg.setTag(R.id.iv_img, thumbNail);
                    }

                    @Override
                    public void onLoadingFailed(Exception e) {
                        if(TextUtils.equals((String) ivImg.getTag(R.id.iv_img), thumbNail)) {
                            ivImg.setImageResource(R.drawable.bg_blank);
                        }
                    }

                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        if(TextUtils.equals((String) ivImg.getTag(R.id.iv_img), thumbNail)) {
                            ivImg.setImageBitmap(bitmap);
                        }
                        // The bitmap is cached by thumbnail URL whether or not it was displayed.
                        WeakDataHolder.getInstance().saveData(thumbNail, bitmap);
                    }
                });
            } else {
                // Clearing the tag invalidates callbacks still pending from a previous thumbnail
                // binding of this view.
                ivImg.setTag(R.id.iv_img, null);
                ImgLoader.INSTANCE.loadImage(mBean.getPath(), R.drawable.bg_blank, R.drawable.bg_blank, ivImg);
            }

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two ImageItem types share a simple name, so the preview type is written
                    // fully qualified. Each entry copies the thumbnail and path in list order, so
                    // position lines up with the preview pages.
                    List<com.iflytek.icola.lib_imgpreview.ImageItem> tempList = new ArrayList<>();
                    for (ImageItem bean : mList) {
                        tempList.add(new com.iflytek.icola.lib_imgpreview.ImageItem(bean.getThumbNail(), bean.getPath()));
                    }
                    ImagePreviewActivity.actionStartImageItem(mContext, position, tempList);
                    // After the preview starts, any open copy/select-all popup from selectable
                    // text is hidden.
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
        }
    }
}
