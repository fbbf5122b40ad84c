/*
 * Shows the saved history login accounts in a RecyclerView and lets the user pick or delete one.
 * The list is read once from HistoryLoginAccountSp when the adapter is built. Each row shows the
 * account, or the phone for mobile logins, and the last row hides its divider. Deleting asks for
 * confirmation in a dialog, then removes the entry, writes the shorter list back to the same
 * store, updates the RecyclerView and tells the listener. A row tap is only forwarded to the
 * listener.
 */
package com.iflytek.icola.module_user_student.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.sp_iml.HistoryLoginAccountSp;
import com.iflytek.icola.module_user_student.login.vo.HistoryLoginAccount;
import com.iflytek.icola.student.R;

import java.util.List;

/**
 * 历史登录账号 adapter
 */
public class HistoryLoginAccountAdapter extends RecyclerView.Adapter<HistoryLoginAccountAdapter.HistoryLoginAccountViewHolder> {

    /**
     * Used to inflate rows, build the confirm dialog and create the preference store.
     */
    private Context mContext;
    /**
     * Loaded in the constructor and edited in place on delete; getItemCount treats null as zero
     * rows.
     */
    private List<HistoryLoginAccount> mHistoryLoginAccountList;
    /**
     * Optional; each callback is skipped while this is null.
     */
    private HistoryLoginAccountAdapterListener mHistoryLoginAccountAdapterListener;

    public HistoryLoginAccountAdapter(Context context) {
        mContext = context;
        mHistoryLoginAccountList = new HistoryLoginAccountSp(mContext).get();
    }

    @NonNull
    @Override
    public HistoryLoginAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryLoginAccountViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.student_item_history_login_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryLoginAccountViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return null == mHistoryLoginAccountList ? 0 : mHistoryLoginAccountList.size();
    }

    public interface HistoryLoginAccountAdapterListener {
        /**
         * Called after a delete has been saved, with the removed position and the list that no
         * longer holds that entry.
         */
        void onItemRemoved(int position, List<HistoryLoginAccount> historyLoginAccountList);

        /**
         * Called on a row tap with the row's bound position and its account.
         */
        void onItemClicked(int position, HistoryLoginAccount historyLoginAccount);
    }

    public void setHistoryLoginAccountAdapterListener(HistoryLoginAccountAdapterListener historyLoginAccountAdapterListener) {
        mHistoryLoginAccountAdapterListener = historyLoginAccountAdapterListener;
    }

    class HistoryLoginAccountViewHolder extends RecyclerView.ViewHolder {

        final TextView tvAccount;
        final View ivDelete;
        final View bottomLine;

        HistoryLoginAccountViewHolder(View itemView) {
            super(itemView);
            tvAccount = itemView.findViewById(R.id.tv_account);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        void bindData(int position) {
            // The position comes from onBindViewHolder and is captured by both click listeners
            // below, so rows must be rebound whenever earlier items are removed.
            final HistoryLoginAccount historyLoginAccount = mHistoryLoginAccountList.get(position);
            String userID = historyLoginAccount.getAccount();
            // For mobile logins the phone number is shown in place of the account.
            if (TextUtils.equals(historyLoginAccount.getLoginType(), UserInfoStudent.LOGIN_TYPE.MOBILE.getValue())) {
                userID = historyLoginAccount.getPhone();
            }
            tvAccount.setText(userID);

            // 最后一项不显示分割线
            boolean showBottomLine = position != getItemCount() - 1;
            // With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
            bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is removed unless the positive button of this dialog is pressed.
                    new CommonAlertDialog.Builder(mContext)
                            .setTitle(R.string.warm_hint)
                            .setMessage(R.string.student_delete_history_account_message)
                            .setNegativeText(R.string.cancel_text)
                            .setPositiveText(R.string.delete_str, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Skips the removal when the captured position no longer
                                    // indexes the list, for example position 2 once the list has
                                    // shrunk to 2 items.
                                    if (!CollectionUtil.isEmpty(mHistoryLoginAccountList) && position < mHistoryLoginAccountList.size()) {
                                        // With 4 items and position 1, the entry is removed, the
                                        // list drops to 3, and the range call rebinds the 2 items
                                        // now at 1 and 2 so their captured positions move down by
                                        // one.
                                        mHistoryLoginAccountList.remove(position);
                                        // 保存sp
                                        new HistoryLoginAccountSp(mContext).save(mHistoryLoginAccountList);
                                        // 刷新adapter
                                        notifyItemRemoved(position);
                                        // 重新绑定后续项，使其位置与列表一致
                                        notifyItemRangeChanged(position, getItemCount() - position);

                                        // The listener gets the same list instance the adapter
                                        // keeps, after it has already been saved.
                                        if (mHistoryLoginAccountAdapterListener != null) {
                                            mHistoryLoginAccountAdapterListener.onItemRemoved(position, mHistoryLoginAccountList);
                                        }
                                    }
                                }
                            }).build().show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position and account captured when this row was last bound.
                    if (mHistoryLoginAccountAdapterListener != null) {
                        mHistoryLoginAccountAdapterListener.onItemClicked(position, historyLoginAccount);
                    }
                }
            });
        }
    }
}
