/*
 * Shows a list of strings, one per row. The part of each string up to and including the first
 * full-width colon "：" is drawn in dark grey. The divider under the last row is hidden.
 */
package com.iflytek.icola.ai_paper.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;

import java.util.List;

public class InfoAdpter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> infoDataList;
    private Context mContext;

    public InfoAdpter(Context context,List<String> infoDataList){
        this.mContext = context;
        this.infoDataList = infoDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_info, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        String text = infoDataList.get(position);
        SpannableString spannableString = new SpannableString(text);
        // The span ends just after the first full-width colon (not ASCII ':'). For "ab：cd" the
        // colon is at index 2, so characters 0..3 ("ab：") are coloured. With no colon, indexOf
        // gives -1, so the end is 0 and nothing is coloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#262626")),0,text.indexOf("：")+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        myViewHolder.tvDes.setText(spannableString);
        // INVISIBLE hides the last row's divider but keeps its space, so every row keeps the same
        // height.
        myViewHolder.vLine.setVisibility(position == getItemCount()-1 ? View.INVISIBLE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return infoDataList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
          TextView tvDes;
          View vLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDes = itemView.findViewById(R.id.tv_des);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

}
