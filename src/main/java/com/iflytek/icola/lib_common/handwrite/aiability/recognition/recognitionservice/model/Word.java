/*
 * Gson model for one word: a fixed "WORD" level tag, a start time string and the Strokes that form
 * the word.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Word {

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("level")
    public final String level = "WORD";

    @SerializedName("content")
    public List<Stroke> content;
}
