/*
 * Base RecyclerView adapter for the small questions of an answer card. Each row's view type comes
 * from the model's isDoNot flag. Those rows share one inflated layout that shows only the question
 * number. Every other row is created and bound by the subclass through onCreateQuesViewHolder and
 * onBindQuesViewHolder. Subclasses read the list and the change listener from the protected
 * fields.
 */
package com.iflytek.icola.answer_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.inter.ISmallQuesList;
import com.iflytek.icola.answer_card.model.BaseSmallQuesModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public abstract class BaseSmallQuesListAdapter<T extends BaseSmallQuesModel, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ISmallQuesList {
    private static final int NOT_DO_TYPE = 0;
    private static final int DO_TYPE = 1;

    protected Context mContext;
    protected List<T> mSmallQuesModelList;
    /**
     * Null until setContentChangeNotifyListener is called. Subclasses check for null before
     * handing it to their row views.
     */
    protected ContentChangeNotifyListener mContentChangeNotifyListener;

    public BaseSmallQuesListAdapter(Context mContext, List<T> mSmallQuesModelList) {
        this.mContext = mContext;
        this.mSmallQuesModelList = mSmallQuesModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // onBindViewHolder checks the flag again instead of using the holder's type. If a model's
        // isDoNot changes without a notify between create and bind, the cast there would not match
        // the holder.
        if (mSmallQuesModelList.get(position).isDoNot()) {
            return NOT_DO_TYPE;
        } else {
            return DO_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NOT_DO_TYPE) {
            return new NotDoQuesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_answer_card_notdo_ques_layout, parent, false));
        } else {
            return onCreateQuesViewHolder(parent);
        }
    }

    protected abstract V onCreateQuesViewHolder(@NonNull ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mSmallQuesModelList.get(position).isDoNot()) {
            ((NotDoQuesViewHolder) holder).bindData(position);
        } else {
            // The cast holds because holders that are not NotDoQuesViewHolder come from
            // onCreateQuesViewHolder, which returns V.
            onBindQuesViewHolder((V) holder, position);
        }

    }

    protected abstract void onBindQuesViewHolder(@NonNull V holder, int position);

    /**
     * Rows already on screen get the listener only when they are bound again.
     */
    public void setContentChangeNotifyListener(ContentChangeNotifyListener mContentChangeNotifyListener) {
        this.mContentChangeNotifyListener = mContentChangeNotifyListener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mSmallQuesModelList);
    }


    /**
     * As an inner class, it reads the adapter's current list at bind time rather than keeping a
     * model of its own.
     */
    class NotDoQuesViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvQuesTitle;

        private NotDoQuesViewHolder(View itemView) {
            super(itemView);
            mTvQuesTitle = itemView.findViewById(R.id.tv_small_que_title);
        }

        void bindData(int position) {
            BaseSmallQuesModel baseSmallQuesModel = mSmallQuesModelList.get(position);
            mTvQuesTitle.setText(String.valueOf(baseSmallQuesModel.getQueNum()));
        }
    }

    public interface ContentChangeNotifyListener {
        void onChangeNotify();
    }

}
