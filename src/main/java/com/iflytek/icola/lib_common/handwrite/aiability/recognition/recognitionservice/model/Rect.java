/*
 * Gson model of four float values under the JSON keys x, y, h and w; any key not supplied leaves
 * its field at 0.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model;

import com.google.gson.annotations.SerializedName;

public class Rect {

    @SerializedName("x")
    public float x;

    @SerializedName("y")
    public float y;

    @SerializedName("h")
    public float h;

    @SerializedName("w")
    public float w;

}
