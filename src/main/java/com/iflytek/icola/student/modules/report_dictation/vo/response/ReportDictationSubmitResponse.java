package com.iflytek.icola.student.modules.report_dictation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The result of a submitted dictation (or AI composition): the student's rates and times, the
 * class's, the question counts and the smart beans earned.
 */
public class ReportDictationSubmitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double rightRate;
        private double classRightRate;
        private double reviseRightRate;
        private double aiRightRate;
        private int excuteTime;
        private int classAvgtime;
        private int bean;
        private int reviseCount;
        private int newReviseCount;
        private int reviseStatus;
        private int sumQues;
        private int rightQues;
        private int judgeQues;
        private String errorWord;
        private String studentid;
        private String studentname;
        private long endTime;
        private long submitTime;

        public int getBean() {
            return bean;
        }
    }
}
