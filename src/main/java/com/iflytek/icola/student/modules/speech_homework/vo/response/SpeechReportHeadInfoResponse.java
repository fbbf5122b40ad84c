/*
 * Response holding the report head for one homework. It has the student's score, time and rank
 * beside the class averages, and a dimension block with per-aspect averages that can tell when all
 * of them are zero.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Report head of one submitted homework: the student's score, time and rank, and the class
 * averages (score, time and per-dimension scores).
 */
public class SpeechReportHeadInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double score;
        private double avgscore;
        private int avgtime;
        private int excutetime;
        private int rank;
        /**
         * May be null when the server sends no dimension block.
         */
        private Dimension dimension;

        public double getScore() {
            return score;
        }

        public double getAvgscore() {
            return avgscore;
        }

        public int getAvgtime() {
            return avgtime;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public int getRank() {
            return rank;
        }

        public Dimension getDimension() {
            return dimension;
        }

        /** Class averages per scoring dimension. */
        public static class Dimension {
            private double accuracy;
            private double fluency;
            private double integrity;
            private double standard;
            private double phone;
            private double tone;

            /**
             * This is true only when all six values are exactly 0, including phone and tone, which
             * are read only here.
             */
            public boolean isEmptyData() {
                return accuracy == 0 && fluency == 0 && integrity == 0 && standard == 0 && phone == 0 && tone == 0;
            }

            public double getAccuracy() {
                return accuracy;
            }

            public double getFluency() {
                return fluency;
            }

            public double getIntegrity() {
                return integrity;
            }

            public double getStandard() {
                return standard;
            }
        }
    }
}
