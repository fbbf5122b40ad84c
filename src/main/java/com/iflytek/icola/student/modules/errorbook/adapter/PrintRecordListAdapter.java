/*
 * Binds a list of print-record beans into RecyclerView rows, each holding an ErrorQuesResultWidget
 * that shows one bean. A full bind gives the widget its bean, its view status and a callback. That
 * callback forwards the widget's clickItem and setSelect taps, with the row position, to the
 * OnClickCallBack registered through setCallBack. A partial bind carrying the "viewStatus" payload
 * refreshes only the view status, leaving the data and callback as they were. The adapter keeps
 * the caller's list reference rather than a copy, so changes the caller makes show up on the next
 * bind.
 */
package com.iflytek.icola.student.modules.errorbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;
import com.iflytek.icola.student.modules.errorbook.widget.ErrorQuesResultWidget;

import java.util.List;

public class PrintRecordListAdapter extends RecyclerView.Adapter<PrintRecordListAdapter.PrintRecordListHolder> {

    /**
     * Payload tag checked by the three-argument onBindViewHolder; only the first payload in the
     * list is compared with it.
     */
    public static final String UPDATE_VISIBLE_HIDE = "viewStatus";

    private Context mContext;
    private List<PrintRecordListResponse.DataBean> recordList;
    private OnClickCallBack mCallBack;

    public PrintRecordListAdapter(Context context, List<PrintRecordListResponse.DataBean> printRecordList) {
        this.mContext = context;
        this.recordList = printRecordList;
    }

    /**
     * Replaces the context and list without notifying the adapter, so rows keep their old content
     * until the caller triggers a RecyclerView notify call.
     */
    public void updateData(Context context, List<PrintRecordListResponse.DataBean> printRecordList) {
        this.mContext = context;
        this.recordList = printRecordList;
    }

    @NonNull
    @Override
    public PrintRecordListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_error_ques_export_result, parent, false);
        return new PrintRecordListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrintRecordListHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PrintRecordListHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base class routes to the two-argument onBindViewHolder, so the row
        // gets a full bindData; a payload whose first entry is not the tag leaves the row
        // untouched.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            String tag = payloads.get(0).toString();
            if (TextUtils.equals(UPDATE_VISIBLE_HIDE, tag)) {
                holder.bindStatus(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(recordList);
    }

    class PrintRecordListHolder extends RecyclerView.ViewHolder {

        final ErrorQuesResultWidget errorQuesResultWidget;

        PrintRecordListHolder(@NonNull View itemView) {
            super(itemView);
            errorQuesResultWidget = itemView.findViewById(R.id.error_ques_result_view);
        }

        /**
         * The position is captured at bind time, so the callbacks report the index the row had at
         * its last full bind.
         */
        public void bindData(final int position) {
            PrintRecordListResponse.DataBean dataBean = recordList.get(position);
            bindStatus(position);
            errorQuesResultWidget.setData(dataBean);
            errorQuesResultWidget.setCallBack(new ErrorQuesResultWidget.CallBack() {
                @Override
                public void clickItem() {
                    if (mCallBack != null) {
                        mCallBack.clickItem(position);
                    }
                }

                @Override
                public void setSelect() {
                    if (mCallBack != null) {
                        mCallBack.setSelect(position);
                    }
                }
            });
        }

        /**
         * Shared by full and partial binds, so a status-only refresh reads the same bean the full
         * bind used.
         */
        private void bindStatus(int position) {
            PrintRecordListResponse.DataBean dataBean = recordList.get(position);
            errorQuesResultWidget.setViewStatus(dataBean);
        }

    }

    public void setCallBack(OnClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OnClickCallBack {
        void clickItem(int position);

        void setSelect(int position);
    }

}
