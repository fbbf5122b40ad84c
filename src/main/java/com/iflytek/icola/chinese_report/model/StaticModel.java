/*
 * Holds one category of pronunciation analysis: a reason code for initial consonants, finals or
 * tones, the list of items judged wrong, and per-item solution beans with spell and content text.
 * It can travel through a Parcel, with the constructor reading fields in the same order that
 * writeToParcel writes them. It can also be cloned, with its solution beans copied one by one. The
 * widgets sort models by reasonCode and pick their messages through the is* checks.
 */
package com.iflytek.icola.chinese_report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StaticModel implements Parcelable, Cloneable{

    /**
     * Codes 1 to 3 are the values the is* checks compare against. Because they ascend, they also
     * set the order the widgets sort into: consonant, then finals, then tone.
     */
    private static final int INITIAL_CONSONANT = 1;//声母标记
    private static final int FINALS = 2;//韵母标记
    private static final int TONE = 3;//声调标记

    /**
     * Any value other than 1 to 3 makes all three is* checks false.
     */
    private int reasonCode;
    private List<String> reasonWhat;
    private List<ReasonSolveBean> reasonSolve;

    /**
     * The read order must match writeToParcel exactly (int, string list, typed list), or the
     * fields are read from the wrong positions. A null list written by writeStringList or
     * writeTypedList comes back as null.
     */
    protected StaticModel(Parcel in) {
        reasonCode = in.readInt();
        reasonWhat = in.createStringArrayList();
        reasonSolve = in.createTypedArrayList(ReasonSolveBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reasonCode);
        dest.writeStringList(reasonWhat);
        dest.writeTypedList(reasonSolve);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public boolean isInitialConsonant(){
        return reasonCode == INITIAL_CONSONANT;
    }

    public boolean isFinals(){
        return reasonCode == FINALS;
    }

    public boolean isTone(){
        return reasonCode == TONE;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public List<String> getReasonWhat() {
        return reasonWhat;
    }

    public void setReasonWhat(List<String> reasonWhat) {
        this.reasonWhat = reasonWhat;
    }

    public List<ReasonSolveBean> getReasonSolve() {
        return reasonSolve;
    }

    public void setReasonSolve(List<ReasonSolveBean> reasonSolve) {
        this.reasonSolve = reasonSolve;
    }

    /**
     * One solution entry. It is parcelled as spell followed by content, the same order its Parcel
     * constructor reads.
     */
    public static class ReasonSolveBean implements Parcelable, Cloneable{

        private String spell;
        private String content;

        protected ReasonSolveBean(Parcel in) {
            spell = in.readString();
            content = in.readString();
        }

        public static final Creator<ReasonSolveBean> CREATOR = new Creator<ReasonSolveBean>() {
            @Override
            public ReasonSolveBean createFromParcel(Parcel in) {
                return new ReasonSolveBean(in);
            }

            @Override
            public ReasonSolveBean[] newArray(int size) {
                return new ReasonSolveBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(spell);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * super.clone copies both String references, which is enough because strings are
         * immutable. The catch can only trigger if Cloneable is removed, and then null is
         * returned.
         */
        @Override
        public ReasonSolveBean clone() {
            ReasonSolveBean reasonSolveBean = null;
            try {
                reasonSolveBean = (ReasonSolveBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return reasonSolveBean;
        }
    }

    public static final Creator<StaticModel> CREATOR = new Creator<StaticModel>() {
        @Override
        public StaticModel createFromParcel(Parcel in) {
            return new StaticModel(in);
        }

        @Override
        public StaticModel[] newArray(int size) {
            return new StaticModel[size];
        }
    };

    /**
     * super.clone shares every field, so reasonSolve is replaced with a new list of cloned beans.
     * reasonWhat still points at the original's list, so a change made through one model shows in
     * the other. reasonSolve must not be null here, because the loop iterates it.
     */
    @Override
    public StaticModel clone() {
        StaticModel staticModel = null;
        try {
            staticModel = (StaticModel) super.clone();

            List<ReasonSolveBean> msolve = new ArrayList<>();
            for (ReasonSolveBean reasonSolveBean : reasonSolve) {
                msolve.add(reasonSolveBean.clone());
            }
            staticModel.setReasonSolve(msolve);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return staticModel;
    }
}
