/*
 * Binds MagazineCoverModel items into cover cards for a MultiType RecyclerView, showing the cover
 * in a ResizableHeightImageView with a time string. The cover loads asynchronously through
 * ImgLoader, with a blank placeholder shown meanwhile. A URL tag on the image view lets a finished
 * load apply only to the bind that asked for it. Taps on the cover image, rather than the whole
 * card, go with the bound model to the binder's listener.
 */
package com.iflytek.icola.magazine.view_binder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.ResizableHeightImageView;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;

import me.drakeet.multitype.ItemViewBinder;

public class AllMagazineCoverModelViewBinder extends ItemViewBinder<MagazineCoverModel, AllMagazineCoverModelViewBinder.ViewHolder> {

    /**
     * Looked up when the cover is tapped, so replacing it through the setter also affects rows
     * already bound; when null, taps have no effect.
     */
    private OnClickMagazineCoverItemListener mOnClickMagazineCoverItemListener;

    public AllMagazineCoverModelViewBinder(OnClickMagazineCoverItemListener onClickMagazineCoverItemListener) {
        this.mOnClickMagazineCoverItemListener = onClickMagazineCoverItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.phcmn_item_all_magazine_cover_model, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MagazineCoverModel magazineCoverModel) {
        holder.bindData(magazineCoverModel);
    }

    /**
     * Inner class so its click handler can reach the binder's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ResizableHeightImageView ivMagazine;
        private final TextView tvTime;
        private final View blankView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMagazine = itemView.findViewById(R.id.iv_magazine);
            tvTime = itemView.findViewById(R.id.tv_time);
            blankView = itemView.findViewById(R.id.blank_view);
        }

        public void bindData(MagazineCoverModel magazineCoverModel) {
            String coverUrl = magazineCoverModel.getCoverUrl();
            ImgLoader.INSTANCE.loadImage(coverUrl, ivMagazine, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    blankView.setVisibility(View.VISIBLE);
                    ivMagazine.setVisibility(View.GONE);
                    // Stores the expected URL under the view's own id key, which onLoadingComplete
                    // reads back.
                    ivMagazine.setTag(R.id.iv_magazine, coverUrl);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    String tagUrl = (String) ivMagazine.getTag(R.id.iv_magazine);
                    // The bitmap is applied and shown only when the tag still matches, so an older
                    // load that finishes late cannot show the wrong cover.
                    if (TextUtils.equals(tagUrl, coverUrl)) {
                        ivMagazine.setImageBitmap(loadedImage);
                        blankView.setVisibility(View.GONE);
                        ivMagazine.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(Exception e) {
                    // On failure the placeholder is hidden and the image view is shown again
                    // without a new bitmap being set here, so the card does not stay on the blank
                    // view.
                    blankView.setVisibility(View.GONE);
                    ivMagazine.setVisibility(View.VISIBLE);

                }
            });
            // The raw time from the model becomes display text through
            // TimeUtil.getFormatDeadLineTime.
            tvTime.setText(TimeUtil.getFormatDeadLineTime(magazineCoverModel.getTime()));

            // Only the image view gets this handler, so taps on the time text are not reported;
            // each bind replaces the previous handler on a recycled card.
            ivMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickMagazineCoverItemListener != null) {
                        mOnClickMagazineCoverItemListener.onkMagazineCoverItem(magazineCoverModel);
                    }
                }
            });

        }
    }

    public interface OnClickMagazineCoverItemListener {
        void onkMagazineCoverItem(MagazineCoverModel magazineCoverModel);
    }

    public void setOnClickMagazineCoverItemListener(OnClickMagazineCoverItemListener onClickMagazineCoverItemListener) {
        this.mOnClickMagazineCoverItemListener = onClickMagazineCoverItemListener;
    }

}
