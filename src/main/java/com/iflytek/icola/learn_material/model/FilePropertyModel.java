/*
 * A plain holder for a type resource id and an end count. Each getter and setter reads or writes
 * its field directly, with no checks.
 */
package com.iflytek.icola.learn_material.model;

public class FilePropertyModel {

    private int typeResId;
    private int endCount;

    public int getTypeResId() {
        return typeResId;
    }

    public void setTypeResId(int typeResId) {
        this.typeResId = typeResId;
    }

    public int getEndCount() {
        return endCount;
    }

    public void setEndCount(int endCount) {
        this.endCount = endCount;
    }
}
