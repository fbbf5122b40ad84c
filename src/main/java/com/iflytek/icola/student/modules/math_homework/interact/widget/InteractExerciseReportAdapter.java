/*
 * Binds the questions of an exercise report to RecyclerView rows, each showing a shell icon and
 * the question title. The caller builds the adapter with the openAnswer flag, passes the list
 * through setAdapterData and may register a click listener. onBindViewHolder then hands each
 * non-null item to the inner holder, which reads the adapter's openAnswer and listener fields
 * directly to pick the icon and forward taps.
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
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseReportResponse;

import java.util.List;

public class InteractExerciseReportAdapter extends RecyclerView.Adapter<InteractExerciseReportAdapter.TopicPreviewHolder> {
    private List<InteractExerciseReportResponse.DataBean.QuesBean> mQuesBeans;
    private Context mContext;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    /**
     * Fixed at construction; when false, every row shows the plain shell and no correctness is
     * revealed.
     */
    private boolean openAnswer;

    public InteractExerciseReportAdapter(Context context, boolean openAnswer) {
        mContext = context;
        this.openAnswer = openAnswer;
    }

    /**
     * Keeps the caller's list reference without notifying the RecyclerView. It must be set before
     * the first layout because getItemCount calls size on it, and later changes appear only after
     * the caller refreshes the adapter.
     */
    public void setAdapterData(List<InteractExerciseReportResponse.DataBean.QuesBean> questionList) {
        mQuesBeans = questionList;
    }

    @NonNull
    @Override
    public TopicPreviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_layout_interact_exercise_home_report_item, viewGroup, false);
        return new TopicPreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicPreviewHolder holder, int position) {
        InteractExerciseReportResponse.DataBean.QuesBean quesBean = mQuesBeans.get(position);
        // Null entries are not bound.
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
        private View reviseSign; // 标记下是否是订正后的结果

        public TopicPreviewHolder(@NonNull View itemView) {
            super(itemView);
            ivQues = itemView.findViewById(R.id.iv_ques);
            tvSort = itemView.findViewById(R.id.tv_sort);
            reviseSign = itemView.findViewById(R.id.re_revise);
        }

        public void bindData(final Context context, final InteractExerciseReportResponse.DataBean.QuesBean quesBean, final int position) {
            final boolean hasComplete = quesBean.isHasComplete();
            String sort = quesBean.getQueTitle();

            // There are three outcomes: openAnswer false gives the plain shell; a revise status of
            // 3 uses the revised correctness and shows the revise mark; any other status uses the
            // original correctness and hides the mark.
            if (!openAnswer) {
                // 如果不允许批改，直接显示壳
                reviseSign.setVisibility(View.GONE);
                ivQues.setImageResource(R.drawable.student_icon_shell);
            } else {
                if (quesBean.getReviseStatus() == 3) {
                    // 已经订正，就使用订正后的答案
                    reviseSign.setVisibility(View.VISIBLE);
                    ivQues.setImageResource(quesBean.isReviseRightFlag() ? R.drawable.student_icon_shell_complete_right : R.drawable.student_icon_shell_complete_error);
                } else {
                    reviseSign.setVisibility(View.GONE);
                    ivQues.setImageResource(quesBean.isRightFlag() ? R.drawable.student_icon_shell_complete_right : R.drawable.student_icon_shell_complete_error);
                }
            }
            tvSort.setText(sort);
            // Completion only changes the title colour here, not the icon.
            tvSort.setTextColor(ContextCompat.getColor(context, hasComplete ? R.color.student_rapid_calc_list_header : R.color.color_font_emphasize));

            tvSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one registered after binding still
                    // receives clicks. The position reported is the one captured at bind time, and
                    // only the title text is clickable.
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
