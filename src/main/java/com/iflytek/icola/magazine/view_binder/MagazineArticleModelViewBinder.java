/*
 * Binds MagazineArticleModel items into article rows for a MultiType RecyclerView, filling in
 * title, type and a formatted view count and loading the cover asynchronously through ImgLoader. A
 * blank placeholder view stands in while the cover loads. A URL tag on the image view matches each
 * finished load to the bind that started it. No divider or background is set per item here. Taps
 * anywhere on the row pass the bound model to the binder's listener.
 */
package com.iflytek.icola.magazine.view_binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.magazine.model.response.MagazineArticleModel;

import me.drakeet.multitype.ItemViewBinder;

public class MagazineArticleModelViewBinder extends ItemViewBinder<MagazineArticleModel, MagazineArticleModelViewBinder.ViewHolder> {

    /**
     * Read when a row is tapped; the setter can swap it for rows already bound, and null makes
     * taps do nothing.
     */
    private OnClickMagazineArticleItemListener mOnClickMagazineArticleItemListener;

    public MagazineArticleModelViewBinder(OnClickMagazineArticleItemListener onClickMagazineArticleItemListener) {
        this.mOnClickMagazineArticleItemListener = onClickMagazineArticleItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.phcmn_item_magazine_article_model, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MagazineArticleModel magazineArticleModel) {
        holder.bindData(magazineArticleModel);
    }

    /**
     * Inner class so the row's click handler reads the binder's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final TextView tvType;
        private final TextView tvLookCount;
        private final ImageView ivCover;
        private final View blankView;
        /**
         * Held so the view-count text can be formatted from a string resource.
         */
        private final Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            tvLookCount = itemView.findViewById(R.id.tv_look_count);
            ivCover = itemView.findViewById(R.id.iv_cover);
            blankView = itemView.findViewById(R.id.blank_view);
        }

        public void bindData(MagazineArticleModel magazineArticleModel) {
            tvTitle.setText(magazineArticleModel.getArticleTitle());
            tvType.setText(magazineArticleModel.getType());
            // magazine_look_count is a format string resource that takes the view count as its
            // argument.
            tvLookCount.setText(context.getString(R.string.magazine_look_count, magazineArticleModel.getViewCount()));

            String coverUrl = magazineArticleModel.getCoverUrl();
            // coverUrl is captured for each bind, giving the tag check below the value to compare
            // with.
            ImgLoader.INSTANCE.loadImage(coverUrl, ivCover, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    blankView.setVisibility(View.VISIBLE);
                    ivCover.setVisibility(View.GONE);
                    // The tag uses the view's id as its key and marks which URL the view is
                    // waiting for.
                    ivCover.setTag(R.id.iv_cover, coverUrl);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    String tagUrl = (String) ivCover.getTag(R.id.iv_cover);
                    // The bitmap is set and shown only if the tag still matches, so a late load
                    // from an earlier bind cannot overwrite the current cover or hide its
                    // placeholder.
                    if (TextUtils.equals(tagUrl, coverUrl)) {
                        ivCover.setImageBitmap(loadedImage);
                        blankView.setVisibility(View.GONE);
                        ivCover.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(Exception e) {

                }
            });


            // Each bind sets a new handler that replaces the recycled row's old one, so a tap
            // reports the model of the current bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickMagazineArticleItemListener != null) {
                        mOnClickMagazineArticleItemListener.onkMagazineArticleItem(magazineArticleModel);
                    }
                }
            });
        }
    }

    public interface OnClickMagazineArticleItemListener {
        void onkMagazineArticleItem(MagazineArticleModel magazineArticleModel);
    }

    public void setOnClickMagazineArticleItemListener(OnClickMagazineArticleItemListener onClickMagazineArticleItemListener) {
        this.mOnClickMagazineArticleItemListener = onClickMagazineArticleItemListener;
    }

}
