/*
 * Shows units in a RecyclerView, one row per response entry, titled with the unit title. The entry
 * whose islast flag is true gets a highlight color and a visible select icon. Data arrives through
 * the constructor or updateData, and row taps are passed to a registered listener as the row's
 * index.
 */
package com.iflytek.icola.student.modules.chinese_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseUnitWorksResponse;

import java.util.List;

public class ChineseUnitListAdapter extends RecyclerView.Adapter<ChineseUnitListAdapter.BookViewHolder> {
    private Context mContext;
    private List<ChineseUnitWorksResponse.DataBean> mBooks;
    private ClickBookItemListener mListener;

    public ChineseUnitListAdapter(Context context, List<ChineseUnitWorksResponse.DataBean> data) {
        this.mContext = context;
        this.mBooks = data;
    }

    /**
     * Swaps the list reference and redraws every row; passing null empties the list because
     * getItemCount then returns zero.
     */
    public void updateData(Context context, List<ChineseUnitWorksResponse.DataBean> data) {
        this.mContext = context;
        this.mBooks = data;
        notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent , int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_book_list_item, null);
        // Because the row is inflated without a parent, explicit params make it match the list's
        // width and wrap its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder viewHolder , final int position) {
        ChineseUnitWorksResponse.DataBean bookBean = mBooks.get(position);
        viewHolder.tv_book_name.setText(bookBean.getUnittitle());
        // The islast flag sets both the text color here and the icon on the next line, so the two
        // always agree.
        viewHolder.tv_book_name.setTextColor(bookBean.isIslast() ? Color.parseColor("#00BAFF") : Color.parseColor("#222222"));
        viewHolder.iv_select.setVisibility(bookBean.isIslast() ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind and captures the position given to that bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnClickBookItemListener is called are ignored.
                if (mListener != null) {
                    mListener.clickBookItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty rather than failing on size().
        if(mBooks == null) {
            return 0;
        }
        return mBooks.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_book_name;
        public ImageView iv_select;

        public BookViewHolder(View itemView) {
            super(itemView);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setOnClickBookItemListener(ClickBookItemListener listener) {
        this.mListener = listener;
    }

    public interface ClickBookItemListener{
        void clickBookItem(int index);
    }
}
