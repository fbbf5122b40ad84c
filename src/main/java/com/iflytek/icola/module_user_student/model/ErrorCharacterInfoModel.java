/*
 * Describes one wrongly pronounced character: its text, its spelling with tone, the initial and
 * final parts of that spelling, and an error code. Besides the raw code in perr_msg, it keeps a
 * separate wrongType field and three counters, one per code value. Callers set and read each of
 * these on their own; nothing in the class ties them together.
 */
package com.iflytek.icola.module_user_student.model;

/**
 * 错的字的信息类
 *
 */


public class ErrorCharacterInfoModel {
    private String content;

    private String spell; //音调

    private String sm; //音调上的声母

    private String ym; //音调上的韵母

    /**
     * Public and also exposed through a getter and setter, so it can be changed either way.
     */
    public int perr_msg; //1错声母 2错韵母 3错声调

    public static final int WRONG_TYPE_SM = 1;
    public static final int WRONG_TYPE_YM = 2;
    public static final int WRONG_TYPE_TONE = 3;

    public int getWrongType() {
        return wrongType;
    }

    public void setWrongType(int wrongType) {
        this.wrongType = wrongType;
    }

    private int wrongType;

    /**
     * The three counters start at zero and change only through their setters.
     */
    private int perrMsgValue1Count = 0;

    private int perrMsgValue2Count = 0;

    private int perrMsgValue3Count = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public int getPerr_msg() {
        return perr_msg;
    }

    public void setPerr_msg(int perr_msg) {
        this.perr_msg = perr_msg;
    }

    public int getPerrMsgValue1Count() {
        return perrMsgValue1Count;
    }

    public void setPerrMsgValue1Count(int perrMsgValue1Count) {
        this.perrMsgValue1Count = perrMsgValue1Count;
    }

    public int getPerrMsgValue2Count() {
        return perrMsgValue2Count;
    }

    public void setPerrMsgValue2Count(int perrMsgValue2Count) {
        this.perrMsgValue2Count = perrMsgValue2Count;
    }

    public int getPerrMsgValue3Count() {
        return perrMsgValue3Count;
    }

    public void setPerrMsgValue3Count(int perrMsgValue3Count) {
        this.perrMsgValue3Count = perrMsgValue3Count;
    }

    /**
     * Concatenates content and spell, then trims only the two ends. A null part turns into the
     * text "null": content "a" with spell null gives "anull".
     */
    public String getCompleteWordInfo(){
        return (content + spell).trim();
    }
}
