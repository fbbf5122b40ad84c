package com.iflytek.icola.student.modules.speech_homework.vo.response;

/**
 * One key of a spelling game's keyboard: its letter, its state (unused, placed in a blank, or
 * judged right or wrong once the word is checked), the blank it fills (index) and where it
 * started on screen (x, y).
 */
public class GamificationKeyModel {
    private final String value;
    private static final int UN_SELECT = 0;
    private static final int SELECTED = 1;
    private static final int RIGHT = 2;
    private static final int WRONG = 3;
    private int state = UN_SELECT;
    private int index = -1;
    private int x;
    private int y;

    public GamificationKeyModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isStateUnSelect() {
        return state == UN_SELECT;
    }

    public boolean isStateSelected() {
        return state == SELECTED;
    }

    public boolean isStateRight() {
        return state == RIGHT;
    }

    public boolean isStateWrong() {
        return state == WRONG;
    }

    public void setStateSelected() {
        state = SELECTED;
    }

    public void setStateRight() {
        state = RIGHT;
    }

    public void setStateWrong() {
        state = WRONG;
    }

    public void setStateUnSelect() {
        state = UN_SELECT;
        index = -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
