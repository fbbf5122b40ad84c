/*
 * Lists tip images and, on click, opens a full-screen preview of every tip starting at the clicked
 * one. A row loads the tip's thumbnail when its info has one, else it loads the tip's content
 * string as the image source. The list is held by reference, and setList swaps it and redraws all
 * rows. A view tag records which thumbnail a recycled ImageView is currently waiting for, so late
 * load callbacks for an older row are dropped.
 */
package com.iflytek.icola.student.modules.colorful_homework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示图片列表
 */
public class ColorfulPicsTipsAdapter extends RecyclerView.Adapter<ColorfulPicsTipsAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Replaced by the constructor argument; null is allowed and counts as zero rows.
     */
    private List<ColorfulDoWorkResponse.DataBean.TipsBean> mList = new ArrayList<>();

    public ColorfulPicsTipsAdapter(Context mContext, List<ColorfulDoWorkResponse.DataBean.TipsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setList(List<ColorfulDoWorkResponse.DataBean.TipsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ColorfulPicsTipsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_tips_item_pic, parent, false);
        return new ColorfulPicsTipsAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindData(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ItemViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }

        void bindData(final int position) {
            // Each tip in the list must be non-null, since its content and info are read directly.
            ColorfulDoWorkResponse.DataBean.TipsBean tipsBean = mList.get(position);
            String thumbNail = null;
            String text = tipsBean.getContent();
            ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean infoBean = tipsBean.getInfo();
            if (infoBean != null) {
                thumbNail = infoBean.getThumbnail();
            }

            if (TextUtils.isEmpty(thumbNail)) {
                // With no thumbnail, the content string itself is loaded, with a blank placeholder
                // for both loading and failure.
                ImgLoader.INSTANCE.loadImage(text, R.drawable.bg_blank, R.drawable.bg_blank, ivImg);
            } else {
                // Copied into a final local so the anonymous listener below can capture it.
                final String finalThumbNail = thumbNail;
                ImgLoader.INSTANCE.loadImage(thumbNail, ivImg, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted() {
                        ivImg.setImageResource(R.drawable.bg_blank);
                        // Records on the view which thumbnail it now expects; the layout's own id
                        // serves as the tag key.
                        ivImg.setTag(R.id.iv_img, finalThumbNail);
                    }

                    @Override
                    public void onLoadingFailed(Exception e) {
                        String tag = (String) ivImg.getTag(R.id.iv_img);
                        // If the view was rebound to another tip meanwhile, its tag names that
                        // tip's thumbnail and this failure is ignored.
                        if (TextUtils.equals(tag, finalThumbNail)) {
                            ivImg.setImageResource(R.drawable.bg_blank);
                        }
                    }

                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        String tag = (String) ivImg.getTag(R.id.iv_img);
                        if (TextUtils.equals(tag, finalThumbNail)) {
                            ivImg.setImageBitmap(bitmap);
                        }
                        // The bitmap is stored under its thumbnail key even when the view has
                        // moved on and does not show it.
                        WeakDataHolder.getInstance().saveData(finalThumbNail, bitmap);
                    }
                });
            }

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ImageItem> list = new ArrayList<>();
                    // Built from the whole current list at click time, so the clicked position
                    // indexes into the same order. Tips without info get a null thumbnail.
                    for (ColorfulDoWorkResponse.DataBean.TipsBean tipsBean : mList){
                        String path = tipsBean.getContent();
                        String url = null;
                        ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean infoBean = tipsBean.getInfo();
                        if(infoBean != null){
                            url = infoBean.getThumbnail();
                        }
                        ImageItem imageItem = new ImageItem(url, path);
                        list.add(imageItem);
                    }
                    ImagePreviewActivity.actionStartImageItem(mContext, position, list);
                }
            });
        }
    }
}
