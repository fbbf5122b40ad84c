/*
 * Gson model for the bottom of the handwriting tree: a stroke tagged "STROKE" with a start time
 * and a StrokeRect that holds its sampled data.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Stroke {

    @SerializedName("level")
    public final String level = "STROKE";

    @SerializedName("content")
    public StrokeRect content;

    @SerializedName("startTime")
    public String startTime;


    /**
     * Each sampled channel (X, Y, F, W as Float, T as Long) is its own list, created empty so
     * values can be appended at once without a null check. The lists are filled independently, so
     * code that reads them by a shared index should compare their sizes. The three int fields
     * default to 0.
     */
    public static class StrokeRect {

        @SerializedName("X")
        public List<Float> X = new ArrayList<>();

        @SerializedName("Y")
        public List<Float> Y = new ArrayList<>();

        @SerializedName("F")
        public List<Float> F = new ArrayList<>();

        @SerializedName("W")
        public List<Float> W = new ArrayList<>();

        @SerializedName("T")
        public List<Long> T = new ArrayList<>();

        @SerializedName("id")
        public int id;

        @SerializedName("type")
        public int type;

        @SerializedName("cleanmodel")
        public int cleanmodel;
    }

}
