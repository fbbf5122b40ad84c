/*
 * Carries the speech-evaluation engine rules as a list of entries, each a set of text values keyed
 * by language, group and grade.
 */
package com.iflytek.icola.student.modules.app_params_setting.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 语音评测引擎规则.
 */
public class GetEngineRuleResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String language;
        private String group;
        private String grade;
        /**
         * These names keep their snake_case form and the getters mirror it (getCheck_type);
         * score_ratio is held as text, so any arithmetic must parse it first.
         */
        private String check_type;
        private String score_pattern;
        private String score_ratio;

        public String getLanguage() {
            return language;
        }

        public String getGroup() {
            return group;
        }

        public String getGrade() {
            return grade;
        }

        public String getCheck_type() {
            return check_type;
        }

        public String getScore_pattern() {
            return score_pattern;
        }

        public String getScore_ratio() {
            return score_ratio;
        }
    }
}
