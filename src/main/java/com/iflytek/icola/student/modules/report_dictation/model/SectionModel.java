/*
 * Groups a list of small-question beans with a list of URLs and makes them Parcelable, so a
 * section can travel in an Intent or Bundle. writeToParcel and the Parcel constructor handle the
 * same two fields in the same order.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

import java.util.List;

public class SectionModel implements Parcelable {
    private List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> littleQuesDataBeans;
    private List<String> urlList;

    public SectionModel() {

    }

    /**
     * Must read in the order writeToParcel writes, beans first and then strings; swapping either
     * side would misread the parcel.
     */
    protected SectionModel(Parcel in) {
        littleQuesDataBeans = in.createTypedArrayList(ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean.CREATOR);
        urlList = in.createStringArrayList();
    }

    public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>() {
        @Override
        public SectionModel createFromParcel(Parcel in) {
            return new SectionModel(in);
        }

        @Override
        public SectionModel[] newArray(int size) {
            return new SectionModel[size];
        }
    };

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> getLittleQuesDataBeans() {
        return littleQuesDataBeans;
    }

    public void setLittleQuesDataBeans(List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> littleQuesDataBeans) {
        this.littleQuesDataBeans = littleQuesDataBeans;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a negative length, which the typed-list readers turn back into
        // null, so unset fields stay null after the round trip.
        dest.writeTypedList(littleQuesDataBeans);
        dest.writeStringList(urlList);
    }
}
