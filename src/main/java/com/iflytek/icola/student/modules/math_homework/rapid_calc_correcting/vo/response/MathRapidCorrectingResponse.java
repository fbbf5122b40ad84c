/*
 * Response model for a correcting result, holding a time value and a data block that contains a
 * trace ID and a list of regions. Each region nests its coordinates, a correcting state, revise
 * flags, recognized text with per-word start and end positions, a score block and attribute
 * values. Every field is public and mutable, and the classes have no methods.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean.ImageCorrectingModel;

import java.util.List;

public class MathRapidCorrectingResponse extends BaseResponse {
    public int time;
    public Data data;

    public static class Data {
        public String traceId;
        public List<Region> region;
    }

    public static class Region {
        public Coord coord;
        /**
         * Reuses the CorrectState type from ImageCorrectingModel instead of a plain number or
         * string.
         */
        public ImageCorrectingModel.CorrectState state;
        public boolean reviseResult;
        public boolean isRevise;
        public Recog recog;
        public Score score;
        public Imp_attributes imp_attributes;
    }

    public static class Coord {
        public int width;
        public int height;
        /**
         * Coordinates are kept as two separate lists of x and y values; nothing here requires the
         * two lists to have equal length.
         */
        public List<Integer> x;
        public List<Integer> y;
    }

    public static class Recog {
        public List<WordsItem> words;
        public String content;
        public int rec_rejection;
    }


    public static class WordsItem {
        public double gwpp;
        public String content;
        public Beg_pos beg_pos;
        public End_pos end_pos;


    }

    public static class Beg_pos {
        public int x;
        public int y;


    }

    public static class End_pos {
        public int x;
        public int y;


    }


    public static class Score {
        public int total_score;
        public int ans_index;
        public int strict_score;

        public int tag_type;
        public int tag_value;

    }

    public static class Imp_attributes {
        public int imp_rejection;
        public int paragraph_type;
        public int line_type;

    }

}
