/*
 * Pairs a chosen pass with a write type for reuse. The pass can change later, but the write type
 * is fixed when the object is built.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

public class ReportDictationChoosePassCacheModel {
    private int choosePass;
    private int writeType;

    public ReportDictationChoosePassCacheModel(int choosePass, int writeType) {
        this.choosePass = choosePass;
        this.writeType = writeType;
    }

    public int getChoosePass() {
        return choosePass;
    }

    /**
     * No setter exists, so a new object is needed to change the write type.
     */
    public int getWriteType() {
        return writeType;
    }

    public void setChoosePass(int choosePass) {
        this.choosePass = choosePass;
    }
}
