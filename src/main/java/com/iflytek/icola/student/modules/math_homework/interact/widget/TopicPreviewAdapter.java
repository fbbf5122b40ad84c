/*
 * Binds a list of preview questions to RecyclerView rows that show a shell icon and the question
 * title, with completion shown by both the icon and the title colour. Data arrives through
 * setAdapterData, and each non-null item goes to the inner holder's bindData. Title taps are
 * forwarded as the bound position to an optional listener, which the holder reads from the
 * adapter.
 */
package com.iflytek.icola.student.modules.math_homework.interact.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

import java.util.List;

public class TopicPreviewAdapter extends RecyclerView.Adapter<TopicPreviewAdapter.TopicPreviewHolder> {
    private List<TopicPreviewResponse.DataBean.QuesBean> mQuesBeans;
    private Context mContext;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public TopicPreviewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference without notifying the view; it must be set before layout because
     * getItemCount calls size on it.
     */
    public void setAdapterData(List<TopicPreviewResponse.DataBean.QuesBean> questionList) {
        mQuesBeans = questionList;
    }

    @NonNull
    @Override
    public TopicPreviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_layout_interact_exercise_topick_preview_item, viewGroup, false);
        return new TopicPreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicPreviewHolder holder, int position) {
        TopicPreviewResponse.DataBean.QuesBean quesBean = mQuesBeans.get(position);
        if (quesBean != null) {
            holder.bindData(mContext, quesBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return mQuesBeans.size();
    }


    class TopicPreviewHolder extends RecyclerView.ViewHolder {

        private ImageView ivQues;
        private TextView tvSort;

        public TopicPreviewHolder(@NonNull View itemView) {
            super(itemView);
            ivQues = itemView.findViewById(R.id.iv_ques);
            tvSort = itemView.findViewById(R.id.tv_sort);
        }

        public void bindData(final Context context, final TopicPreviewResponse.DataBean.QuesBean quesBean, final int position) {
            final boolean hasComplete = quesBean.isHasComplete();
            String sort = quesBean.getQueTitle();
            // Unlike the report adapter, no correctness is shown: a completed question gets the
            // completed shell, and any other gets the plain shell.
            ivQues.setImageResource(hasComplete ? R.drawable.student_icon_shell_complete : R.drawable.student_icon_shell);
            tvSort.setText(sort);
            // Completed titles use the list header colour, and unfinished ones use the emphasis
            // colour.
            tvSort.setTextColor(ContextCompat.getColor(context, hasComplete ? R.color.student_rapid_calc_list_header : R.color.color_font_emphasize));

            // Each bind replaces the previous listener, so a recycled holder reports the position
            // of its latest item.
            tvSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after binding still works; with none
                    // set, the tap is ignored.
                    if (mOnRecyclerItemClickListener != null) {
                        mOnRecyclerItemClickListener.onRecyclerItemClick(position);
                    }
                }
            });
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener mOnRecyclerItemClickListener) {
        this.mOnRecyclerItemClickListener = mOnRecyclerItemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int position);
    }
}
