/*
 * Binds MagazineArticleModel items into article rows for a MultiType RecyclerView: title, type, a
 * formatted view count, a cover loaded asynchronously through ImgLoader, and divider and
 * background styling chosen by whether the article is the last of its magazine. The ViewHolder
 * looks up its child views once, and bindData refills them each time the row is recycled. While a
 * cover loads, a blank placeholder view stands in for the image, and a URL tag on the image view
 * ties each load result to the bind that started it. Row taps are passed with the bound model to
 * the listener held by the binder.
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

public class AllMagazineArticleModelViewBinder extends ItemViewBinder<MagazineArticleModel, AllMagazineArticleModelViewBinder.ViewHolder> {

    /**
     * Read when a row is tapped, so a later setter call also affects rows already bound; when
     * null, taps do nothing.
     */
    private OnClickMagazineArticleItemListener mOnClickMagazineArticleItemListener;

    public AllMagazineArticleModelViewBinder(OnClickMagazineArticleItemListener onClickMagazineArticleItemListener) {
        this.mOnClickMagazineArticleItemListener = onClickMagazineArticleItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.phcmn_item_all_magazine_article_model, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MagazineArticleModel magazineArticleModel) {
        holder.bindData(magazineArticleModel);
    }

    /**
     * Inner class so the click handler below reads the binder's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final TextView tvType;
        private final TextView tvLookCount;
        private final ImageView ivCover;
        private final View viewLine;
        private final View blankView;
        /**
         * Kept from the item view so the view-count text can be built from a string resource.
         */
        private final Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            tvLookCount = itemView.findViewById(R.id.tv_look_count);
            ivCover = itemView.findViewById(R.id.iv_cover);
            viewLine = itemView.findViewById(R.id.view_line);
            blankView = itemView.findViewById(R.id.blank_view);
        }

        public void bindData(MagazineArticleModel magazineArticleModel) {
            tvTitle.setText(magazineArticleModel.getArticleTitle());
            tvType.setText(magazineArticleModel.getType());
            // The view count is passed as the format argument of the magazine_look_count string
            // resource.
            tvLookCount.setText(context.getString(R.string.magazine_look_count, magazineArticleModel.getViewCount()));

            String coverUrl = magazineArticleModel.getCoverUrl();
            // The callbacks capture this bind's coverUrl, which the tag check in onLoadingComplete
            // compares against.
            ImgLoader.INSTANCE.loadImage(coverUrl, ivCover, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    blankView.setVisibility(View.VISIBLE);
                    ivCover.setVisibility(View.GONE);
                    // The key is the view's own id resource, and the value records the URL this
                    // view now expects.
                    ivCover.setTag(R.id.iv_cover, coverUrl);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    String tagUrl = (String) ivCover.getTag(R.id.iv_cover);
                    // The bitmap is set and shown only if the view still waits for this URL, so a
                    // slow load from an earlier bind cannot replace the newer cover or end its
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

            // For the last article of a magazine the divider turns INVISIBLE, which keeps its
            // space so the row height stays the same, and the row takes bg_magazine_article
            // instead of the normal background.
            boolean currentMagazineLast = magazineArticleModel.isCurrentMagazineLast();
            viewLine.setVisibility(currentMagazineLast ? View.INVISIBLE : View.VISIBLE);
            itemView.setBackgroundResource(currentMagazineLast ? R.drawable.bg_magazine_article : R.drawable.bg_magazine_article_normal);


            // A new handler on each bind replaces the one from the row's earlier item, so a tap
            // reports the model bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnClickMagazineArticleItemListener != null){
                        mOnClickMagazineArticleItemListener.onkMagazineArticleItem(magazineArticleModel);
                    }
                }
            });
        }
    }

    public interface OnClickMagazineArticleItemListener{
        void onkMagazineArticleItem(MagazineArticleModel magazineArticleModel);
    }

    public void setOnClickMagazineArticleItemListener(OnClickMagazineArticleItemListener onClickMagazineArticleItemListener) {
        this.mOnClickMagazineArticleItemListener = onClickMagazineArticleItemListener;
    }

}
