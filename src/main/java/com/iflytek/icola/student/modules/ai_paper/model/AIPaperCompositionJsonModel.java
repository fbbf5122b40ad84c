/*
 * Carries a composition the student is about to submit; callers fill it through setters, and Gson
 * turns it into JSON, which is also the single string that crosses a parcel. Source and Info have
 * setters but no getters, so their values are read back only through serialization. A Source holds
 * a sort value, a picture URL and an Info holding two numbers.
 */
package com.iflytek.icola.student.modules.ai_paper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A composition as submitted (sent as JSON): title, text, the grading standard and composition
 * set, how the text was entered (0 typed or photographed, 1 spoken) and the photographed pages.
 */
public class AIPaperCompositionJsonModel implements Parcelable {
    public static final Creator<AIPaperCompositionJsonModel> CREATOR = new Creator<AIPaperCompositionJsonModel>() {
        @Override
        public AIPaperCompositionJsonModel createFromParcel(Parcel in) {
            // Parsing fills every field by name, including the resources list and each Source's
            // Info, because Gson reads and writes private fields directly.
            return new Gson().fromJson(in.readString(), AIPaperCompositionJsonModel.class);
        }

        @Override
        public AIPaperCompositionJsonModel[] newArray(int size) {
            return new AIPaperCompositionJsonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as its JSON form, nested parts included. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields, such as an unset resources list, are omitted from the JSON and come back
        // null after unparcelling.
        dest.writeString(new Gson().toJson(this));
    }

    private String title;
    private String content;
    private int gradeStandard;
    private String resourceId;
    /**
     * Plain int, so no value check happens here; whatever the setter receives is what gets
     * serialized.
     */
    private int compositionRecognizeType;
    /**
     * setResources stores the caller's list reference without copying it, so changes made to that
     * list later still show up in the JSON.
     */
    private List<Source> resources;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGradeStandard() {
        return gradeStandard;
    }

    public void setGradeStandard(int gradeStandard) {
        this.gradeStandard = gradeStandard;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getCompositionRecognizeType() {
        return compositionRecognizeType;
    }

    public void setCompositionRecognizeType(int compositionRecognizeType) {
        this.compositionRecognizeType = compositionRecognizeType;
    }

    public List<Source> getResources() {
        return resources;
    }

    public void setResources(List<Source> resources) {
        this.resources = resources;
    }

    /** One photographed page. */
    public static class Source {
        private int sort;
        private String picUrl;
        private Info info;

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public static class Info {
            private int w;
            private int h;

            public void setW(int w) {
                this.w = w;
            }

            public void setH(int h) {
                this.h = h;
            }
        }
    }
}
