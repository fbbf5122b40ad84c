package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/doWork for a new rapid-calc competition: its title and the questions (id and
 * question id) the page is built from.
 */
public class NewGetRapidCalcDoWorkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private List<QuesBean> ques;

        public String getTitle() {
            return title;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public static class QuesBean {
            private int id;
            private String queId;

            public int getId() {
                return id;
            }

            public String getQueId() {
                return queId;
            }
        }
    }
}
