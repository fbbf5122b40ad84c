/*
 * JSON body for handwriting recognition, built with setters: rect holds the writing area, ext the
 * device and sampling settings, and content one ContentBean per stroke. Nothing is set at
 * construction, so any part the caller skips stays null. The base block comes from BaseRequest.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseRequest;

import java.util.List;

/**
 * 手写识别请求：书写区域、采样信息和每一笔的轨迹；type 是识别类别（aiability.base.Type）。
 */
@Keep
public class HandWriteRequest extends BaseRequest {

    @SerializedName("type")
    private String type;
    @SerializedName("rect")
    private RectBean rect;
    @SerializedName("ext")
    private ExtBean ext;
    /**
     * setContent keeps the caller's list and getContent returns that same list, so strokes added
     * through either one change the body that is sent.
     */
    @SerializedName("content")
    private List<ContentBean> content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Keep
    public static class RectBean {
        /**
         * The rectangle's values are primitive floats, so any side that is never set is sent as 0.
         */
        @SerializedName("x")
        private float x;
        @SerializedName("y")
        private float y;
        @SerializedName("w")
        private float width;
        @SerializedName("h")
        private float height;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    @Keep
    public static class ExtBean {
        /**
         * All four ext values are strings, including the sampling ratio, so callers must format
         * numbers themselves.
         */
        @SerializedName("device")
        private String device;
        @SerializedName("protocol")
        private String protocol;
        @SerializedName("quality")
        private String quality;
        @SerializedName("samplingRatio")
        private String samplingRatio;

        public void setDevice(String device) {
            this.device = device;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setSamplingRatio(String samplingRatio) {
            this.samplingRatio = samplingRatio;
        }
    }

    @Keep
    public static class ContentBean {
        /**
         * writeTime is a primitive long and is sent as 0 unless setWriteTime is called.
         */
        @SerializedName("writeTime")
        private long writeTime;
        @SerializedName("data")
        private Stroke data;

        public void setWriteTime(long writeTime) {
            this.writeTime = writeTime;
        }

        public Stroke getData() {
            return data;
        }

        public void setData(Stroke data) {
            this.data = data;
        }
    }
}
