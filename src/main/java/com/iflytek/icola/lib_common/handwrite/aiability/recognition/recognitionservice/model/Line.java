/*
 * Gson model for one line of handwriting input: a fixed "LINE" level tag, a start time string and
 * the Words that make up the line.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Line {

    @SerializedName("level")
    public final String level = "LINE";

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("content")
    public List<Word> content;
}
