/*
 * Binds a fill-in-the-blank question row: a number label, a divider under the last question of
 * each type, and a nested list with one SingleBlankSpaceView per blank in the BlankSpaceModel.
 * Each bind creates a fresh inner adapter over that model. When a blank reports an edit, the inner
 * holder writes the returned blank into the model's list at its position. It then passes the
 * question id, that whole list and the position to the outer listener.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.view.SingleBlankSpaceView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.BlankSpaceModel;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardFillBlankViewBinder extends ItemViewBinder<BlankSpaceModel, AnswerCardFillBlankViewBinder.ViewHolder> {
    private OnClickQuesItemListener mOnClickQuesItemListener;

    public AnswerCardFillBlankViewBinder(OnClickQuesItemListener onClickQuesItemListener) {
        this.mOnClickQuesItemListener = onClickQuesItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_answer_card_fill_blank, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlankSpaceModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the item view, so the inner adapter can be built without the binder holding a
         * Context.
         */
        private final Context context;
        private final TextView tvNumber;
        private final View viewLine;
        private RecyclerView rvFillBlank;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tvNumber = itemView.findViewById(R.id.tv_number);
            rvFillBlank = itemView.findViewById(R.id.rv_fill_blank);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void bindData(BlankSpaceModel blankSpaceModel) {
            viewLine.setVisibility(blankSpaceModel.isEveryQueTypeLastPosition() ? View.VISIBLE : View.GONE);
            tvNumber.setText(blankSpaceModel.getNumber());
            // A new adapter is made per bind, so a recycled row is always built from the blanks of
            // the question it now shows.
            FillBlankAdapter fillBlankAdapter = new FillBlankAdapter(context, blankSpaceModel);
            rvFillBlank.setAdapter(fillBlankAdapter);
        }

        class FillBlankAdapter extends RecyclerView.Adapter<FillBlankAdapter.FillBlankViewHolder> {
            private Context mContext;
            private BlankSpaceModel mBlankSpaceModel;

            public FillBlankAdapter(Context context, BlankSpaceModel blankSpaceModel) {
                mContext = context;
                mBlankSpaceModel = blankSpaceModel;
            }

            /**
             * Swaps in another question and redraws all of its blanks in one pass.
             */
            public void updateData(Context context, BlankSpaceModel blankSpaceModel) {
                mContext = context;
                mBlankSpaceModel = blankSpaceModel;
                notifyDataSetChanged();
            }

            @Override
            public FillBlankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_layout_answer_card_fill_blank_item, parent, false);
                return new FillBlankViewHolder(root);
            }

            @Override
            public void onBindViewHolder(FillBlankViewHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                // One inner row per single-blank entry of the current model.
                return CollectionUtil.size(mBlankSpaceModel.getSingleBlankSpaceModels());
            }

            class FillBlankViewHolder extends RecyclerView.ViewHolder {
                private final SingleBlankSpaceView singleBlankSpaceView;

                public FillBlankViewHolder(View itemView) {
                    super(itemView);
                    singleBlankSpaceView = itemView.findViewById(R.id.single_blank_view);
                }

                public void bindData(int position) {
                    // The list is fetched again on every bind, so the row reads the model's
                    // current entries.
                    List<SingleBlankSpaceModel> singleBlankSpaceModels = mBlankSpaceModel.getSingleBlankSpaceModels();
                    singleBlankSpaceView.initData(singleBlankSpaceModels.get(position), mBlankSpaceModel.isShowBlankName(), false);
                    singleBlankSpaceView.setOnClickQuesItemListener(new SingleBlankSpaceView.OnClickQuesItemListener() {
                        @Override
                        public void clickQuesItem(SingleBlankSpaceModel singleBlankSpaceModel) {
                            // The position is the one captured when this holder was bound. The
                            // entry at that index is replaced before the listener is called, so
                            // the listener sees the list with the edit applied. For example,
                            // editing the second blank replaces index 1 and reports position 1.
                            singleBlankSpaceModels.set(position,singleBlankSpaceModel);
                            if (mOnClickQuesItemListener != null) {
                                // The outer binder's listener field is read at click time, so a
                                // listener set later through the setter is used here too.
                                mOnClickQuesItemListener.clickQuesItem(mBlankSpaceModel.getQueId(), singleBlankSpaceModels,position);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnClickQuesItemListener(OnClickQuesItemListener onClickQuesItemListener) {
        this.mOnClickQuesItemListener = onClickQuesItemListener;
    }

    /**
     * 点击对应的小题事件
     */

    public interface OnClickQuesItemListener {
        /**
         * queId identifies the question, the list holds all of its blanks, and position is the
         * index of the edited blank.
         */
        void clickQuesItem(int queId, List<SingleBlankSpaceModel> singleBlankSpaceModels, int position);
    }
}
