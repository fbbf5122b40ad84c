/*
 * Submit payload with a trace id and a list of views, each holding a result and x, y, w and h
 * integers.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean;

import java.util.List;

public class RapidCalcChangeDataSubmitJsonModel {

    public String traceId;
    public List<View> views;

    public static class View {
        public int result;
        public int x;
        public int y;
        public int w;
        public int h;
    }
}
