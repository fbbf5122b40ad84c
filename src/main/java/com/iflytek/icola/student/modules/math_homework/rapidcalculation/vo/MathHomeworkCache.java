/*
 * Pairs a homework id with its list of MathPicModel entries. Both are set once in the constructor,
 * there are no setters, and the getters return the stored references.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo;

import com.iflytek.icola.module_math.modules.auto_assess.model.MathPicModel;

import java.util.List;

public class MathHomeworkCache {

    private String mHomeworkId;

    private List<MathPicModel> mMathPics;

    public MathHomeworkCache(String HomeworkId, List<MathPicModel> mathPics) {
        this.mHomeworkId = HomeworkId;
        this.mMathPics = mathPics;
    }

    public String getHomeworkId() {
        return mHomeworkId;
    }

    public List<MathPicModel> getMathPics() {
        return mMathPics;
    }
}
