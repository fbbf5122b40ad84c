/*
 * Shows the tip images of one tips list as a RecyclerView of thumbnails, and opens a full-screen
 * preview of all tips when one is tapped. The list passed to the constructor or to setList is held
 * by reference and drives getItemCount, binding and the preview list. bindData prefers the
 * thumbnail from each tip's info and falls back to the tip's content URL. A view tag holding the
 * requested URL keeps late async results from landing on a view that has been recycled.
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

import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;

import java.util.ArrayList;
import java.util.List;

public class RapidPicsTipsAdapter extends RecyclerView.Adapter<RapidPicsTipsAdapter.ItemViewHolder> {

    /**
     * Starts as an empty list, but the constructor and setList replace it with the caller's list,
     * which may be null.
     */
    private List<ColorfulDoWorkResponse.DataBean.TipsBean> mList = new ArrayList<>();

    private Context mContext;

    public RapidPicsTipsAdapter(Context context, List<ColorfulDoWorkResponse.DataBean.TipsBean> list) {
        mContext = context;
        mList= list;
    }

    /**
     * Replaces the backing list and redraws every row, since no finer change notifications are
     * sent.
     */
    public void setList(List<ColorfulDoWorkResponse.DataBean.TipsBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls bindData on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.student_rapid_tips_item_pic, viewGroup, false);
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
            // Runs only for positions below getItemCount, so the list is non-null here; a tip with
            // no info object yields a null thumbnail and goes to the content-URL branch.
            final ColorfulDoWorkResponse.DataBean.TipsBean mBean = mList.get(position);
            ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean info =  mBean.getInfo();
            String thumbnail = null;
            if (info != null) {
                thumbnail = info.getThumbnail();
            }
            if (!TextUtils.isEmpty(thumbnail)) {
                final String thumbNail = thumbnail;
                // The listener callbacks may arrive after this holder has been rebound to another
                // row. onLoadingStarted writes this thumbnail URL into the tag, and the later
                // callbacks act only while the tag still equals it. For example, if this row binds
                // URL A and then is recycled for URL B, a late result for A sees tag B and is not
                // shown.
                ImgLoader.INSTANCE.loadImage(thumbnail, ivImg, new ImageLoadListener() {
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
                        // The bitmap is cached under its thumbnail URL even when the view has
                        // moved on, so the download is still kept.
                        WeakDataHolder.getInstance().saveData(thumbNail, bitmap);
                    }
                });
            } else {
                // Clearing the tag makes any pending callback from an earlier thumbnail binding
                // fail its tag check.
                ivImg.setTag(R.id.iv_img, null);
                ImgLoader.INSTANCE.loadImage(mBean.getContent(), R.drawable.bg_blank, R.drawable.bg_blank, ivImg);
            }

            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the preview from the whole list rather than from this row, so the
                    // preview can page through every tip. A tip without info gets a null thumbnail
                    // next to its content path.
                    List<ImageItem> imageItems = new ArrayList<>();
                    for (ColorfulDoWorkResponse.DataBean.TipsBean bean : mList) {
                        String thumbNail = null;
                        String path = bean.getContent();
                        ColorfulDoWorkResponse.DataBean.TipsBean.InfoBean info = bean.getInfo();
                        if (info != null) {
                            thumbNail = info.getThumbnail();
                        }
                        imageItems.add(new ImageItem(thumbNail, path));
                    }
                    // The bound position selects the page the preview opens on, which matches the
                    // list order used above.
                    ImagePreviewActivity.actionStartImageItem(mContext, position, imageItems);
                }
            });
        }
    }
}
