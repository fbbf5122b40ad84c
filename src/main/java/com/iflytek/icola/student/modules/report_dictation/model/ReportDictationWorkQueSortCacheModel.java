/*
 * Holds a question count and a pass number. Each can be given at construction or set later.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

public class ReportDictationWorkQueSortCacheModel {
    private int quesCount;
    private int pass;
    public ReportDictationWorkQueSortCacheModel() {

    }

    /**
     * pass stays 0 here, as both fields do with the no-argument constructor.
     */
    public ReportDictationWorkQueSortCacheModel(int quesCount) {
        this.quesCount = quesCount;
    }
    public ReportDictationWorkQueSortCacheModel(int quesCount, int pass) {
        this.quesCount = quesCount;
        this.pass = pass;
    }

    public int getQuesCount() {
        return quesCount;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }
}
