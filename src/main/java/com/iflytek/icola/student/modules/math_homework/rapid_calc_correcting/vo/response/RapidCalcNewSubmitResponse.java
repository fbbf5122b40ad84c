package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to submitting a rapid-calc correcting homework: bean is the kind of reward the
 * submission earned (0 the ordinary case).
 */
public class RapidCalcNewSubmitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int bean;

        public int getBean() {
            return bean;
        }
    }
}
