/*
 * Shows a list of ErrorType names as toggleable tags in a RecyclerView and reports which ones the
 * user picked. A SparseBooleanArray keyed by position holds the checked state. updateData replaces
 * the list and resets every entry to false. Each click flips the entry at the holder's position
 * and redraws all rows, and getAllCheckErrorTypes walks the list in order to collect the checked
 * items.
 */
package com.iflytek.icola.student.modules.feedback.picadapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.model.ErrorType;

import java.util.ArrayList;
import java.util.List;

public class ErrorTypeAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is 0 until updateData supplies data; the list given there is
     * kept by reference.
     */
    private List<ErrorType> errTypes = new ArrayList<>();
    private Context context;

    public ErrorTypeAdapter(Context context) {
        this.context = context;
        initCheckStatus();
    }

    /**
     * Field initializers run before the constructor body, so this array already exists when the
     * constructor calls initCheckStatus even though it is declared further down.
     */
    SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    private void initCheckStatus() {
        // Clears first so entries from a longer previous list don't linger; with an empty list the
        // array ends up empty.
        sparseBooleanArray.clear();
        if (errTypes != null && errTypes.size() > 0) {
            for (int i = 0; i < errTypes.size(); i++) {
                sparseBooleanArray.put(i, false);
            }
        }
    }

    /**
     * A null list is ignored, leaving the current items and their checked state untouched.
     */
    public void updateData(List<ErrorType> data) {
        if (data == null) {
            return;
        }

        this.errTypes = data;
        initCheckStatus();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.student_item_resource_error_errortype, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((DataHolder) holder).bind(errTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return errTypes == null ? 0 : errTypes.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        public void bind(ErrorType errorType) {
            textView.setText(errorType.getName());
            // Positions with no entry read as false, so they draw in the unchecked style.
            if (sparseBooleanArray.get(getAdapterPosition())) {
                textView.setBackgroundResource(R.drawable.bg_round_solid_blue);
                textView.setTextColor(context.getResources().getColor(R.color.common_blue));
            } else {  //未选中
                textView.setTextColor(context.getResources().getColor(R.color.text_content));
                textView.setBackgroundResource(R.drawable.bg_round_stock_dc);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer tied
                    // to an adapter item, so the tap is ignored then.
                    if (getAdapterPosition() != -1) {

                        if (sparseBooleanArray.get(getAdapterPosition())) {
                            sparseBooleanArray.put(getAdapterPosition(),false);
                        } else {
                            sparseBooleanArray.put(getAdapterPosition(),true);
                        }

                        // Rebinds every row rather than only this one; bind reads the array again,
                        // so the clicked tag redraws in its new colours.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /*
    获取全部选中项目
     */
    public List<ErrorType> getAllCheckErrorTypes() {
        // Returns null instead of a list when the state map and the data differ in size; after
        // updateData they match, e.g. 3 items give 3 entries.
        if (sparseBooleanArray == null || errTypes == null || sparseBooleanArray.size() != errTypes.size()) {
            return null;
        }

        List<ErrorType> list = new ArrayList<>();
        // Example: items A, B, C with B tapped once give [B]; tapping B twice gives an empty list.
        for (int i = 0; i < errTypes.size(); i++) {
            if (sparseBooleanArray.get(i)) {
                list.add(errTypes.get(i));
            }
        }

        return list;
    }


}
