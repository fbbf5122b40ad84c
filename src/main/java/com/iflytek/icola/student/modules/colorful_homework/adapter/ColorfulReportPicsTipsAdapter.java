/*
 * Shows report tip images from a list of image items, each with a path and an optional thumbnail.
 * Binding loads the thumbnail through a listener guarded by a view tag, or loads the path directly
 * when there is no thumbnail. Clicking opens a preview of all items at the clicked position and
 * then dismisses any open text copy dialog. setList replaces the held list and redraws all rows.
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

import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告中的提示图片列表
 */
public class ColorfulReportPicsTipsAdapter extends RecyclerView.Adapter<ColorfulReportPicsTipsAdapter.ItemViewHolder> {
    private Context mContext;
    private List<ImageItem> mList = new ArrayList<>();

    public ColorfulReportPicsTipsAdapter(Context mContext, List<ImageItem> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setList(List<ImageItem> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ColorfulReportPicsTipsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_tips_item_pic, parent, false);
        return new ColorfulReportPicsTipsAdapter.ItemViewHolder(view);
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
            final ImageItem tipsBean = mList.get(position);
            // Final so the load listener and click listener below can capture it.
            final String thumbNail = tipsBean.getThumbNail();
        
            if (TextUtils.isEmpty(thumbNail)) {
                // Clearing the tag means a pending callback from this recycled view's earlier bind
                // no longer matches and cannot replace the path image. For example, a callback for
                // thumbnail "a" compares "a" with null and does nothing.
                ivImg.setTag(R.id.iv_img, null);
                ImgLoader.INSTANCE.loadImage(tipsBean.getPath(), R.drawable.bg_blank, R.drawable.bg_blank, ivImg);
            } else {
                ImgLoader.INSTANCE.loadImage(thumbNail, ivImg, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted() {
                        ivImg.setImageResource(R.drawable.bg_blank);
                        // Marks this thumbnail as the one the view now expects, keyed by the
                        // layout's own id.
                        ivImg.setTag(R.id.iv_img, thumbNail);
                    }

                    @Override
                    public void onLoadingFailed(Exception e) {
                        String tag = (String) ivImg.getTag(R.id.iv_img);
                        // Only resets the placeholder if the view still belongs to this thumbnail.
                        if (TextUtils.equals(tag, thumbNail)) {
                            ivImg.setImageResource(R.drawable.bg_blank);
                        }
                    }

                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        String tag = (String) ivImg.getTag(R.id.iv_img);
                        if (TextUtils.equals(tag, thumbNail)) {
                            // The bitmap is shown only if the tag still matches, but it is cached
                            // under the thumbnail key in every case.
                            ivImg.setImageBitmap(bitmap);
                        }
                        WeakDataHolder.getInstance().saveData(thumbNail, bitmap);
                    }
                });
            }

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fully qualified because this file's imported ImageItem is the report model,
                    // a different type from the preview library's.
                    List<com.iflytek.icola.lib_imgpreview.ImageItem> list = new ArrayList<>();
                    for (ImageItem tipsBean : mList){
                        String path = tipsBean.getPath();
                        String url = tipsBean.getThumbNail();
                        com.iflytek.icola.lib_imgpreview.ImageItem imageItem = new com.iflytek.icola.lib_imgpreview.ImageItem(url, path);
                        list.add(imageItem);
                    }
                    ImagePreviewActivity.actionStartImageItem(mContext, position, list);
                    // Runs after the preview is started, closing any copy or select-all popup left
                    // open on a text view.
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
        }
    }
}
