/*
 * Builds the Page-shaped request for the recognition service from a captured handwriting area. All
 * strokes go into one Word, inside one Line, inside the Page. Each stroke's points are copied with
 * times relative to the stroke's first point, and start times are formatted as local date strings.
 * The page also carries the area's bounds, fixed device, writer and quality fields, and a sampling
 * ratio averaged over all points. Returns null for a null area, for no strokes, or when no stroke
 * has points.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Line;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Page;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Rect;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Stroke;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Word;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 手写识别的请求等参数类封装
 */
public class HandWriteRecognitionUtil {
  /**
   * 构造iFlyTek lib 所需的请求参数 data
   */
  @Nullable
  public static Page getRequestData(HandWriteRect handWriteRect) {

    if (handWriteRect == null || handWriteRect.getStrokes() == null
        || handWriteRect.getStrokes().size() == 0) {
      return null;
    }

    Page page = new Page();

    int samplingRatioAllPointSize = 0;
    Long samplingRatioStartTime = null;
    Long samplingRatioEndTime = 0L;
    //所有的数据
    List<Stroke> handWriteStrokes = new ArrayList<>();
    for (int idx = 0; idx < handWriteRect.getStrokes().size(); idx++) {
      HandWriteStroke stroke = handWriteRect.getStrokes().get(idx);

      List<HandWritePoint> points = stroke.getPoints();
      Stroke tempStroke = new Stroke();
      Stroke.StrokeRect strokeRect = new Stroke.StrokeRect();
      // Stays 0 for a stroke without points, so that stroke's startTime formats the epoch instant
      // in local time.
      Long startTime = 0L;

      for (int k = 0; k < points.size(); k++) {
        HandWritePoint point = points.get(k);
        if (samplingRatioStartTime == null) {
          samplingRatioStartTime = point.getTime();
        }
        samplingRatioEndTime = point.getTime();
        if (k == 0) {//开始画笔
          startTime = point.getTime();
          strokeRect.T.add(0L);
        } else {
          strokeRect.T.add(point.getTime() - startTime);
        }

        strokeRect.X.add(point.getX());
        strokeRect.Y.add(point.getY());
        strokeRect.F.add(point.getP());
        strokeRect.W.add(point.getW());
        // Type and clean model are overwritten on each point, leaving those of the stroke's last
        // point.
        strokeRect.type = point.getType();
        strokeRect.cleanmodel = point.getCleanType();
        //计算出采样标准
        samplingRatioAllPointSize++;
      }
      tempStroke.startTime = stampToDate(startTime);
      tempStroke.content = strokeRect;

      // Ids are 1-based here, so the first stroke gets id 1.
      strokeRect.id = idx + 1;
      handWriteStrokes.add(tempStroke); //所有汇总的一次的笔迹数据，用于拼装content
    }

    // Reached when strokes exist but none has any points.
    if (samplingRatioStartTime == null || samplingRatioAllPointSize == 0) {
      return null;
    }

    Rect rect = new Rect();
    rect.x = handWriteRect.getRectF().left;
    rect.y = handWriteRect.getRectF().top;
    rect.w = handWriteRect.getRectF().width();
    rect.h = handWriteRect.getRectF().height();
    page.rect = rect;
    page.device = "Android";
    page.writerId = "dc";

    Word word = new Word();
    word.content = handWriteStrokes;
    // Word, line and page all take the time of the very first point across all strokes.
    word.startTime = stampToDate(samplingRatioStartTime);

    Line line = new Line();
    line.content = Collections.singletonList(word);
    line.startTime = stampToDate(samplingRatioStartTime);

    page.quality = "OK";
    page.startTime = stampToDate(samplingRatioStartTime);
    page.content = Collections.singletonList(line);
    // Average milliseconds per point by integer division; for example, a first point at 5000 and a
    // last at 5450 over 30 points gives "15".
    page.samplingRatio = String.valueOf(
        (samplingRatioEndTime - samplingRatioStartTime) / samplingRatioAllPointSize);

    return page;
  }

  // 将毫秒数转为 时间戳  yyyy-MM-dd HH:mm:ss.SSS
  private static String stampToDate(long s) {
    String res;
    // A new formatter is built on every call, so no SimpleDateFormat instance is shared between
    // threads; it uses the default time zone and locale.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Date date = new Date(s);
    res = simpleDateFormat.format(date);
    return res;
  }
}
