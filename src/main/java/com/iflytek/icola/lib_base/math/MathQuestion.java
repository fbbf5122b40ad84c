/*
 * Holds the content parts of a formula question and counts, once at construction, how many of
 * those parts are blanks.
 */
package com.iflytek.icola.lib_base.math;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 公式题
 */
public final class MathQuestion {
    /**
     * A separate list from the caller's; getContents returns it live, so edits made through it do
     * not update mBlankCount.
     */
    private List<IMathContent> mContents = new ArrayList<>();
    private int mBlankCount;

    public <T extends IMathContent> MathQuestion(@NonNull List<T> contents) {
        // A null or empty argument leaves the list empty, and the blank count stays 0.
        if (CollectionUtil.isEmpty(contents)) {
            //可以为空
        } else {
            mContents.addAll(contents);
        }
        mBlankCount = 0;
        if (!CollectionUtil.isEmpty(mContents)) {
            // For parts [text, blank, text, blank] the count ends at 2.
            for (IMathContent content : mContents) {
                if (content.isMathBlank()) {
                    mBlankCount++;
                }
            }
        }
    }

    public List<IMathContent> getContents() {
        return mContents;
    }

    public int getBlankCount() {
        return mBlankCount;
    }
}
