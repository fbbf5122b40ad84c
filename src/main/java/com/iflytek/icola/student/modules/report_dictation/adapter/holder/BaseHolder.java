/*
 * Base list holder for the dictation report screen: a typed view lookup on the item view and a
 * bindData that does nothing unless a subclass overrides it.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter.holder;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * T comes from the assignment target, so a wrong declared type fails with ClassCastException
     * at that assignment; an id not present under the item view gives null.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public void bindData( Object item, int position){

    }
}
