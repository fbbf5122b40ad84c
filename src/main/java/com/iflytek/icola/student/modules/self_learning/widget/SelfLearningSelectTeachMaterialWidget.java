/*
 * Specializes the shared teaching-material picker for self-learning. After the parent's
 * initialization it posts a background change, and it asks for books filtered by both subject code
 * and work type.
 */
package com.iflytek.icola.student.modules.self_learning.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;
import com.iflytek.icola.teach_material.widget.SelectTeachingMaterialWidget;

/**
 * 选择教材的组件
 */
public class SelfLearningSelectTeachMaterialWidget extends SelectTeachingMaterialWidget {

    public SelfLearningSelectTeachMaterialWidget(Context context) {
        super(context);
    }

    public SelfLearningSelectTeachMaterialWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Posting defers the background change until the view's message queue runs it, which is
        // after the constructors have returned.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundResource(R.drawable.student_shape_self_learning_teach_material_bg);
            }
        });
    }

    /**
     * Reads the inherited mSubjectCode and mWorkType at call time, so both should be set before
     * the request is made; they are passed to the inherited presenter as they stand.
     */
    @Override
    public void requestGetAllBooks() {
        //请求教材时携带科目code和类型
        mGetAllBooksPresenter.getAllBooksNew(mSubjectCode, mWorkType);
    }
}
