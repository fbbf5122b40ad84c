/*
 * Shows a list of time options, one row per ArouseTimeModel, with the selected entry's text in
 * blue. It reports a tapped row's position to an optional listener. The caller then looks up the
 * model at that position in its own list.
 */
package com.iflytek.icola.student.modules.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.model.ArouseTimeModel;

import java.util.List;

public class ShareAppUseAppTimeArouseAdapter extends RecyclerView.Adapter<ShareAppUseAppTimeArouseAdapter.ShareAppUseAppTimeArouseViewHolder> {

    private Context mContext;
    /**
     * The adapter keeps the caller's list reference and reads it on every bind, so edits to that
     * list show only after the adapter is notified.
     */
    private List<ArouseTimeModel> mArouseTimeModels;
    /**
     * Optional. While it is null, taps on a row are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public ShareAppUseAppTimeArouseAdapter(Context context, List<ArouseTimeModel> arouseTimeModels) {
        mContext = context;
        mArouseTimeModels = arouseTimeModels;
    }

    @Override
    public ShareAppUseAppTimeArouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_time_arouse, parent,
                false);
        return new ShareAppUseAppTimeArouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareAppUseAppTimeArouseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mArouseTimeModels);
    }


    class ShareAppUseAppTimeArouseViewHolder extends RecyclerView.ViewHolder {

        final Context context;
        final TextView tv_time;

        public ShareAppUseAppTimeArouseViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        public void bindData(final int position) {
            // The position is captured when the row is bound, and the click handler below reports
            // that same value.
            final ArouseTimeModel arouseTimeModel = mArouseTimeModels.get(position);
            tv_time.setText(arouseTimeModel.getTimeStr());
            // The selected flag only picks the text colour: blue when selected, the emphasize
            // colour otherwise. It is set on every bind, so a recycled row never keeps an old
            // colour.
            tv_time.setTextColor(arouseTimeModel.isSelect() ? context.getResources().getColor(R.color.color_font_blue_normal) : context.getResources().getColor(R.color.color_font_emphasize_3));


            // The handler sits on the time text view, not the whole item view, so only taps on the
            // text are reported.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position that was bound to the tapped row.
         */
        void onItemClicked(int postion);
    }
}
