/*
 * One stroke's sampled points, stored as parallel lists where index i of X, Y, P, W and T
 * describes the same point. The lists start empty and the getters return the live lists, so a
 * stroke is built by appending to every list in step.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔的轨迹：X/Y 坐标、P 压力、W 笔宽，T 为相对这一笔第一个点的毫秒数。
 */
@Keep
public class Stroke {

    /**
     * id, type and cleanmodel are primitive ints, sent as 0 unless their setters are called.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("cleanmodel")
    private int cleanModel;
    @SerializedName("X")
    private List<Float> x = new ArrayList<>();
    @SerializedName("Y")
    private List<Float> y = new ArrayList<>();
    @SerializedName("P")
    private List<Float> p = new ArrayList<>();
    @SerializedName("W")
    private List<Float> w = new ArrayList<>();
    @SerializedName("T")
    private List<Long> t = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCleanModel(int cleanModel) {
        this.cleanModel = cleanModel;
    }

    public List<Float> getX() {
        return x;
    }

    public List<Float> getY() {
        return y;
    }

    public List<Float> getP() {
        return p;
    }

    public List<Float> getW() {
        return w;
    }

    public List<Long> getT() {
        return t;
    }
}
