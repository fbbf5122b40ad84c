package com.iflytek.icola.student.modules.speech_homework.vo.response;

import android.graphics.Point;

/**
 * One cell of a spelling game's answer row: fixed text (type 0) or a blank (type 1) that holds
 * the letter of the key placed in it (keyPosition, -1 when empty) and where it sits on screen.
 */
public class GamificationBlankModel {
    private int type;
    private String value;
    private int keyPosition = -1;
    private Point point;

    public boolean isBlank() {
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getKeyPosition() {
        return keyPosition;
    }

    public void setKeyPosition(int keyPosition) {
        this.keyPosition = keyPosition;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
