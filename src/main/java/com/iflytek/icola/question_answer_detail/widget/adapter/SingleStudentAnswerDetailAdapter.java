/*
 * Drives a sticky-header RecyclerView of one student's answer detail. setData copies a list of
 * SingleAnswerModel rows and stores the student-entry flag, class id and work id. getItemViewType
 * hands each row's item type to onCreateViewHolder, which picks a matching holder class and
 * layout, and onBindViewHolder routes the model to that holder's bindData with the extra arguments
 * it needs. Title rows report themselves as sticky to StickHeaderDecoration through isStick.
 * setData must run before the list is shown, because getItemViewType and isStick read the row list
 * without a null check.
 */
package com.iflytek.icola.question_answer_detail.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.question_answer_detail.model.SingleAnswerModel;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerEmptyHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerNotDoHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerRightChoiceHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerRightFillingHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerRightJudgeHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerRightShortHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerTitleHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerWrongChoiceHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerWrongFillingHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerWrongJudgeHolder;
import com.iflytek.icola.question_answer_detail.widget.holder.StuAnswerWrongShortHolder;

import java.util.ArrayList;
import java.util.List;

public class SingleStudentAnswerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderDecoration.StickHeaderInterface{


    /**
     * Private copy of the rows filled by setData; it stays null until then, which getItemCount
     * reports as zero rows.
     */
    private List<SingleAnswerModel> mSingleAnswerModels;

    private LayoutInflater mLayoutInflater;
    /**
     * Used only when binding the short-answer holders; currentClassId and workId go only to the
     * wrong short-answer holder.
     */
    private boolean entryFromStudent;
    private String currentClassId;
    private String workId;
    private Context context;

    public SingleStudentAnswerDetailAdapter(Context mContext) {
        this.context=mContext;
        mLayoutInflater=LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with a fresh copy of datas, so later changes to the caller's list do not
     * reach the adapter. datas must not be null, because addAll on null throws. No notify call is
     * made here, so the caller has to refresh the RecyclerView afterwards.
     */
    public void setData(List<SingleAnswerModel> datas,boolean entryFromStudent, String currentClassId, String workId){

        mSingleAnswerModels=new ArrayList<>();
        mSingleAnswerModels.addAll(datas);
        this.entryFromStudent=entryFromStudent;
        this.currentClassId=currentClassId;
        this.workId=workId;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known item type gets its own holder class and layout; only the wrong short-answer
        // holder also receives the Context in its constructor.
        RecyclerView.ViewHolder holder=null;
        if (viewType == SingleAnswerModel.ITEM_TYPE_TITLE){
            holder=new StuAnswerTitleHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_title,parent,false));
        }else if (viewType == SingleAnswerModel.ITEM_TYPE_NOT_DO){
            holder = new StuAnswerNotDoHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_not_do,parent,false));
        }else if (viewType == SingleAnswerModel.ITEM_TYPE_EMPTY){
            holder = new StuAnswerEmptyHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_empty,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_RIGHT_CHOICE){
            holder = new StuAnswerRightChoiceHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_right_choice,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_RIGHT_FILLING){
            holder = new StuAnswerRightFillingHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_right_filling,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_RIGHT_JUDGE){
            holder = new StuAnswerRightJudgeHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_right_judge,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_RIGHT_SHORT){
            holder = new StuAnswerRightShortHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_right_short,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_WRONG_CHOICE){
            holder = new StuAnswerWrongChoiceHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_wrong_choice,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_WRONG_FILLING){
            holder = new StuAnswerWrongFillingHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_wrong_filling,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_WRONG_JUDGE){
            holder = new StuAnswerWrongJudgeHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_wrong_judge,parent,false));
        }else if (viewType == SingleAnswerModel.FIRST_ANSWER_WRONG_SHORT){
            holder = new StuAnswerWrongShortHolder(mLayoutInflater.inflate(R.layout.phcmn_single_student_answer_detail_wrong_short,parent,false),context);
        }else {
            holder = new StuAnswerEmptyHolder(mLayoutInflater.inflate(R.layout.phcmn_fragment_single_student_answer_detail_item_empty,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null row is skipped entirely, leaving whatever a recycled view last showed.
        SingleAnswerModel model=mSingleAnswerModels.get(position);

        if (model != null){
            // Title rows are bound whether or not they carry a question entry.
            if (holder instanceof StuAnswerTitleHolder){
                ((StuAnswerTitleHolder)holder).bindData(model);
            } else {
                // Question holders are bound only when the row has a question entry, and each gets
                // the extras it needs. For example, the filling and wrong-choice holders get the
                // Context, the right short-answer holder gets entryFromStudent, and the wrong
                // short-answer holder gets the entry flag plus the class and work ids.
                if (model.getQuesEntry() != null){
                    if (holder instanceof StuAnswerNotDoHolder){
                        ((StuAnswerNotDoHolder)holder).bindData(model);
                    }else if (holder instanceof StuAnswerRightChoiceHolder){
                        ((StuAnswerRightChoiceHolder)holder).bindData(model);
                    }else if(holder instanceof StuAnswerRightFillingHolder){
                        ((StuAnswerRightFillingHolder)holder).bindData(context,model);
                    } else if (holder instanceof StuAnswerRightJudgeHolder){
                        ((StuAnswerRightJudgeHolder)holder).bindData(model);
                    } else if (holder instanceof StuAnswerRightShortHolder){
                        ((StuAnswerRightShortHolder)holder).bindData(model,entryFromStudent);
                    }else if(holder instanceof StuAnswerWrongChoiceHolder){
                        ((StuAnswerWrongChoiceHolder)holder).bindData(context,model);
                    } else if (holder instanceof StuAnswerWrongFillingHolder){
                        ((StuAnswerWrongFillingHolder)holder).bindData(context,model);
                    } else if (holder instanceof StuAnswerWrongJudgeHolder){
                        ((StuAnswerWrongJudgeHolder)holder).bindData(model);
                    }else if(holder instanceof StuAnswerWrongShortHolder){
                        ((StuAnswerWrongShortHolder)holder).bindData(model,entryFromStudent,currentClassId,workId);
                    }
                }else {
                    // Without a question entry only the empty holder is bound, and it receives its
                    // position and the whole row list rather than a single model; any other holder
                    // type is left unbound in this case.
                    if (holder instanceof StuAnswerEmptyHolder){
                        ((StuAnswerEmptyHolder)holder).bindData(position,mSingleAnswerModels);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSingleAnswerModels == null ? 0 : mSingleAnswerModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is the key that onCreateViewHolder matches against the
        // SingleAnswerModel constants.
        return mSingleAnswerModels.get(position).getItemType();
    }

    /**
     * 是否吸顶
     */
    @Override
    public boolean isStick(int position) {

        // A row counts as sticky only when its item type equals the title type, so the decoration
        // pins title rows and nothing else.
        return mSingleAnswerModels.get(position).getItemType() == SingleAnswerModel.ITEM_TYPE_TITLE;
    }
}
