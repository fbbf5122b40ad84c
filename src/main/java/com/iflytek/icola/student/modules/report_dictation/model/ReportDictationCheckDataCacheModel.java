/*
 * Keeps in memory the state of one checking screen: the prepared data bean, the list of check
 * items, the section, whether the item is chosen, how many items are chosen, and the time spent.
 * All values are set from outside. The class does not check that chooseItemCount matches the list
 * or isChoose.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

import java.util.List;

public class ReportDictationCheckDataCacheModel {
    private ReportDictationPrepareResponse.DataBean mDataBean;
    private List<DictationCheckModel> mDictationCheckModels;
    private SectionModel sectionModel;
    private boolean isChoose;
    private int chooseItemCount;
    private int costTime;

    public ReportDictationCheckDataCacheModel() {

    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through the getter.
     */
    public ReportDictationCheckDataCacheModel(List<DictationCheckModel> dictationCheckModels) {
        this.mDictationCheckModels = dictationCheckModels;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public ReportDictationPrepareResponse.DataBean getmDataBean() {
        return mDataBean;
    }

    public void setmDataBean(ReportDictationPrepareResponse.DataBean mDataBean) {
        this.mDataBean = mDataBean;
    }

    public SectionModel getSectionModel() {
        return sectionModel;
    }

    public void setSectionModel(SectionModel sectionModel) {
        this.sectionModel = sectionModel;
    }

    public List<DictationCheckModel> getmDictationCheckModels() {
        return mDictationCheckModels;
    }

    /**
     * Writes the same field as setmDictationCheckModels, so either setter replaces the list the
     * other set.
     */
    public void setDictationCheckModels(List<DictationCheckModel> dictationCheckModels) {
        mDictationCheckModels = dictationCheckModels;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Same effect as setDictationCheckModels.
     */
    public void setmDictationCheckModels(List<DictationCheckModel> mDictationCheckModels) {
        this.mDictationCheckModels = mDictationCheckModels;
    }

    public int getChooseItemCount() {
        return chooseItemCount;
    }

    public void setChooseItemCount(int chooseItemCount) {
        this.chooseItemCount = chooseItemCount;
    }
}
