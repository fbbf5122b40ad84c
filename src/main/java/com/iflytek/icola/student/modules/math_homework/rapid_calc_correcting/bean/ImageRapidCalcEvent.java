/*
 * Event naming a list position plus an action code, UPDATE or DELETE. The two-argument constructor
 * leaves data null for events that need only the position.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean;

import com.iflytek.icola.lib_imgpreview.ImageSelectItem;

public class ImageRapidCalcEvent {
    public static final int UPDATE = 1;
    public static final int DELETE = 2;

    public int type;
    public ImageSelectItem data;
    public int position;

    public ImageRapidCalcEvent(int type, ImageSelectItem data, int position) {
        this.type = type;
        this.data = data;
        this.position = position;
    }

    public ImageRapidCalcEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

}
