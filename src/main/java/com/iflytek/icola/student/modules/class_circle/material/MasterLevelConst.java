/*
 * Integer codes for how well a student says they have mastered a material, where 0 means no answer
 * yet, and a check that tells a given level from that unanswered state.
 */
package com.iflytek.icola.student.modules.class_circle.material;

public abstract class MasterLevelConst {

    /**
     * 未答复
     */
    public static final int NOT_FEED_BACK = 0;

    /**
     * 已完全掌握
     */
    public static final int COMPLETE_MASTERED = 1;

    /**
     * 基本理解
     */
    public static final int BASIC_UNDERSTAND = 2;

    /**
     * 还不理解
     */
    public static final int NOT_UNDERSTAND = 3;

    private MasterLevelConst() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True only for 1, 2 or 3; 0 and any other value count as no feedback.
     */
    public static boolean isMasterLevelFeedBack(int masterLevel) {
        return masterLevel == COMPLETE_MASTERED || masterLevel == BASIC_UNDERSTAND || masterLevel == NOT_UNDERSTAND;
    }

}
