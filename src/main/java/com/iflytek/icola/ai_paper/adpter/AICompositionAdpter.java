/*
 * Shows a list of ItemDes rows as tappable text labels and keeps the selection state in the
 * ItemDes objects themselves. A tap marks the tapped row selected and clears every other row. It
 * then rebinds the whole list so each row's text colour and background match its flag. Finally it
 * reports the tapped item's type to the registered listener.
 */
package com.iflytek.icola.ai_paper.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.ai_paper.bean.ItemDes;
import com.iflytek.icola.common.R;

import java.util.List;

public class AICompositionAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared with the caller: taps change the isSelect flags on these same objects, so the caller
     * sees the new selection in its own list.
     */
    private List<ItemDes> dataList;
    private OnDesItemClickListener mListener;

    public AICompositionAdpter(Context context, List<ItemDes> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }


    public void setOnDesItemClickListener(OnDesItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Called after the selection flags have been updated and the list rebound, with the tapped
     * row's ItemDes type.
     */
    public interface OnDesItemClickListener{
        void onClick(int type);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_composition, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ItemDes itemDes = dataList.get(position);
        // The tapped row is selected first, then every other index is cleared.
        // notifyDataSetChanged then rebinds all rows, because any row's look may have changed, not
        // just the tapped one.
        myViewHolder.tvDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDes.setSelect(true);
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        dataList.get(i).setSelect(false);
                    }
                }
                AICompositionAdpter.this.notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onClick(itemDes.type);
                }

            }
        });
        myViewHolder.tvDes.setText(itemDes.text);
        // A selected row gets white text over its own selectRes drawable. An unselected row gets
        // grey text over the shared normal background.
        myViewHolder.tvDes.setTextColor(Color.parseColor(itemDes.isSelect ? "#FFFFFF" : "#838ea0"));
        if (itemDes.isSelect) {
            myViewHolder.tvDes.setBackgroundResource(itemDes.selectRes);
        } else {
            myViewHolder.tvDes.setBackgroundResource(R.drawable.bg_report_shape_nomal);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDes;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }

}
