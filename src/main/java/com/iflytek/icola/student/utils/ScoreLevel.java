/*
 * Maps a numeric score to one of four grade levels, each with a display label.
 */
package com.iflytek.icola.student.utils;

/**
 * 分数等级
 */

public enum ScoreLevel {
    //不及格
    DAI_JI_GE("待合格"),
    // 60 分
    HE_GE("合格"),
    // 70 分
    LIANG_HAO("良好"),
    // 85 分
    YOU_XIU("优秀"),
    // 85 分以上;
                                ;

    private String name;

    ScoreLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Bands are half-open: below 60, [60,70), [70,85), then 85 and up. For example, 69.9 gives
     * HE_GE and 85 gives YOU_XIU. Double.compare ranks NaN above every number, so NaN gives
     * YOU_XIU.
     */
    public static ScoreLevel valueOf(double score) {
        if (Double.compare(score, 60) < 0){
            return DAI_JI_GE;
        }
        else if (Double.compare(score, 70) < 0) {
            return HE_GE;
        } else if (Double.compare(score, 85) < 0) {
            return LIANG_HAO;
        } else {
            return YOU_XIU;
        }
    }
}
