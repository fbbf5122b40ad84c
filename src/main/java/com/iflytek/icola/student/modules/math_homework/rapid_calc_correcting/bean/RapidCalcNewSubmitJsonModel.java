/*
 * Write-only model of one submitted page: it has setters but no getters, so its values are read
 * only when the object is serialised by field name. A page holds an Info with the cover and size,
 * a status, and a list of Ques, each pairing a Region from MathRapidCorrectingResponse with its
 * ModifyResult.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean;

import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response.MathRapidCorrectingResponse;

import java.util.List;

/**
 * One photographed page of a rapid-calc correcting homework as submitted (sent as JSON): the
 * original and marked pictures, the page's size and the recognised questions with their marks.
 * status: 1 recognised, 0 nothing recognised, -1 not recognised.
 */
public class RapidCalcNewSubmitJsonModel {
    /**
     * These values are stored as set, with no checking.
     */
    private String handPicUrl;
    private String resourceUrl;
    private String text;
    private int type;
    private int level;
    private int sort;
    private int timeLength;
    private Info info;
    /**
     * Defaults to 0 if never set, which reads as nothing recognised, so set it explicitly in the
     * other two cases.
     */
    private int status;
    /**
     * Keeps the list passed to setQues, not a copy, so later changes to that list appear in the
     * submission.
     */
    private List<Ques> ques;

    public void setHandPicUrl(String handPicUrl) {
        this.handPicUrl = handPicUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQues(List<Ques> ques) {
        this.ques = ques;
    }

    public static class Info {
        private String cover;
        /**
         * w and h are the page's size.
         */
        private int w;
        private int h;

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /** One recognised answer region and its marking. */
    public static class Ques {
        /**
         * Uses the recognition response's Region type, so a region from that response can be
         * passed straight through.
         */
        private MathRapidCorrectingResponse.Region region;
        private ModifyResult modifyResult;

        public void setRegion(MathRapidCorrectingResponse.Region region) {
            this.region = region;
        }

        public void setModifyResult(ModifyResult modifyResult) {
            this.modifyResult = modifyResult;
        }
    }

    /** judge: 1 revised right, 0 revised wrong, -1 not revised. */
    public static class ModifyResult {
        /**
         * An unset judge defaults to 0, which reads as revised wrong, so set -1 for questions not
         * revised; nothing here ties result and content to judge.
         */
        private int judge;
        private boolean result;
        private String content;

        public void setJudge(int judge) {
            this.judge = judge;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
