/*
 * Getter/setter model for one recognition result: an int attr_exception, a category, per-line
 * scores and boxes under multi_line_info, and line_word_result lists under recog_result. The
 * nested static classes follow the same nesting: MultiLineInfoBean holds ImpLineInfoBean entries,
 * and each entry holds one ImpLineRectBean. Field names stay in snake_case, and a reflection-based
 * mapper such as Gson binds by field name, so renaming a field changes which key it reads. Nothing
 * here validates or copies values: lists are stored and returned by reference and are null until
 * set.
 */
package com.iflytek.icola.module_math.modules.auto_assess.model;

import java.util.List;

public class ITRResultBean {

    /**
     * Like every int field here, attr_exception reads as 0 when never set, so a 0 cannot be told
     * apart from an absent value.
     */
    private int attr_exception;
    private String category;
    private MultiLineInfoBean multi_line_info;
    private List<RecogResultBean> recog_result;

    public int getAttr_exception() {
        return attr_exception;
    }

    public void setAttr_exception(int attr_exception) {
        this.attr_exception = attr_exception;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public MultiLineInfoBean getMulti_line_info() {
        return multi_line_info;
    }

    public void setMulti_line_info(MultiLineInfoBean multi_line_info) {
        this.multi_line_info = multi_line_info;
    }

    public List<RecogResultBean> getRecog_result() {
        return recog_result;
    }

    public void setRecog_result(List<RecogResultBean> recog_result) {
        this.recog_result = recog_result;
    }

    /**
     * getImp_line_info returns null, not an empty list, until a list is set.
     */
    public static class MultiLineInfoBean {
        private List<ImpLineInfoBean> imp_line_info;

        public List<ImpLineInfoBean> getImp_line_info() {
            return imp_line_info;
        }

        public void setImp_line_info(List<ImpLineInfoBean> imp_line_info) {
            this.imp_line_info = imp_line_info;
        }

        public static class ImpLineInfoBean {

            /**
             * Both scores and rec_rejection are raw ints with no range enforced here; unset values
             * read as 0.
             */
            private int strict_score;
            private int total_score;
            private ImpLineRectBean imp_line_rect;
            private int rec_rejection;

            public int getStrict_score() {
                return strict_score;
            }

            public void setStrict_score(int strict_score) {
                this.strict_score = strict_score;
            }

            public int getTotal_score() {
                return total_score;
            }

            public void setTotal_score(int total_score) {
                this.total_score = total_score;
            }

            public ImpLineRectBean getImp_line_rect() {
                return imp_line_rect;
            }

            public void setImp_line_rect(ImpLineRectBean imp_line_rect) {
                this.imp_line_rect = imp_line_rect;
            }

            public int getRec_rejection() {
                return rec_rejection;
            }

            public void setRec_rejection(int rec_rejection) {
                this.rec_rejection = rec_rejection;
            }

            /**
             * The two corners are four separate ints, and nothing checks that right_down_point_x
             * is at least left_up_point_x (likewise for y). A caller taking right_down minus
             * left_up as a size must therefore handle negatives: left_up x 50 with right_down x 30
             * gives -20.
             */
            public static class ImpLineRectBean {

                private int right_down_point_y;
                private int right_down_point_x;
                private int left_up_point_y;
                private int left_up_point_x;

                public int getRight_down_point_y() {
                    return right_down_point_y;
                }

                public void setRight_down_point_y(int right_down_point_y) {
                    this.right_down_point_y = right_down_point_y;
                }

                public int getRight_down_point_x() {
                    return right_down_point_x;
                }

                public void setRight_down_point_x(int right_down_point_x) {
                    this.right_down_point_x = right_down_point_x;
                }

                public int getLeft_up_point_y() {
                    return left_up_point_y;
                }

                public void setLeft_up_point_y(int left_up_point_y) {
                    this.left_up_point_y = left_up_point_y;
                }

                public int getLeft_up_point_x() {
                    return left_up_point_x;
                }

                public void setLeft_up_point_x(int left_up_point_x) {
                    this.left_up_point_x = left_up_point_x;
                }
            }
        }
    }

    /**
     * getLine_word_result returns null until a list is set.
     */
    public static class RecogResultBean {
        private List<LineWordResultBean> line_word_result;

        public List<LineWordResultBean> getLine_word_result() {
            return line_word_result;
        }

        public void setLine_word_result(List<LineWordResultBean> line_word_result) {
            this.line_word_result = line_word_result;
        }

        public static class LineWordResultBean {

            /**
             * beg_pos, end_pos, word_content and word_gwpp are separate lists, and nothing here
             * keeps their lengths equal. Code that indexes them together must check each size.
             */
            private List<Integer> beg_pos;
            private List<Integer> end_pos;
            private List<String> word_content;
            private List<Double> word_gwpp;
            /**
             * finalWord is camelCase unlike its neighbours, so a name-based mapper looks for a key
             * spelled exactly finalWord.
             */
            private String finalWord;

            public List<Integer> getBeg_pos() {
                return beg_pos;
            }

            public void setBeg_pos(List<Integer> beg_pos) {
                this.beg_pos = beg_pos;
            }

            public List<Integer> getEnd_pos() {
                return end_pos;
            }

            public void setEnd_pos(List<Integer> end_pos) {
                this.end_pos = end_pos;
            }

            public List<String> getWord_content() {
                return word_content;
            }

            public void setWord_content(List<String> word_content) {
                this.word_content = word_content;
            }

            public List<Double> getWord_gwpp() {
                return word_gwpp;
            }

            public void setWord_gwpp(List<Double> word_gwpp) {
                this.word_gwpp = word_gwpp;
            }

            public String getFinalWord() {
                // Null is mapped to the empty string so callers can concatenate or compare without
                // a null check. As a result, setFinalWord(null) reads back as "".
                if (finalWord == null) {
                    return "";
                }
                return finalWord;
            }

            public void setFinalWord(String finalWord) {
                this.finalWord = finalWord;
            }
        }
    }
}
