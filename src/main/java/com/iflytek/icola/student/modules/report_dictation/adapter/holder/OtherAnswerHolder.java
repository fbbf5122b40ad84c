/*
 * Plain holder for an item view that needs no lookups and binds nothing beyond the base behaviour.
 */
package com.iflytek.icola.student.modules.report_dictation.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;

public class OtherAnswerHolder extends BaseHolder {
    public OtherAnswerHolder(@NonNull View itemView) {
        super(itemView);
    }
}
