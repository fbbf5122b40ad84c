/*
 * Gson model for the top of the handwriting input tree. A page carries a Rect, several descriptive
 * strings and its Lines; each Line holds Words and each Word holds Strokes.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Page {

    @SerializedName("level")
    public final String level = "PAGE";

    /**
     * Defaults to "2.0" but, unlike the final level tag, it is not final and can be overwritten
     * per page before serializing.
     */
    @SerializedName("protocol")
    public String protocol = "2.0";

    @SerializedName("rect")
    public Rect rect;

    @SerializedName("quality")
    public String quality;

    @SerializedName("writerId")
    public String writerId;

    @SerializedName("samplingRatio")
    public String samplingRatio;

    @SerializedName("label")
    public String label;

    @SerializedName("device")
    public String device;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("content")
    public List<Line> content;

}
