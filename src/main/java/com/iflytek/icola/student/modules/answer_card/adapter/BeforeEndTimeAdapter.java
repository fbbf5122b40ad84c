/*
 * Lists one student's answer card as a flat list of SingleAnswerModel rows, where each row's item
 * type picks its holder and layout. setData copies the given rows and getItemViewType returns each
 * row's type. onCreateViewHolder maps the type codes to the title, not-do, empty, choice, filling,
 * judge and short holders. onBindViewHolder then routes each row to its holder's bindData. Rows of
 * type 1010 are reported to StickHeaderDecoration as sticky headers through isStick.
 */
package com.iflytek.icola.student.modules.answer_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.widget.adapter.StickHeaderDecoration;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeChoiceHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeEmptyHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeFillingHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeJudgeHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeNotDoHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeShortHolder;
import com.iflytek.icola.student.modules.answer_card.holder.BeforeEndTimeTitleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 终止考试单个答题卡适配器
 */
public class BeforeEndTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderDecoration.StickHeaderInterface {

    private Context context;

    private List<SingleAnswerModel> mSingleAnswerModels;

    private final LayoutInflater mLayoutInflater;

    public BeforeEndTimeAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<SingleAnswerModel> data) {
        // Each call builds a new list, so later changes to the caller's list don't show here.
        // setData does not notify the adapter, so it must run before the RecyclerView asks for
        // items or be followed by a notify call.
        mSingleAnswerModels = new ArrayList<>();
        mSingleAnswerModels.addAll(data);
    }

    // viewType 取自 SingleAnswerModel.getItemType()
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any code without its own branch falls back to the empty holder, so an unknown type still
        // gets a view.
        if (viewType == 1010) {
            return new BeforeEndTimeTitleHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_title, parent, false));
        } else if (viewType == 1020) {
            return new BeforeEndTimeNotDoHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_not_do, parent, false));
        } else if (viewType == 1050) {
            return new BeforeEndTimeEmptyHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_empty, parent, false));
        } else if (viewType == 1031) {
            return new BeforeEndTimeChoiceHolder(mLayoutInflater.inflate(R.layout.student_fragment_answer_card_before_end_time_choice, parent, false));
        } else if (viewType == 1032) {
            return new BeforeEndTimeFillingHolder(mLayoutInflater.inflate(R.layout.student_fragment_answer_card_before_end_time_filling, parent, false));
        } else if (viewType == 1033) {
            return new BeforeEndTimeJudgeHolder(mLayoutInflater.inflate(R.layout.student_fragment_answer_card_before_end_time_judge, parent, false));
        } else if (viewType == 1034) {
            return new BeforeEndTimeShortHolder(mLayoutInflater.inflate(R.layout.student_fragment_answer_card_before_end_time_short, parent, false));
        } else {
            return new BeforeEndTimeEmptyHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleAnswerModel data = mSingleAnswerModels.get(position);
        // A null row binds nothing at that position.
        if (null == data) {
            return;
        }
        // Title rows bind whether or not a question entry exists. The typed holders bind only when
        // getQuesEntry() is non-null. The empty holder binds only when it is null, and it receives
        // its position and the full row list.
        if (holder instanceof BeforeEndTimeTitleHolder) {
            ((BeforeEndTimeTitleHolder) holder).bindData(data);
        } else if (null != data.getQuesEntry()) {
            if (holder instanceof BeforeEndTimeNotDoHolder) {
                ((BeforeEndTimeNotDoHolder) holder).bindData(data);
            } else if (holder instanceof BeforeEndTimeChoiceHolder) {
                ((BeforeEndTimeChoiceHolder) holder).bindData(context, data);
            } else if (holder instanceof BeforeEndTimeFillingHolder) {
                ((BeforeEndTimeFillingHolder) holder).bindData(context, data);
            } else if (holder instanceof BeforeEndTimeJudgeHolder) {
                ((BeforeEndTimeJudgeHolder) holder).bindData(data);
            } else if (holder instanceof BeforeEndTimeShortHolder) {
                ((BeforeEndTimeShortHolder) holder).bindData(data);
            }
        } else if (holder instanceof BeforeEndTimeEmptyHolder) {
            ((BeforeEndTimeEmptyHolder) holder).bindData(position, mSingleAnswerModels);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has run.
        return null == mSingleAnswerModels ? 0 : mSingleAnswerModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mSingleAnswerModels.get(position).getItemType();
    }

    @Override
    public boolean isStick(int pos) {
        // A row sticks as a header exactly when its type is 1010, the same code that builds the
        // title holder in onCreateViewHolder.
        return mSingleAnswerModels.get(pos).getItemType() == 1010;
    }

}
