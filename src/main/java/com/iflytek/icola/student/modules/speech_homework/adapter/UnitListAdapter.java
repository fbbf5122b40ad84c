/*
 * Binds unit entries to a RecyclerView, showing each unit title. Entries flagged isIslast get a
 * blue title and a visible select icon, while the others get a dark title with the icon hidden.
 * Taps report the bound position to the listener set through setOnClickBookItemListener.
 * updateData replaces the list and redraws every row.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkUnitResponse;

import java.util.List;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.BookViewHolder> {
    private Context mContext;
    private List<WorkUnitResponse.DataBean> mBooks;
    private ClickBookItemListener mListener;

    public UnitListAdapter(Context context, List<WorkUnitResponse.DataBean> books) {
        mContext = context;
        mBooks = books;
    }

    public void updateData(Context context,
                           List<WorkUnitResponse.DataBean> books) {
        mContext = context;
        mBooks = books;
        notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so explicit LayoutParams are set to make it fill
        // the width and wrap its height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_book_list_item, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        return new BookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        WorkUnitResponse.DataBean dataBean = mBooks.get(position);
        holder.tv_book_name.setText(dataBean.getUnittitle());
        // Both the color and the icon are set on every bind, because reused holders would
        // otherwise keep the state of the row they last showed.
        holder.tv_book_name.setTextColor(dataBean.isIslast() ? Color.parseColor("#00BAFF") : Color.parseColor("#222222"));
        holder.iv_select.setVisibility(dataBean.isIslast() ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind and reports the position this holder was bound to;
        // taps do nothing until a listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickBookItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be created before data arrives.
        return mBooks == null ? 0 : mBooks.size();
    }

    public void setOnClickBookItemListener(ClickBookItemListener listener) {
        mListener = listener;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_book_name;
        public ImageView iv_select;

        public BookViewHolder(View itemView) {
            super(itemView);
            tv_book_name = (TextView) itemView.findViewById(R.id.tv_book_name);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public interface ClickBookItemListener {
        void clickBookItem(int pos);
    }
}
