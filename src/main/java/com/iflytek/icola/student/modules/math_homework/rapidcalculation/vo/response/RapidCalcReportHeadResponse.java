package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * stuHomework/getStuClassStat for a rapid-calculation homework: the student's rank in class.
 */
public class RapidCalcReportHeadResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int rank;

        public int getRank() {
            return rank;
        }
    }
}
