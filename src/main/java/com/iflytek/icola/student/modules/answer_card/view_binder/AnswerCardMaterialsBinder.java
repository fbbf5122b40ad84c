/*
 * Binds the study-materials row: it shows the material count formatted into a string resource and
 * makes the whole row a tap target that calls the listener's click. The text is resolved through
 * the Context passed to the constructor, not the item view's own context.
 */
package com.iflytek.icola.student.modules.answer_card.view_binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardMaterialModel;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerCardMaterialsBinder extends ItemViewBinder<AnswerCardMaterialModel, AnswerCardMaterialsBinder.ViewHolder> {
    private Context mContext;
    private OnClickGo2LookMaterialListener mOnClickGo2LookMaterialListener;

    public AnswerCardMaterialsBinder(Context context, OnClickGo2LookMaterialListener onClickGo2LookMaterialListener) {
        this.mContext = context;
        this.mOnClickGo2LookMaterialListener = onClickGo2LookMaterialListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_answer_card_material, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerCardMaterialModel item) {
        holder.bindData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMaterialCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvMaterialCount = itemView.findViewById(R.id.learn_material_count);
        }

        public void bindData(AnswerCardMaterialModel model) {
            // The model's count is inserted into the material_count string as its format argument.
            tvMaterialCount.setText(mContext.getString(R.string.material_count, model.getCount()));
            // The whole row view is the tap target. The listener is read at tap time, so one set
            // later through the setter also applies to rows already bound, and a null listener
            // makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickGo2LookMaterialListener != null) {
                        mOnClickGo2LookMaterialListener.click();
                    }
                }
            });
        }
    }

    public void setmOnClickGo2LookMaterialListener(OnClickGo2LookMaterialListener onClickGo2LookMaterialListener) {
        this.mOnClickGo2LookMaterialListener = onClickGo2LookMaterialListener;
    }

    /**
     * 点击听课资料
     */

    public interface OnClickGo2LookMaterialListener {
        void click();
    }
}
