package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/doWork for a rapid-calculation homework: its title and the teacher's tips.
 */
public class MathDoWorkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private List<TipsBean> tips;

        public String getTitle() {
            return title;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        /**
         * A tip: text, or an audio file (content is its address) of timelength seconds.
         */
        public static class TipsBean {
            private int resType;
            private String content;
            private int timelength;

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public int getTimelength() {
                return timelength;
            }
        }
    }
}
