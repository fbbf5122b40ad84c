/*
 * Shows a list of workbooks as rows in a RecyclerView and reports row taps by position to a
 * registered listener. The row whose book has the isIslast flag set gets a highlighted title color
 * and a visible check icon. The caller supplies the list through the constructor or updateData,
 * and maps a reported position back into that same list.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkBookResponse;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    private Context mContext;

    /**
     * Backing list, held by reference; a null list gives zero rows.
     */
    private List<WorkBookResponse.DataBean> mBooks;

    public BookListAdapter(Context context, List<WorkBookResponse.DataBean> books) {
        mContext = context;
        mBooks = books;
    }

    /**
     * Swaps in a new list and redraws every row, since notifyDataSetChanged reports no finer
     * change detail.
     */
    public void updateData(Context context, List<WorkBookResponse.DataBean> books) {
        mContext = context;
        mBooks = books;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so full width and
        // content height are set by hand on the next line.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_book_list_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder viewHolder, final int position) {
        // The isIslast flag drives both the title color and the check icon, so a recycled row is
        // reset in both directions for each book it shows.
        final WorkBookResponse.DataBean book = mBooks.get(position);
        viewHolder.tv_book_name.setText(book.getBooktitle());
        viewHolder.tv_book_name.setTextColor(book.isIslast() ? Color.parseColor("#00BAFF") : Color.parseColor("#222222"));
        viewHolder.iv_select.setVisibility(book.isIslast() ? View.VISIBLE : View.GONE);
        // The position is captured at bind time. The listener is read at tap time, so it may be
        // registered after rows are bound, and taps are ignored while none is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
        return mBooks == null ? 0 : mBooks.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_book_name;
        public ImageView iv_select;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    private ClickBookItemListener mListener;

    public void setOnClickBookItemListener(ClickBookItemListener listener) {
        mListener = listener;
    }

    public interface ClickBookItemListener {
        void clickBookItem(int position);
    }
}
