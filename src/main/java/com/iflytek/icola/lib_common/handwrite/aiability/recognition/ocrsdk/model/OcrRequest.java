/*
 * JSON body for an OCR call. image and type are set in the constructor and can only be read
 * afterwards. The base block comes from BaseRequest and is filled by OcrRecognitionSDK.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseRequest;

/**
 * OCR 请求：图片（Base64）与识别类别（aiability.base.Type，如 en_article）。
 */
@Keep
public class OcrRequest extends BaseRequest {

    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;

    public OcrRequest(String image, String type) {
        this.image = image;
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
