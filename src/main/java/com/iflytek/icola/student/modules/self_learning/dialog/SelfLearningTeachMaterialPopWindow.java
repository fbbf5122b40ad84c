/*
 * Popup window of fixed height and full width that hosts the teach-material selection widget and
 * forwards calls to it. The constructor sizes the window, makes it focusable and dismissible by an
 * outside touch, and gives it a transparent background. It then inflates the layout and passes the
 * work type to the widget. requestAllBooks sets the subject code on the widget and then starts
 * loading books, while the other two methods pass their argument straight through. Each forwarding
 * method returns silently when the layout held no widget with that id.
 */
package com.iflytek.icola.student.modules.self_learning.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.widget.SelfLearningSelectTeachMaterialWidget;
import com.iflytek.icola.teach_material.widget.SelectTeachingMaterialWidget;

public class SelfLearningTeachMaterialPopWindow extends PopupWindow {

    private SelfLearningSelectTeachMaterialWidget mWidgetTeachMaterial;

    public SelfLearningTeachMaterialPopWindow(Context context, int workType) {
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_552));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated without a parent, so the layout's root size attributes are ignored and the
        // window size set above applies.
        View view = LayoutInflater.from(context).inflate(R.layout.student_popup_window_self_learning_teach_material, null);
        mWidgetTeachMaterial = view.findViewById(R.id.widget_teach_material);
        mWidgetTeachMaterial.setWorkType(workType);
        setContentView(view);
    }

    public void requestAllBooks(String subjectCode) {
        if (mWidgetTeachMaterial == null) {
            return;
        }
        mWidgetTeachMaterial.setSubjectCode(subjectCode);
        mWidgetTeachMaterial.getAllBooks();
    }

    public void updateSelectBookCode(String bookCode) {
        if (mWidgetTeachMaterial == null) {
            return;
        }
        mWidgetTeachMaterial.setCurrentSelectBookCode(bookCode);
    }

    public void setSelectTeachingMaterialListener(SelectTeachingMaterialWidget.SelectTeachingMaterialListener selectTeachingMaterialListener) {
        if (mWidgetTeachMaterial == null) {
            return;
        }
        mWidgetTeachMaterial.setSelectTeachingMaterialListener(selectTeachingMaterialListener);
    }
}
