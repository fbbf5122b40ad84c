/*
 * Turns a captured handwriting area into a recognition request. The area's bounds become the rect,
 * and each stroke becomes one content entry holding per-point pressure, width and coordinates,
 * with times relative to that stroke's first point. Fixed ext fields describe the device, protocol
 * and quality, and a sampling ratio is added: the average milliseconds per point across all
 * strokes. Returns null when no stroke has any points.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.Stroke;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写识别的请求等参数类封装
 */
public class HandWriteRecognitionSDKUtil {

    /**
     * 构造sdk 所需的请求参数 data
     */
    @Nullable
    public static HandWriteRequest getRequestData(HandWriteRect handWriteRect, String type) {

        // The bounds are read before anything else, so handWriteRect and its RectF must be
        // non-null.
        HandWriteRequest.RectBean rect = new HandWriteRequest.RectBean();
        rect.setHeight(handWriteRect.getRectF().height());
        rect.setWidth(handWriteRect.getRectF().width());
        rect.setX(handWriteRect.getRectF().left);
        rect.setY(handWriteRect.getRectF().top);

        HandWriteRequest.ExtBean ext = new HandWriteRequest.ExtBean();
        ext.setDevice("Android");
        ext.setProtocol("2.0");
        ext.setQuality("OK");

        // Stays null until the first point of any stroke is seen; if every stroke is empty it
        // stays null and forces the null return.
        Long samplingRatioStartTime = null;
        Long samplingRatioEndTime = 0L;
        int samplingRatioAllPointSize = 0;

        List<HandWriteRequest.ContentBean> contents = new ArrayList<>();
        //注意，每一笔第一个点的时间一直是0
        for (int j = 0; j < handWriteRect.getStrokes().size(); j++) {
            HandWriteStroke handWriteStroke = handWriteRect.getStrokes().get(j);

            HandWriteRequest.ContentBean contentBean = new HandWriteRequest.ContentBean();
            Stroke stroke = new Stroke();
            stroke.setId(j);
            // Reset from each stroke's first point so later times become offsets; a stroke with no
            // points still adds an entry with empty lists and no write time set.
            Long strokeStartTime = 0L;
            for (int i = 0; i < handWriteStroke.getPoints().size(); i++) {
                HandWritePoint point = handWriteStroke.getPoints().get(i);
                if (i == 0) {
                    contentBean.setWriteTime(point.getTime());
                }

                if (samplingRatioStartTime == null) {
                    samplingRatioStartTime = point.getTime();
                }
                samplingRatioEndTime = point.getTime();


                // Clean model and type are overwritten on every point, so each stroke keeps the
                // values of its last point.
                stroke.setCleanModel(point.getCleanType());
                stroke.setType(point.getType());
                stroke.getP().add(point.getP());
                // Example: absolute times 1000, 1016 and 1040 are stored as 0, 16 and 40.
                if (i == 0) {
                    strokeStartTime = point.getTime();
                    stroke.getT().add(0L);
                } else {
                    stroke.getT().add(point.getTime() - strokeStartTime);
                }
                stroke.getW().add(point.getW());
                stroke.getX().add(point.getX());
                stroke.getY().add(point.getY());

                samplingRatioAllPointSize++;
            }
            contentBean.setData(stroke);
            contents.add(contentBean);
        }

        // An empty stroke list, or strokes that all lack points, ends here before the result is
        // built.
        if (samplingRatioStartTime == null || samplingRatioAllPointSize == 0) {
            return null;
        }

        // The time span is integer-divided by the point count; for example, 300 ms over 20 points
        // gives "15", and any remainder is dropped.
        ext.setSamplingRatio(String.valueOf((samplingRatioEndTime - samplingRatioStartTime) / samplingRatioAllPointSize));

        HandWriteRequest result = new HandWriteRequest();
        result.setExt(ext);
        result.setRect(rect);
        result.setContent(contents);
        result.setType(type);

        return result;
    }
}
