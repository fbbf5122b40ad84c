/*
 * Renders the single "all articles" button row in a MultiType list and forwards taps on it to an
 * OnAllMagazineArticleBtnListener. The binder inflates the row layout, and each bind attaches a
 * click handler to the whole row view. The item's own fields are never read, so the row looks the
 * same for every AllMagazineArticleBtn.
 */
package com.iflytek.icola.magazine.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.magazine.model.AllMagazineArticleBtn;

import me.drakeet.multitype.ItemViewBinder;

public class AllMagazineArticleBtnViewBinder extends ItemViewBinder<AllMagazineArticleBtn, AllMagazineArticleBtnViewBinder.ViewHolder> {

    /**
     * Read when the row is tapped, not when it is bound, so a listener swapped in through the
     * setter also reaches rows already on screen; when null, taps are ignored.
     */
    private OnAllMagazineArticleBtnListener mOnAllMagazineArticleBtnListener;

    public AllMagazineArticleBtnViewBinder(OnAllMagazineArticleBtnListener onAllMagazineArticleBtnListener) {
        this.mOnAllMagazineArticleBtnListener = onAllMagazineArticleBtnListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.phcmn_item_all_magazine_article_btn, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AllMagazineArticleBtn allMagazineArticleBtn) {
        holder.bindData(allMagazineArticleBtn);
    }

    /**
     * Inner rather than static so its click handler can reach the binder's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(AllMagazineArticleBtn allMagazineArticleBtn) {
            // setOnClickListener replaces the handler left by any earlier bind of this recycled
            // row, so handlers never pile up.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAllMagazineArticleBtnListener != null) {
                        mOnAllMagazineArticleBtnListener.onClickAllMagazineArticleBtn();
                    }
                }
            });

        }
    }

    public interface OnAllMagazineArticleBtnListener {
        void onClickAllMagazineArticleBtn();
    }

    public void setOnAllMagazineArticleBtnListener(OnAllMagazineArticleBtnListener onAllMagazineArticleBtnListener) {
        this.mOnAllMagazineArticleBtnListener = onAllMagazineArticleBtnListener;
    }
}
