/*
 * Binds MagazineCoverModel items into cover rows for a MultiType RecyclerView by passing the cover
 * URL and time to setData of a MagazineItemWidget. Taps on that widget are forwarded with the
 * bound model to the binder's listener.
 */
package com.iflytek.icola.magazine.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.magazine.model.response.MagazineCoverModel;
import com.iflytek.icola.magazine.widget.MagazineItemWidget;

import me.drakeet.multitype.ItemViewBinder;

public class MagazineCoverModelViewBinder extends ItemViewBinder<MagazineCoverModel, MagazineCoverModelViewBinder.ViewHolder> {

    /**
     * Read when the widget is tapped, so replacing it through the setter reaches rows already
     * bound; when null, taps are ignored.
     */
    private OnClickMagazineCoverItemListener mOnClickMagazineCoverItemListener;

    public MagazineCoverModelViewBinder(OnClickMagazineCoverItemListener onClickMagazineCoverItemListener) {
        this.mOnClickMagazineCoverItemListener = onClickMagazineCoverItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.phcmn_item_magazine_cover_model, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MagazineCoverModel magazineCoverModel) {
        holder.bindData(magazineCoverModel);
    }

    /**
     * Inner class so the handler below can read the binder's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final MagazineItemWidget ivMagazineCover;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMagazineCover = itemView.findViewById(R.id.iv_magazine_cover);
        }

        public void bindData(MagazineCoverModel magazineCoverModel) {
            // Nothing is loaded or formatted here; both values go to setData unchanged.
            ivMagazineCover.setData(magazineCoverModel.getCoverUrl(),magazineCoverModel.getTime());

            // Only the widget receives this handler, and rebinding a recycled row replaces the
            // previous handler, so the tap reports the current model.
            ivMagazineCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnClickMagazineCoverItemListener != null){
                        mOnClickMagazineCoverItemListener.onkMagazineCoverItem(magazineCoverModel);
                    }
                }
            });
        }
    }

    public interface OnClickMagazineCoverItemListener{
        void onkMagazineCoverItem(MagazineCoverModel magazineCoverModel);
    }

    public void setOnClickMagazineCoverItemListener(OnClickMagazineCoverItemListener onClickMagazineCoverItemListener) {
        this.mOnClickMagazineCoverItemListener = onClickMagazineCoverItemListener;
    }

}
