/*
 * Lists the students of a class-circle post, one row per StuBean showing only its user name. The
 * list passed to the constructor is kept by reference and read by position at bind time; no method
 * replaces it, so changes must be made to that same list and signalled to the RecyclerView by the
 * caller.
 */
package com.iflytek.icola.class_circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class WatchInfoAdapter extends RecyclerView.Adapter<WatchInfoAdapter.WatchInfoViewHolder> {

    private Context mContext;
    private List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> mStuList;

    public WatchInfoAdapter(Context context, List<GetClassCircleListResponse.DataBean.DataBeanX.StuBean> stuList) {
        mContext = context;
        mStuList = stuList;
    }

    @NonNull
    @Override
    public WatchInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WatchInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_class_circle_watch_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WatchInfoViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the student list via CollectionUtil.
        return CollectionUtil.size(mStuList);
    }

    class WatchInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStuName;


        WatchInfoViewHolder(View itemView) {
            super(itemView);
            tvStuName = itemView.findViewById(R.id.tv_stu_name);
        }

        void bindData(int position) {
            // Positions index the student list directly; there are no header or footer rows.
            GetClassCircleListResponse.DataBean.DataBeanX.StuBean stuBean = mStuList.get(position);
            tvStuName.setText(stuBean.getUsername());
        }
    }


}
