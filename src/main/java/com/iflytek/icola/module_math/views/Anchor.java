package com.iflytek.icola.module_math.views;

/**
 * One marked answer box on a photographed page, in the picture's own pixels: its bounds, the
 * recognised answer, whether it is right and whether a manual revision decided that. id is the
 * answer's position in its list.
 */
public class Anchor {
    public int id;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public boolean isRight;
    public boolean isRevise;
    public String content;

    public Anchor(int id, int left, int right, int top, int bottom) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
