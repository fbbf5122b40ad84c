/*
 * Plain bean tree for a recognition reply. RecoResponse holds a code, a message, a sid and a
 * DataBean; the DataBean wraps one ITRResultBean, whose multi_line_info lists line boxes and whose
 * recog_result lists per-line character and word results. No field carries @SerializedName, unlike
 * the sibling model classes, so a reflection-based reader matches each field by its exact Java
 * spelling, underscores included, and renaming a field changes the key it reads. Every class here
 * is marked @Keep so shrinking leaves those names intact. Missing values leave ints at 0 and
 * objects or lists null, so readers must null-check each level.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecoResponse {

    /**
     * Stays 0 unless set or read in, so an absent code cannot be told apart from an explicit 0.
     */
    private int code;
    private DataBean data;
    private String message;
    /**
     * The message and sid strings are stored as given and stay null when absent; nothing here
     * checks them.
     */
    private String sid;

    /**
     * The accessors in this tree are plain get/set pairs with no checks or copies; getters hand
     * back the stored object or list itself.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Holds only the ITRResult object, so a reader goes through getData().getITRResult() and must
     * check both steps for null.
     */
    @Keep
    public static class DataBean {

        /**
         * Kept in this exact capitalised spelling, because that spelling is the name a field-based
         * reader matches.
         */
        private ITRResultBean ITRResult;

        public ITRResultBean getITRResult() {
            return ITRResult;
        }

        public void setITRResult(ITRResultBean ITRResult) {
            this.ITRResult = ITRResult;
        }

        /**
         * Groups three metadata values (attr_exception, category, version) with two lists: the
         * line layout entries and the recognition results.
         */
        @Keep
        public static class ITRResultBean {

            /**
             * Int value that defaults to 0 when absent; this class gives it no meaning of its own.
             */
            private int attr_exception;
            private String category;
            /**
             * Null when the reply has no layout block; getImp_line_info must then not be reached
             * through it.
             */
            private MultiLineInfoBean multi_line_info;
            private String version;
            /**
             * One RecogResultBean per entry, kept in the order supplied; may be null or empty.
             */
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

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public List<RecogResultBean> getRecog_result() {
                return recog_result;
            }

            public void setRecog_result(List<RecogResultBean> recog_result) {
                this.recog_result = recog_result;
            }

            /**
             * Only a holder for the imp_line_info list; an absent list stays null.
             */
            @Keep
            public static class MultiLineInfoBean {
                private List<ImpLineInfoBean> imp_line_info;

                public List<ImpLineInfoBean> getImp_line_info() {
                    return imp_line_info;
                }

                public void setImp_line_info(List<ImpLineInfoBean> imp_line_info) {
                    this.imp_line_info = imp_line_info;
                }

                /**
                 * Pairs a corner-point box with three int codes (line_type, paragraph_type,
                 * rec_rejection), each 0 when absent.
                 */
                @Keep
                public static class ImpLineInfoBean {

                    /**
                     * Null when the entry has no box, so getImp_line_rect callers must check
                     * before reading coordinates.
                     */
                    private ImpLineRectBean imp_line_rect;
                    private int line_type;
                    private int paragraph_type;
                    private int rec_rejection;

                    public ImpLineRectBean getImp_line_rect() {
                        return imp_line_rect;
                    }

                    public void setImp_line_rect(ImpLineRectBean imp_line_rect) {
                        this.imp_line_rect = imp_line_rect;
                    }

                    public int getLine_type() {
                        return line_type;
                    }

                    public void setLine_type(int line_type) {
                        this.line_type = line_type;
                    }

                    public int getParagraph_type() {
                        return paragraph_type;
                    }

                    public void setParagraph_type(int paragraph_type) {
                        this.paragraph_type = paragraph_type;
                    }

                    public int getRec_rejection() {
                        return rec_rejection;
                    }

                    public void setRec_rejection(int rec_rejection) {
                        this.rec_rejection = rec_rejection;
                    }

                    /**
                     * A box stored as two int corner points. Values are kept as given, with no
                     * ordering check, so a width computed as right_down_point_x minus
                     * left_up_point_x, e.g. 120 - 20 = 100, comes out negative if the corners
                     * arrive swapped.
                     */
                    @Keep
                    public static class ImpLineRectBean {

                        /**
                         * Plain ints, so a missing coordinate reads as 0 rather than null.
                         */
                        private int left_up_point_x;
                        private int left_up_point_y;
                        private int right_down_point_x;
                        private int right_down_point_y;

                        public int getLeft_up_point_x() {
                            return left_up_point_x;
                        }

                        public void setLeft_up_point_x(int left_up_point_x) {
                            this.left_up_point_x = left_up_point_x;
                        }

                        public int getLeft_up_point_y() {
                            return left_up_point_y;
                        }

                        public void setLeft_up_point_y(int left_up_point_y) {
                            this.left_up_point_y = left_up_point_y;
                        }

                        public int getRight_down_point_x() {
                            return right_down_point_x;
                        }

                        public void setRight_down_point_x(int right_down_point_x) {
                            this.right_down_point_x = right_down_point_x;
                        }

                        public int getRight_down_point_y() {
                            return right_down_point_y;
                        }

                        public void setRight_down_point_y(int right_down_point_y) {
                            this.right_down_point_y = right_down_point_y;
                        }
                    }
                }
            }

            /**
             * Carries a character-level list and a word-level list side by side; either can be
             * null while the other is filled.
             */
            @Keep
            public static class RecogResultBean {
                /**
                 * Character entries; null when the reply gives only word results.
                 */
                private List<LineCharResultBean> line_char_result;
                private List<LineWordResultBean> line_word_result;

                public List<LineCharResultBean> getLine_char_result() {
                    return line_char_result;
                }

                public void setLine_char_result(List<LineCharResultBean> line_char_result) {
                    this.line_char_result = line_char_result;
                }

                public List<LineWordResultBean> getLine_word_result() {
                    return line_word_result;
                }

                public void setLine_word_result(List<LineWordResultBean> line_word_result) {
                    this.line_word_result = line_word_result;
                }

                /**
                 * Keeps per-character data as four separate lists: beg_pos_x and beg_pos_y
                 * Integers, char_content strings and char_gwpp doubles. Nothing here keeps the
                 * four sizes equal, so code that pairs them by index should check sizes first.
                 */
                @Keep
                public static class LineCharResultBean {

                    /**
                     * Boxed Integer elements, so unboxing a null element into an int throws
                     * NullPointerException.
                     */
                    private List<Integer> beg_pos_x;
                    private List<Integer> beg_pos_y;
                    private List<String> char_content;
                    /**
                     * Boxed Double elements; the same null-unboxing rule applies when reading them
                     * as double.
                     */
                    private List<Double> char_gwpp;

                    public List<Integer> getBeg_pos_x() {
                        return beg_pos_x;
                    }

                    public void setBeg_pos_x(List<Integer> beg_pos_x) {
                        this.beg_pos_x = beg_pos_x;
                    }

                    public List<Integer> getBeg_pos_y() {
                        return beg_pos_y;
                    }

                    public void setBeg_pos_y(List<Integer> beg_pos_y) {
                        this.beg_pos_y = beg_pos_y;
                    }

                    public List<String> getChar_content() {
                        return char_content;
                    }

                    public void setChar_content(List<String> char_content) {
                        this.char_content = char_content;
                    }

                    public List<Double> getChar_gwpp() {
                        return char_gwpp;
                    }

                    public void setChar_gwpp(List<Double> char_gwpp) {
                        this.char_gwpp = char_gwpp;
                    }
                }

                /**
                 * Same scheme at word level, with eight separate lists: begin and end values both
                 * as single lists (beg_pos, end_pos) and as x/y pairs, plus word_content strings
                 * and word_gwpp doubles.
                 */
                @Keep
                public static class LineWordResultBean {

                    /**
                     * beg_pos and end_pos are lists apart from the x/y lists below; nothing here
                     * ties their lengths together.
                     */
                    private List<Integer> beg_pos;
                    private List<Integer> beg_pos_x;
                    private List<Integer> beg_pos_y;
                    private List<Integer> end_pos;
                    private List<Integer> end_pos_x;
                    private List<Integer> end_pos_y;
                    /**
                     * Each recognized word is a separate element; joining them into running text
                     * is left to callers.
                     */
                    private List<String> word_content;
                    /**
                     * Boxed Double list, so a null element throws when unboxed.
                     */
                    private List<Double> word_gwpp;

                    /**
                     * Returns the stored list reference, so edits by the caller show up in this
                     * bean.
                     */
                    public List<Integer> getBeg_pos() {
                        return beg_pos;
                    }

                    public void setBeg_pos(List<Integer> beg_pos) {
                        this.beg_pos = beg_pos;
                    }

                    public List<Integer> getBeg_pos_x() {
                        return beg_pos_x;
                    }

                    public void setBeg_pos_x(List<Integer> beg_pos_x) {
                        this.beg_pos_x = beg_pos_x;
                    }

                    public List<Integer> getBeg_pos_y() {
                        return beg_pos_y;
                    }

                    public void setBeg_pos_y(List<Integer> beg_pos_y) {
                        this.beg_pos_y = beg_pos_y;
                    }

                    public List<Integer> getEnd_pos() {
                        return end_pos;
                    }

                    public void setEnd_pos(List<Integer> end_pos) {
                        this.end_pos = end_pos;
                    }

                    public List<Integer> getEnd_pos_x() {
                        return end_pos_x;
                    }

                    public void setEnd_pos_x(List<Integer> end_pos_x) {
                        this.end_pos_x = end_pos_x;
                    }

                    public List<Integer> getEnd_pos_y() {
                        return end_pos_y;
                    }

                    public void setEnd_pos_y(List<Integer> end_pos_y) {
                        this.end_pos_y = end_pos_y;
                    }

                    public List<String> getWord_content() {
                        return word_content;
                    }

                    public void setWord_content(List<String> word_content) {
                        this.word_content = word_content;
                    }

                    /**
                     * Like the other getters, returns null when the reply omitted this list.
                     */
                    public List<Double> getWord_gwpp() {
                        return word_gwpp;
                    }

                    public void setWord_gwpp(List<Double> word_gwpp) {
                        this.word_gwpp = word_gwpp;
                    }
                }

            }
        }
    }
}
