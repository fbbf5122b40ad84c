/*
 * Gathers the homework app's shared codes: work, question, resource, subject, level and status
 * values. Most are public static final ints or strings grouped into nested holder classes, plus a
 * few enums that carry display labels. The @IntDef and @StringDef annotation types let Android
 * lint check that callers pass one of the listed constants; most are source-retained and do
 * nothing at run time. Static helpers turn a code into a boolean, a label or a level by comparing
 * it with TextUtils.equals, == or switch statements, and keep no state. Two score helpers map a
 * numeric score to a level through fixed thresholds of 90, 75, 60 and 0, and map a level back to
 * the floor of its band.
 */
package com.iflytek.icola.lib_common.const_p;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.util.BaseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds no instance state: every field, method and nested type here is static, so callers reach
 * each code through the class name, e.g. CommonAppConst.WorkType.CHINESE_RECITE.
 */
public class CommonAppConst {


    public final static double SPEECH_ENGINE_TOTAL_RATION = 1.0;
    public static final int MAX_DICTATION_QUESTION_COUNT = 100;
    /**
     * Evaluates to 600, ten minutes counted in seconds as the trailing comment says; compare it
     * only against a video duration measured in seconds.
     */
    public static final int MAX_HOMEWORK_VIDEO_LENGTH = 10 * 60;//视频大小限制10分钟
    /**
     * Computed in int arithmetic as 30 * 60 * 1000 = 1,800,000 and then widened to long; the
     * product fits in an int, so nothing overflows before widening. The factors lay out thirty
     * minutes in milliseconds.
     */
    public static final long MAX_HOMEWORK_AUDIO_LENGTH = 30 * 60 * 1000;
    /**
     * One third of the limit above: 1,800,000 / 3 = 600,000 by integer division, which is exact
     * here. In the same unit that is ten minutes, even though it is written with the thirty-minute
     * expression.
     */
    public static final long MAX_HOMEWORK_AUDIO_LENGTH_TEN = 30 * 60 * 1000 / 3;
    /**
     * Upper bound of 1500 characters for a text answer, per the trailing comment.
     */
    public static final int MAX_HOMEWORK_TEXT_LENGTH = 1500;//字数限制
    public static final String APP_NAME_XIAOXIN = "xiaoxin";

    /**
     * Matches a leading 1 followed by exactly ten digits, eleven characters in all, e.g.
     * 10000000000. The pattern has ^ but no trailing $: String.matches still needs the whole input
     * to be those eleven digits, but Matcher.find would also accept a longer string that starts
     * with such a run.
     */
    public static final String REGEX_MOBILE_PHONE = "^1\\d{10}";

    /**
     * Accepts 8 to 16 ASCII letters or digits. The two negative lookaheads reject an input made
     * only of digits or only of letters, so "abcd1234" passes, while "12345678" and "abcdefgh"
     * fail. Any other character, such as a space or an underscore, fails the final character
     * class.
     */
    public static final String REGEX_PWD_RULE = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";

    /**
     * True only for ArticleType.TYPE_NORMAL_ARTICLE ("38") or TYPE_SITUATIONAL_DIALOGUE ("39").
     * TextUtils.equals treats a null argument as unequal to a non-null constant, so null returns
     * false. The combined partition value "38_39" does not match here; isParitionRead covers that
     * value.
     */
    public static boolean isDefaultArticleType(String paritionRead){
        return TextUtils.equals(paritionRead, ArticleType.TYPE_NORMAL_ARTICLE) || TextUtils.equals(paritionRead,ArticleType.TYPE_SITUATIONAL_DIALOGUE);
    }

    /**
     * Matches the plain article read-aloud code "20112" and the situational dialogue code "20113".
     * The partition code "20117" and the custom codes "20120" and "20121" return false.
     */
    public static boolean isTransferArticleQuestionType(String qType){
        return TextUtils.equals(qType, QuestionType.ARTICLE_READ_ALOUD)|| TextUtils.equals(qType, QuestionType.SITUATIONAL_DIALOGUE);
    }

    /**
     * Only "20117" matches. CUSTOM_PARTITION_READ_ALOUD ("20120") is a separate code and returns
     * false here.
     */
    public static boolean isPartitionArticleQuestionType(String qType){
        return TextUtils.equals(qType,QuestionType.PARTITION_READ_ALOUD);
    }

    /**
     * True only for the combined article value "38_39"; either half alone, "38" or "39", returns
     * false.
     */
    public static boolean isParitionRead(String partitionRead) {
        return TextUtils.equals(partitionRead, CommonAppConst.ArticleType.TYPE_PARTITION_KIND);
    }

    /**
     * 是已知的作业类型
     */
    public static boolean isKnowWorkType(@WorkType.Type int workType) {
        // Every listed case falls through to a single return true, so marking a type as known
        // means adding one case label here. The @WorkType.Type annotation only guides lint; any
        // int can still arrive at run time, for example from parsed server data.
        switch (workType) {
            case WorkType.SHOW_SHARE_HOME_WORK:
            case WorkType.SEND_NOTICE_HOME_WORK:
            case WorkType.SEND_RESULTS:
            case WorkType.MATH_SU_SUAN_ZUO_YE:
            case WorkType.MATH_TONG_BU_LIAN_XI:
            case WorkType.MATH_SU_SUAN_BI_SAI:
            case WorkType.NEW_MATH_SU_SUAN_BI_SAI:
            case WorkType.MATH_NEW_SU_SUAN_ZUO_YE:
            case WorkType.MATH_VOCATION_HOME_WORK:
            case WorkType.ENGLISH_RECITE:
            case WorkType.ENGLISH_KE_QIAN_YU_XI:
            case WorkType.ENGLISH_TING_SHUO_ZHUAN_LIAN:
            case WorkType.ENGLISH_TING_SHUO_ZHUAN_LIAN_WITH_CUSTOM:
            case WorkType.ENGLISH_TONG_BU_LIAN_XI:
            case WorkType.ENGLISH_CONTAIN_FREEDOM_RECITE_WORK:
            case WorkType.ENGLISH_VOCATION_HOME_WORK:
            case WorkType.CHINESE_READING_HOME_WORK:
            case WorkType.CHAPEL_EXAMINE_HOME_WORK:
            case WorkType.PERSONALIZED_EXERCISE_HOME_WORK:
            case WorkType.CHINESE_TONG_BU_LIAN_XI:
            case WorkType.CHINESE_FRAG_READING_HOME_WORK:
            case WorkType.ANSWER_SHEET_HOME_WORK:
            case WorkType.NEW_ANSWER_SHEET_HOME_WORK:
            case WorkType.HIT_CARD_HOME_WORK:
            case WorkType.COLORFUL_HOME_WORK:
            case WorkType.CHINESE_ARTICLE_RECITE:
            case WorkType.ENGLISH_FRAG_READING_RECITE_WORK:
            case WorkType.DICTATION_ENGLISH_CONTAIN_SELF:
            case WorkType.PERSONALIZED_EXERCISE_HOME_WORK_INTERACTIVE:
            case WorkType.DICTATION_CHINESE:
            case WorkType.VACATION_HOME_WORK:
            case WorkType.DICTATION_ENGLISH:
            case WorkType.CHINESE_CONTAIN_FREEDOM_HOME_WORK:
            case WorkType.CHINESE_SINOLOGY_READING_HOME_WORK:
            case WorkType.CHINESE_CLASSIC_RECITE:
            case WorkType.DICTATION_CHINESE_CONTAIN_SELF:
            case WorkType.CHINESE_RECITE:
            case WorkType.CHINESE_CONTAIN_FREEDOM_RECITE_WORK:
            case WorkType.DICTATION_OL_CHINESE:
            case WorkType.CHINESE_VOCATION_HOME_WORK:
            case WorkType.DICTATION_OL_CUSTOM_CHINESE:
            case WorkType.CHINESE_FRAG_READING_RECITE_WORK:
            case WorkType.CHINESE_AI_PAPER:
                return true;
        }
        // Any value not listed lands here. That includes ERROR_BOOK_PRACTICE_HOME_WORK (10000),
        // which appears in WorkType.Type, and SELF_LEARNING_HOME_WORK (20000).
        return false;
    }

    /**
     * 文章类型
     */
    public abstract static class ArticleType {
        /**
         * 常规文章
         */
        public static final String TYPE_NORMAL_ARTICLE = "38";
        /**
         * 情景对话
         */
        public static final String TYPE_SITUATIONAL_DIALOGUE = "39";
        /**
         * 普通文章分段朗读
         */
        public static final String TYPE_PARTITION_KIND = "38_39";
    }

    /**
     * 习题类型
     */
    public abstract static class QuestionType {
        /**
         * 语文
         */
        public static final class Chinese {
            /**
             * 语文单个生字的读音
             */
            public static final String CHINESE_WORD = "30106";
            /**
             * 语文朗读词语
             */

            public static final String CHINESE_TERMS = "30107";
            /**
             * 语文朗读句子
             */
            public static final String CHINESE_SENTENCE = "30108";
            /**
             * 语文朗读自定义
             */
            public static final String CHINESE_SELF_DEFINE = "30109";
            /**
             * 语文背诵文章
             */
            public static final String RECITE_ARTICLE = "30110";

            /**
             * 语文自由的背诵文章
             */
            public static final String FREEDOM_RECITE_ARTICLE = "30111";

            /**
             * 语文朗读中华传统文化文章
             */
            public static final String READ_CHINESE_SINOLOGY_ARTICLE = "30105";

            /**
             * 语文背诵中华传统文化文章
             */
            public static final String RECITE_CHINESE_SINOLOGY_ARTICLE = "30112";

            /**
             * 生字读音
             */
            public static final String READ_WORD = "30101";
            /**
             * 词语读音
             */
            public static final String READ_WORDS = "30102";

            /**
             * 句子文章朗读
             */
            public static final String READ_ARTICLE = "30103";

            /**
             * 自由句子文章朗读
             */
            public static final String FREEDOM_READ_ARTICLE = "30104";
        }

        /**
         * 英语类型
         */
        public static final class English {

            /**
             * 英语文章背诵
             */
            public static final String RECITE_EN_ARTICLE = "20118";
            /**
             * 英语文章内容开放背诵
             */
            public static final String FREEDOM_RECITE_EN_ARTICLE = "20119";

        }

        /**
         * 语音发音评测
         */
        public static final String PRONUNCIATION_EVALUATION = "20102";
        /**
         * 单词拼读
         */
        public static final String WORD_READ = "20101";

        /**
         * 听后选词
         */
        public static final String LISTENING_SELECT_WORD = "20108";
        /**
         * 短文朗读
         */
        public static final String ARTICLE_READ = "20111";
        /**
         * 听力选图
         */
        public static final String PICTURE_SELECTION = "20104";
        /**
         * 汉译英
         */
        public static final String CHINESE_TO_ENGLISH = "20106";
        /**
         * 词语补全
         */
        public static final String WORD_COMPETION = "20107";
        /**
         * 英译汉
         */
        public static final String ENGLISH_TO_CHINESE = "20105";
        /**
         * 听力理解
         */
        public static final String LISTENING_COMPREHENSION = "20103";
        /**
         * 普通课文朗读
         */
        public static final String ARTICLE_READ_ALOUD = "20112";
        /**
         * 情景会话朗读
         */
        public static final String SITUATIONAL_DIALOGUE = "20113";

        /**
         * 普通分段文章朗读
         */
        public static final String PARTITION_READ_ALOUD = "20117";
        /**
         * 默写课文
         */
        public static final String ENGLISH_BOOKSOURCE = "20118";

        /**
         * 自由默写
         **/
        public static final String ENGLISH_FREEDOM = "20119";

        /**
         * 自定义课文分段朗读
         */
        public static final String CUSTOM_PARTITION_READ_ALOUD = "20120";
        /**
         * 自定义课文朗读
         */
        public static final String CUSTOM_ARTICLE_READ_ALOUD = "20121";

        /**
         * 是否是专业默写题型
         **/
        public static boolean isReciteType(String questionType) {
            // Five codes qualify: the Chinese values 30110, 30111 and 30112, and the English
            // values "20118" and "20119". The two English strings are the same as
            // ENGLISH_BOOKSOURCE and ENGLISH_FREEDOM in QuestionType, so those constants also
            // return true. Reading codes such as 30101–30109 return false, and so does null.
            return TextUtils.equals(questionType, QuestionType.Chinese.RECITE_ARTICLE) ||
                    TextUtils.equals(questionType, QuestionType.Chinese.FREEDOM_RECITE_ARTICLE) ||
                    TextUtils.equals(questionType, QuestionType.Chinese.RECITE_CHINESE_SINOLOGY_ARTICLE) ||
                    TextUtils.equals(questionType, QuestionType.English.FREEDOM_RECITE_EN_ARTICLE) ||
                    TextUtils.equals(questionType, QuestionType.English.RECITE_EN_ARTICLE);
        }

        /**
         * The eight codes compared are exactly "20101" through "20108", in a different order.
         * Article codes from "20111" upward return false, and so does null.
         */
        public static boolean isWordQuestion(String questionType) {
            return TextUtils.equals(questionType, QuestionType.WORD_READ) ||
                    TextUtils.equals(questionType, QuestionType.PRONUNCIATION_EVALUATION) ||
                    TextUtils.equals(questionType, QuestionType.LISTENING_COMPREHENSION) ||
                    TextUtils.equals(questionType, QuestionType.LISTENING_SELECT_WORD) ||
                    TextUtils.equals(questionType, QuestionType.PICTURE_SELECTION) ||
                    TextUtils.equals(questionType, QuestionType.ENGLISH_TO_CHINESE) ||
                    TextUtils.equals(questionType, QuestionType.CHINESE_TO_ENGLISH) ||
                    TextUtils.equals(questionType, QuestionType.WORD_COMPETION);
        }
    }

    /**
     * Two-digit string codes. They are compared as strings, so "1" does not equal
     * TYPE_SMALL_CLASS_LOCAL ("01").
     */
    public abstract static class LearnMaterialType {
        /**
         * 本地小课堂资源
         */
        public static final String TYPE_SMALL_CLASS_LOCAL = "01";

        public static final String TYPE_SMALL_CLASS_NET = "02";

        public static final String TYPE_SMALL_CLASS_SYNC = "03";

        public static final String TYPE_DOCUMENT_LOCAL = "11";

        public static final String TYPE_DOCUMENT_NET = "12";
    }

    /**
     * Labels for the kinds of segment inside an article resource: title, paragraph and role. They
     * are matched as exact lowercase strings.
     */
    public abstract static class ArticleResType {
        /**
         * 题目
         */
        public static final String RES_TYPE_TITLE = "title";
        /**
         * 段落
         */
        public static final String RES_TYPE_PARAGRAPH = "paragraph";

        /**
         * 角色
         */
        public static final String RES_TYPE_ROLE = "role";

        /**
         * Single-character category strings for Chinese articles; a match needs the exact
         * character.
         */
        public abstract static class Chinese {
            /**
             * 文章类型:文
             */
            public final static String ARTICLE_CATEGORY_ARTICLE = "文";
            /**
             * 文章类型:诗
             */
            public final static String ARTICLE_CATEGORY_POETRY = "诗";
            /**
             * 文章类型:词
             */
            public final static String ARTICLE_CATEGORY_CI = "词";
        }
    }

    public abstract static class GuideUrl {
        public final static String TYPE_ENGLISH_SYN_EXR = "https://w.url.cn/s/AOkfl9v";
        public final static String TYPE_ENGLISH_REPORT_WRITER = "https://w.url.cn/s/Ay6HuJ8";
        public final static String TYPE_CHINESE_REPORT_WRITER = "https://w.url.cn/s/A0iB99A";

    }

    /**
     * The four Chinese values repeat the QuestionType.Chinese codes 30106–30109 as separate
     * constants, so a single value matches both holders. The English values 20114–20116 are not
     * used by any other constant in this class.
     */
    public abstract static class WordsType {
        public final static String CHINESE_WORD = "30106";
        public final static String CHINESE_TERMS = "30107";
        public final static String CHINESE_SENTENCE = "30108";
        public final static String CHINESE_SELF_DEFINE = "30109";
        public final static String ENGLISH_WORD = "20114";
        public final static String ENGLISH_SENTENCE = "20115";
        public final static String ENGLISH_SELF_DEFINE = "20116";
    }

    public abstract static class ChineseWordType {
        public final static int TYPE_ONE_WORD = 1;
        public final static int TYPE_TWO_WORD = 2;
    }

    /**
     * Int codes, unlike the string codes in QuestionType. CHINESE_WORD (5) and CHINESE_TERMS (6)
     * equal ResType.Chinese.READ_ALOUD_WORD and READ_ALOUD_TERM, so a bare value does not tell
     * which holder it came from.
     */
    public abstract static class DictationWordResType {
        /**
         * 语文单个生字的读音
         */
        public static final int CHINESE_WORD = 5;
        /**
         * 语文朗读词语
         */

        public static final int CHINESE_TERMS = 6;

        public static final int ENGLISH_WORD = 8;

        public static final int ENGLISH_SELF_WORD = 13;

        public static final int CHINESE_SELF_WORD = 15;

        public static final int CHINESE_SELF_TERMS = 16;
    }

    /**
     * ENGLISH_KE_QIAN_YU_XI_WORD and ENGLISH_TING_SHUO_ZHUAN_LIAN_WORD are both 3, and the two
     * ARTICLE constants are both 4. Only the work type, not the resource code, tells these two
     * English work kinds apart. The Chinese nested values 5–8 overlap none of them.
     */
    public abstract static class ResType {

        public abstract static class Chinese {
            /**
             * 语文朗读文章
             */
            public final static int READ_ALOUD_ARTICLE = 7;
            /**
             * 语文朗读生字
             */
            public final static int READ_ALOUD_WORD = 5;
            /**
             * 语文朗读词语
             */
            public static final int READ_ALOUD_TERM = 6;

            /**
             * 中华传统文化文章互动朗读 选词填空，连词成句
             */
            public static final int READ_ALOUD_CONTAIN_FREEDOM_ARTICLE = 8;
        }

        /**
         * Inside ResType this nested name hides the outer CommonAppConst.ArticleType. Code placed
         * in ResType that means the string article codes ("38", "39") must write the outer name in
         * full.
         */
        public static abstract class ArticleType {
            /**
             * 古诗文
             */
            public static final int POETRY_ARTICLE = 1;
        }

        /**
         * 英语课前预习朗读单词
         **/
        public static final int ENGLISH_KE_QIAN_YU_XI_WORD = 3;
        /**
         * 英语课前预习朗读文章
         **/
        public static final int ENGLISH_KE_QIAN_YU_XI_ARTICLE = 4;

        /**
         * 英语听说专练朗读单词
         **/
        public static final int ENGLISH_TING_SHUO_ZHUAN_LIAN_WORD = 3;
        /**
         * 英语听说专练朗读文章
         **/
        public static final int ENGLISH_TING_SHUO_ZHUAN_LIAN_ARTICLE = 4;

    }

    /**
     * 作业类型
     */
    public abstract static class WorkType {
        @IntDef({
                SHOW_SHARE_HOME_WORK,
                SEND_NOTICE_HOME_WORK,
                SEND_RESULTS,
                VACATION_HOME_WORK,

                ENGLISH_KE_QIAN_YU_XI,
                ENGLISH_TING_SHUO_ZHUAN_LIAN,
                ENGLISH_TING_SHUO_ZHUAN_LIAN_WITH_CUSTOM,
                ENGLISH_TONG_BU_LIAN_XI,
                ENGLISH_RECITE,
                ENGLISH_VOCATION_HOME_WORK,
                ENGLISH_CONTAIN_FREEDOM_RECITE_WORK,
                ENGLISH_FRAG_READING_RECITE_WORK,

                MATH_NEW_SU_SUAN_ZUO_YE,
                MATH_SU_SUAN_ZUO_YE,
                MATH_TONG_BU_LIAN_XI,
                MATH_VOCATION_HOME_WORK,
                MATH_SU_SUAN_BI_SAI,
                NEW_MATH_SU_SUAN_BI_SAI,

                CHINESE_READING_HOME_WORK,
                CHINESE_TONG_BU_LIAN_XI,
                CHINESE_FRAG_READING_HOME_WORK,
                CHINESE_SINOLOGY_READING_HOME_WORK,
                CHINESE_CONTAIN_FREEDOM_HOME_WORK,
                CHINESE_RECITE,
                CHINESE_CLASSIC_RECITE,
                CHINESE_ARTICLE_RECITE,
                CHINESE_FRAG_READING_RECITE_WORK,
                CHINESE_CONTAIN_FREEDOM_RECITE_WORK,
                CHINESE_VOCATION_HOME_WORK,
                PERSONALIZED_EXERCISE_HOME_WORK,
                PERSONALIZED_EXERCISE_HOME_WORK_INTERACTIVE,
                ANSWER_SHEET_HOME_WORK,
                NEW_ANSWER_SHEET_HOME_WORK,

                DICTATION_CHINESE,
                DICTATION_CHINESE_CONTAIN_SELF,
                DICTATION_OL_CHINESE,
                DICTATION_OL_CUSTOM_CHINESE,

                DICTATION_ENGLISH,
                DICTATION_ENGLISH_CONTAIN_SELF,
                CHAPEL_EXAMINE_HOME_WORK,//晨考作业
                HIT_CARD_HOME_WORK,//打卡作业
                ERROR_BOOK_PRACTICE_HOME_WORK, //错题练习
                COLORFUL_HOME_WORK,//精彩公布栏（个性化作业）,
                CHINESE_AI_PAPER//AI试卷（个性化作业）
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * 作业展示共享
         */
        public static final int SHOW_SHARE_HOME_WORK = 1;
        /**
         * 作业通知
         */
        public static final int SEND_NOTICE_HOME_WORK = 2;
        /**
         * 发送成绩
         */
        public static final int SEND_RESULTS = 3;
        /**
         * 假期作业
         */
        public static final int VACATION_HOME_WORK = 5;
        /**
         * 答题卡作业
         */
        public static final int ANSWER_SHEET_HOME_WORK = 96;

        /**
         * 课前预习
         */
        public static final int ENGLISH_KE_QIAN_YU_XI = 201;

        /**
         * 听说专练
         */
        public static final int ENGLISH_TING_SHUO_ZHUAN_LIAN = 202;

        /**
         * 听说专练,可选择自定义课文
         */
        public static final int ENGLISH_TING_SHUO_ZHUAN_LIAN_WITH_CUSTOM = 207;

        /**
         * 同步练习
         */
        public static final int ENGLISH_TONG_BU_LIAN_XI = 203;

        /**
         * 英语背诵作业
         */
        public static final int ENGLISH_RECITE = 206;

        /**
         * 英语碎片化背诵
         */
        public static final int ENGLISH_FRAG_READING_RECITE_WORK = 1206;

        /**
         * 英语背诵,内容开放
         */
        public static final int ENGLISH_CONTAIN_FREEDOM_RECITE_WORK = 98206;

        /**
         * 英语假期作业
         */
        public static final int ENGLISH_VOCATION_HOME_WORK = 403;

        /**
         * 数学心算巩固练习
         */
        public static final int MATH_SU_SUAN_ZUO_YE = 101;
        /**
         * 数学新版心算巩固练习
         */
        public static final int MATH_NEW_SU_SUAN_ZUO_YE = 105;
        /**
         * 数学同步练习
         */
        public static final int MATH_TONG_BU_LIAN_XI = 103;

        /**
         * 数学专业心算作业
         */
        public static final int MATH_VOCATION_HOME_WORK = 402;
        /**
         * 数学心算比赛
         */
        public static final int MATH_SU_SUAN_BI_SAI = 102;
        /**
         * 新版数学心算比赛练习
         */
        public static final int NEW_MATH_SU_SUAN_BI_SAI = 104;

        /**
         * 语文阅读作业
         */
        public static final int CHINESE_READING_HOME_WORK = 301;
        /**
         * 语文同步练习
         */
        public static final int CHINESE_TONG_BU_LIAN_XI = 302;

        /**
         * 中华经典：阅读文章
         */
        public static final int CHINESE_SINOLOGY_READING_HOME_WORK = 2301;

        /**
         * 中华经典：阅读文章,内容开放
         */
        public static final int CHINESE_CONTAIN_FREEDOM_HOME_WORK = 98301;
        /**
         * 碎片化阅读作业
         */
        public static final int CHINESE_FRAG_READING_HOME_WORK = 1301;

        /**
         * 背诵作业
         */
        public static final int CHINESE_RECITE = 30501;

        /**
         * 中华经典：背诵
         */
        public static final int CHINESE_CLASSIC_RECITE = 306;

        /**
         * 常规文章背诵
         */
        public static final int CHINESE_ARTICLE_RECITE = 305;

        /**
         * 碎片化背诵
         */
        public static final int CHINESE_FRAG_READING_RECITE_WORK = 1305;

        /**
         * 中华经典：背诵
         */
        public static final int CHINESE_CONTAIN_FREEDOM_RECITE_WORK = 98305;

        /**
         * 语文同步听写自定义
         */
        public static final int DICTATION_CHINESE_CONTAIN_SELF = 304;
        /**
         * 语文同步听写
         */
        public static final int DICTATION_CHINESE = 303;

        /**
         * 在线听写(汉字)
         */
        public static final int DICTATION_OL_CHINESE = 307;

        /**
         * 在线听写汉字(自定义)
         */
        public static final int DICTATION_OL_CUSTOM_CHINESE = 308;

        /**
         * 语文专业听写作业
         */
        public static final int CHINESE_VOCATION_HOME_WORK = 401;

        /**
         * 英语同步听写自定义
         */
        public static final int DICTATION_ENGLISH_CONTAIN_SELF = 205;

        /**
         * 英语同步听写
         */
        public static final int DICTATION_ENGLISH = 204;

        /**
         * 晨考作业
         */
        public static final int CHAPEL_EXAMINE_HOME_WORK = 93;

        /**
         * 打卡作业
         */
        public static final int HIT_CARD_HOME_WORK = 97;

        /**
         * 个性化作业
         */
        public static final int PERSONALIZED_EXERCISE_HOME_WORK = 95;

        /**
         * 个性化交互作业
         */
        public static final int PERSONALIZED_EXERCISE_HOME_WORK_INTERACTIVE = 100;

        /**
         * 答题卡作业
         */
        public static final int NEW_ANSWER_SHEET_HOME_WORK = 94;

        /**
         * 错题练习
         */
        public static final int ERROR_BOOK_PRACTICE_HOME_WORK = 10000;

        /**
         * 精彩公布栏（个性化作业）
         */
        public static final int COLORFUL_HOME_WORK = 99;

        /**
         * 自学作业
         */
        public static final int SELF_LEARNING_HOME_WORK = 20000;

        /**
         * AI试卷（个性化作业）
         */
        public static final int CHINESE_AI_PAPER = 309;

        /**
         * 判断是否是专业版的文章背诵作业
         */
        public static boolean isArticleRecite(@Type int workType) {
            // Seven work types qualify: the Chinese article, fragment, open-content and classic
            // recite codes (305, 1305, 98305, 306), and the English recite codes (206, 1206,
            // 98206). CHINESE_RECITE (30501) is not among them, so isArticleRecite(30501) returns
            // false.
            return (CommonAppConst.WorkType.CHINESE_ARTICLE_RECITE == workType) ||
                    (CommonAppConst.WorkType.CHINESE_FRAG_READING_RECITE_WORK == workType) ||
                    (CommonAppConst.WorkType.CHINESE_CONTAIN_FREEDOM_RECITE_WORK == workType) ||
                    (CommonAppConst.WorkType.CHINESE_CLASSIC_RECITE == workType) ||
                    (CommonAppConst.WorkType.ENGLISH_RECITE == workType) ||
                    (CommonAppConst.WorkType.ENGLISH_FRAG_READING_RECITE_WORK == workType) ||
                    (CommonAppConst.WorkType.ENGLISH_CONTAIN_FREEDOM_RECITE_WORK == workType);
        }

    }

    /**
     * Frequency codes: 0 means every day, 1 through 7 mean Monday through Sunday in order, and 8
     * means every other day.
     */
    public abstract static class HitCardFrequencyType {
        /**
         * 每天
         */
        public static final int EVERY_DAY = 0;
        /**
         * 每周一
         */
        public static final int MON_DAY = 1;
        /**
         * 每周二
         */
        public static final int TUES_DAY = 2;
        /**
         * 每周三
         */
        public static final int WEDNES_DAY = 3;
        /**
         * 每周四
         */
        public static final int THURS_DAY = 4;
        /**
         * 每周五
         */
        public static final int FRI_DAY = 5;
        /**
         * 每周六
         */
        public static final int SATUR_DAY = 6;
        /**
         * 每周日
         */
        public static final int SUN_DAY = 7;
        /**
         * 隔天
         */
        public static final int INTERVAL_DAY = 8;

        /**
         * Lint-only restriction to the nine values 0–8; it has no run-time effect.
         */
        @IntDef({EVERY_DAY, MON_DAY, TUES_DAY, WEDNES_DAY, THURS_DAY, FRI_DAY, SATUR_DAY, SUN_DAY, INTERVAL_DAY})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * 获取打卡要求的枚举名
         */
        public static String nameOf(@Type int type) {
            // Starts empty, so an int outside 0–8 returns "" instead of throwing. Each case
            // overwrites the string and breaks; for example, nameOf(3) returns 每周三.
            String typeString = "";
            switch (type) {
                case EVERY_DAY:
                    typeString = "每天";
                    break;
                case MON_DAY:
                    typeString = "每周一";
                    break;
                case TUES_DAY:
                    typeString = "每周二";
                    break;
                case WEDNES_DAY:
                    typeString = "每周三";
                    break;
                case THURS_DAY:
                    typeString = "每周四";
                    break;
                case FRI_DAY:
                    typeString = "每周五";
                    break;
                case SATUR_DAY:
                    typeString = "每周六";
                    break;
                case SUN_DAY:
                    typeString = "每周日";
                    break;
                case INTERVAL_DAY:
                    typeString = "隔天";
                    break;
            }
            return typeString;
        }

        /**
         * 获取打卡要求的
         */
        public static String getText(@Type int type) {
            // Unlike nameOf, this returns only the weekday character for 1–7 and leaves any prefix
            // to the caller; for example, getText(3) returns 三. EVERY_DAY and INTERVAL_DAY keep
            // their full words, and unknown values return "".
            String typeString = "";
            switch (type) {
                case EVERY_DAY:
                    typeString = "每天";
                    break;
                case MON_DAY:
                    typeString = "一";
                    break;
                case TUES_DAY:
                    typeString = "二";
                    break;
                case WEDNES_DAY:
                    typeString = "三";
                    break;
                case THURS_DAY:
                    typeString = "四";
                    break;
                case FRI_DAY:
                    typeString = "五";
                    break;
                case SATUR_DAY:
                    typeString = "六";
                    break;
                case SUN_DAY:
                    typeString = "日";
                    break;
                case INTERVAL_DAY:
                    typeString = "隔天";
                    break;
            }
            return typeString;
        }
    }

    /**
     * 是否打卡
     */
    public abstract static class HitWorkStatus {
        /**
         * 打卡了
         */
        public static final int YES = 1;
        /**
         * 未打卡
         */
        public static final int NO = 0;

        /**
         * Lint-only set of the two check-in flags, 1 and 0.
         */
        @IntDef({YES, NO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Status {

        }
    }

    /**
     * Publication state 0, 1 or 2. The values are the same as in ColorfulHomeworkOpenType, so one
     * int means the same state in both holders.
     */
    public abstract static class DictationHomeworkOpenType {
        /**
         * 公布
         **/
        public static final int YES = 1;
        /**
         * 优秀公布
         **/
        public static final int YES_EXCELLENT = 2;
        /**
         * 未公布
         **/
        public static final int NONE = 0;

        @IntDef({YES_EXCELLENT, YES, NONE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface OpenType {
        }
    }

    /**
     * Each constant carries a display label. getLevel maps an int level from -1 to 3 onto these
     * constants.
     */
    public enum DictationHomeworkScoreLevel {
        /**
         * 优秀
         */
        EXCELLENT("优秀"),
        /**
         * 良好
         */
        GOOD("良好"),
        /**
         * 合格
         */
        PASS("合格"),
        /**
         * 待合格
         */
        UN_PASS("待合格"),
        /**
         * 已提交
         */
        UN_JUDGED("已提交");

        /**
         * Set only by the constructor. It is separate from Enum.name(): name() still returns the
         * identifier, such as UN_PASS, while getName returns the stored label.
         */
        private String name;

        DictationHomeworkScoreLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Maps -1 to UN_JUDGED, 0 to UN_PASS, 1 to PASS, 2 to GOOD and 3 to EXCELLENT; for
         * example, getLevel(2) returns 良好. Any other int, such as 4 or -2, falls through every
         * test and returns "".
         */
        public static String getLevel(int level) {
            if (level == -1) {
                //未评判
                return UN_JUDGED.getName();
            }

            if (level == 0) {
                return UN_PASS.getName();

            }

            if (level == 1) {
                return PASS.getName();

            }

            if (level == 2) {
                return GOOD.getName();

            }

            if (level == 3) {
                return EXCELLENT.getName();

            }

            return "";
        }
    }

    /**
     * Same three values as DictationHomeworkOpenType, with its own lint annotation.
     */
    public abstract static class ColorfulHomeworkOpenType {
        /**
         * 公布
         **/
        public static final int YES = 1;
        /**
         * 优秀公布
         **/
        public static final int YES_EXCELLENT = 2;
        /**
         * 未公布
         **/
        public static final int NONE = 0;

        @IntDef({YES_EXCELLENT, YES, NONE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface OpenType {
        }
    }

    /**
     * Same five levels as DictationHomeworkScoreLevel, but UN_JUDGED carries a different label, so
     * the two enums must not be swapped for display.
     */
    public enum ColorfulHomeworkScoreLevel {
        /**
         * 优秀
         */
        EXCELLENT("优秀"),
        /**
         * 良好
         */
        GOOD("良好"),
        /**
         * 合格
         */
        PASS("合格"),
        /**
         * 待合格
         */
        UN_PASS("待合格"),
        /**
         * 未评价
         */
        UN_JUDGED("未评价");

        private String name;

        ColorfulHomeworkScoreLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * This overload takes a double, so it sits beside the compiler-generated valueOf(String)
         * without conflict. The bands are checked from the top down: 95 gives EXCELLENT, 89.9
         * gives GOOD, 60 gives PASS, and 0.5 gives UN_PASS. Double.compare orders NaN above every
         * number, so NaN returns EXCELLENT.
         */
        public static ColorfulHomeworkScoreLevel valueOf(double score) {
            if (Double.compare(score, 90) >= 0) {
                //大于等于90为优秀
                return EXCELLENT;
            }
            if (Double.compare(score, 75) >= 0) {
                //大于等于75为良好
                return GOOD;
            }
            if (Double.compare(score, 60) >= 0) {
                //大于等于60为合格
                return PASS;
            }
            // A strict comparison: exactly 0 and negative scores fall through to UN_JUDGED.
            // Double.compare ranks -0.0 below 0.0, so -0.0 also fails this test.
            if (Double.compare(score, 0) > 0) {
                //大于0为待合格
                return UN_PASS;
            }

            //否则未评判
            return UN_JUDGED;
        }

        /**
         * Repeats the thresholds of valueOf(double) and gives the same result as
         * valueOf(score).getName(). A change to one band must be made in both methods.
         */
        public static String nameOf(double score) {
            if (Double.compare(score, 90) >= 0) {
                //大于等于90为优秀
                return EXCELLENT.getName();
            }
            if (Double.compare(score, 75) >= 0) {
                //大于等于75为良好
                return GOOD.getName();
            }
            if (Double.compare(score, 60) >= 0) {
                //大于等于60为合格
                return PASS.getName();
            }
            if (Double.compare(score, 0) > 0) {
                //大于0为待合格
                return UN_PASS.getName();
            }

            //否则未评判
            return UN_JUDGED.getName();
        }

        /**
         * Returns the floor of each band, and 30 for UN_PASS. Feeding the result back through
         * valueOf(double) gives the same level: 90, 75, 60, 30 and 0 map to EXCELLENT, GOOD, PASS,
         * UN_PASS and UN_JUDGED. A switch on a null enum throws NullPointerException.
         */
        public static double getScore(ColorfulHomeworkScoreLevel level) {
            switch (level) {
                case EXCELLENT:
                    return 90;
                case GOOD:
                    return 75;
                case PASS:
                    return 60;
                case UN_PASS:
                    return 30;
            }

            // Reached by UN_JUDGED. Zero maps back to UN_JUDGED because the UN_PASS test is
            // strictly greater than 0.
            return 0;
        }
    }

    /**
     * Tells what a bulletin entry holds: 0 for nothing, 1 for a resource such as an image, audio
     * or video, and 2 for text.
     */
    public abstract static class ColorfulHomeWorkMagazineContentType {
        /**
         * 精彩公布栏文件类型
         */
        //没有内容
        public static final int NO_CONTENT = 0;
        //图片、音频、视频等资源类文件
        public static final int CONTENT_URL = 1;

        //文字类内容
        public static final int CONTENT_TEXT = 2;
    }

    /**
     * Paging direction values sent as strings: "down" for a refresh from the top and "up" for
     * loading more.
     */
    public abstract static class NetworkRequestLoadAction {
        public static final String REFRESH = "down";

        public static final String LOAD_MORE = "up";

        @StringDef({REFRESH, LOAD_MORE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }
    }

    /**
     * Role codes: 0 for teacher, 1 for student.
     */
    public abstract static class UserType {
        /**
         * 老师
         */
        public static final int TEACHER = 0;
        /**
         * 学生
         */
        public static final int STUDENT = 1;
    }

    /**
     * Follow-up mode after corrections are enabled: 2 means the student redoes the work, and 1
     * means the teacher coaches.
     */
    public abstract static class ColorFulReDoOrTeacherBack {
        /**
         * 开启订正后重做
         */
        public static final int RE_DO = 2;

        /**
         * 开启订正后教师辅导
         */
        public static final int BACK = 1;
    }

    public abstract static class TeacherJudgeContentType extends CommentType {
        @IntDef({TYPE_TEXT, TYPE_AUDIO, TYPE_IMAGE, TYPE_VIDEO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * Only 1 and 3 are defined. ReverseStatus.CORRECTION_OVER also uses 3 for the completed state.
     */
    public abstract static class ReviseStatus {
        /**
         * 教师布置订正
         */
        public static final int REVISE_STATUS_NEED_REVISE = 1;
        /**
         * 订正完成
         */
        public static final int REVISE_STATUS_COMPLETE = 3;
    }

    /**
     * Reward switch: 0 is off, 1 is on.
     */
    public abstract static class IsReward {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    /**
     * Inherits TEXT (0), AUDIO (1), PICTURE (2) and VIDEO (5) from ResourceType so its own lint
     * annotation can list them unqualified.
     */
    public abstract static class TipType extends ResourceType {
        @IntDef({TEXT, AUDIO, PICTURE, VIDEO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    public abstract static class ResourceType {
        //只读取缓存时,设置此值
        public static final int CACHE_READ = -1;

        @IntDef({TEXT, AUDIO, PICTURE, VIDEO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * 代表文字或者什么类型都没有的资源类型
         */
        public static final int TEXT = 0;
        /**
         * 音频
         */
        public static final int AUDIO = 1;
        /**
         * 图片
         */
        public static final int PICTURE = 2;
        /**
         * 视频
         */
        public static final int VIDEO = 5;
    }


    /**
     * Comment media codes 1, 2, 3 and 5; no constant here uses 4.
     */
    public abstract static class CommentType {
        public final static int TYPE_TEXT = 1;
        public final static int TYPE_AUDIO = 2;
        public final static int TYPE_IMAGE = 3;
        public final static int TYPE_VIDEO = 5;
    }

    /**
     * Like flag: 1 is liked, 0 is not.
     */
    public abstract static class LikeStatus {
        public final static int YES = 1;
        public final static int NO = 0;

        @IntDef({NO, YES})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * Codes are strings with leading zeros where shown, so "9" does not match PAINTING ("09").
     * They are compared with TextUtils.equals or a String switch, never numerically.
     */
    public abstract static class SubjectCode {
        /**
         * 语文
         */
        public final static String CHINESE = "01";

        /**
         * 数学
         */
        public final static String MATH = "02";

        /**
         * 英语
         */
        public final static String ENGLISH = "03";

        /**
         * 科学
         */
        public final static String SCIENCE = "19";

        /**
         * 道德与法治
         */
        public final static String MORALITY = "239";

        /**
         * 美术
         */
        public final static String PAINTING = "09";

        /**
         * 音乐
         */
        public final static String MUSIC = "04";

        /**
         * 体育
         */
        public final static String SPORTS = "113";
        /**
         * 特色课程
         */
        public final static String SPECIAL_COURSES = "309";
        /**
         * 信息技术
         */
        public final static String INFORMATION_TECHNOLOGY = "26";

        /**
         * 劳动学科
         */
        public final static String LABOUR = "400";

        /**
         * 全部学科
         */
        public final static String ALL = "";

        /**
         * 其他学科
         */
        public final static String OTHERS = "-1";

        @StringDef({CHINESE, MATH, ENGLISH,
                SCIENCE, MORALITY, PAINTING,
                MUSIC, SPORTS, INFORMATION_TECHNOLOGY,
                LABOUR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * Each constant keeps a display label. getSubjectCode maps it to a SubjectCode string,
     * strToSubjectName maps a label back, and toSubjectName maps a code back.
     */
    public enum SubjectName {
        /**
         * 语文
         */
        CHINESE("语文"),
        /**
         * 数学
         */
        MATH("数学"),
        /**
         * 英语
         */
        ENGLISH("英语"),
        /**
         * 科学
         */
        SCIENCE("科学"),
        /**
         * 道德与法治
         */
        MORALITY("道德与法治"),
        /**
         * 美术
         */
        PAINTING("美术"),
        /**
         * 音乐
         */
        MUSIC("音乐"),
        /**
         * 体育
         */
        SPORTS("体育"),
        /**
         * 特色课程
         */
        SPECIAL_COURSES("特色课程"),
        /**
         * 信息技术
         */
        INFORMATION_TECHNOLOGY("信息技术"),
        /**
         * 劳动
         */
        LABOUR("劳动"),
        /**
         * 其他学科
         */
        OTHERS("其他学科"),
        /**
         * 全部学科
         */
        ALL("全部");
        /**
         * Set only by the constructor. It is separate from Enum.name(), which still returns the
         * identifier, such as MUSIC.
         */
        private String name;

        SubjectName(String name) {
            this.name = name;
        }

        /**
         * Passes the stored label through BaseUtil.getString. strToSubjectName matches its input
         * against these returned values, while getSubjectCode compares the raw fields.
         */
        public String getName() {
            return BaseUtil.getString(name);
        }

        /**
         * Compares this constant's raw label with each constant's label. The labels are distinct,
         * so each declared constant reaches its own branch; for example, MUSIC returns "04" and
         * OTHERS returns "-1". A newly added constant needs a branch here, or it returns null.
         */
        public String getSubjectCode() {
            if (TextUtils.equals(name, CHINESE.name)) {
                return SubjectCode.CHINESE;
            }
            if (TextUtils.equals(name, MATH.name)) {
                return SubjectCode.MATH;
            }
            if (TextUtils.equals(name, ENGLISH.name)) {
                return SubjectCode.ENGLISH;
            }
            if (TextUtils.equals(name, SCIENCE.name)) {
                return SubjectCode.SCIENCE;
            }
            if (TextUtils.equals(name, MORALITY.name)) {
                return SubjectCode.MORALITY;
            }
            if (TextUtils.equals(name, PAINTING.name)) {
                return SubjectCode.PAINTING;
            }
            if (TextUtils.equals(name, MUSIC.name)) {
                return SubjectCode.MUSIC;
            }
            if (TextUtils.equals(name, SPORTS.name)) {
                return SubjectCode.SPORTS;
            }
            if (TextUtils.equals(name, SPECIAL_COURSES.name)) {
                return SubjectCode.SPECIAL_COURSES;
            }
            if (TextUtils.equals(name, INFORMATION_TECHNOLOGY.name)) {
                return SubjectCode.INFORMATION_TECHNOLOGY;
            }
            if (TextUtils.equals(name, LABOUR.name)) {
                return SubjectCode.LABOUR;
            }
            if (TextUtils.equals(name, ALL.name)) {
                return SubjectCode.ALL;
            }
            if (TextUtils.equals(name, OTHERS.name)) {
                return SubjectCode.OTHERS;
            }
            return null;
        }

        /**
         * Reverse of getName: returns the constant whose getName() equals the input, or null for
         * an unmatched string or for null, since TextUtils.equals accepts null.
         */
        public static SubjectName strToSubjectName(String subject) {
            if (TextUtils.equals(subject, CHINESE.getName())) {
                return CHINESE;
            }
            if (TextUtils.equals(subject, MATH.getName())) {
                return MATH;
            }
            if (TextUtils.equals(subject, ENGLISH.getName())) {
                return ENGLISH;
            }

            if (TextUtils.equals(subject, SCIENCE.getName())) {
                return SCIENCE;
            }
            if (TextUtils.equals(subject, MORALITY.getName())) {
                return MORALITY;
            }
            if (TextUtils.equals(subject, PAINTING.getName())) {
                return PAINTING;
            }
            if (TextUtils.equals(subject, MUSIC.getName())) {
                return MUSIC;
            }
            if (TextUtils.equals(subject, SPORTS.getName())) {
                return SPORTS;
            }
            if (TextUtils.equals(subject, SPECIAL_COURSES.getName())) {
                return SPECIAL_COURSES;
            }
            if (TextUtils.equals(subject, INFORMATION_TECHNOLOGY.getName())) {
                return INFORMATION_TECHNOLOGY;
            }
            if (TextUtils.equals(subject, LABOUR.getName())) {
                return LABOUR;
            }
            if (TextUtils.equals(subject, ALL.getName())) {
                return ALL;
            }

            if (TextUtils.equals(subject, OTHERS.getName())) {
                return OTHERS;
            }
            return null;
        }

        /**
         * A switch on a String calls hashCode on it, so a null code throws NullPointerException;
         * callers must check for null first. SubjectCode.ALL and SubjectCode.OTHERS have no case
         * and return null, so toSubjectName(getSubjectCode()) gives back only the other eleven
         * constants.
         */
        public static SubjectName toSubjectName(String subjectCode) {
            switch (subjectCode) {
                case SubjectCode.CHINESE:
                    return SubjectName.CHINESE;
                case SubjectCode.MATH:
                    return SubjectName.MATH;
                case SubjectCode.ENGLISH:
                    return SubjectName.ENGLISH;

                case SubjectCode.SCIENCE:
                    return SubjectName.SCIENCE;
                case SubjectCode.MORALITY:
                    return SubjectName.MORALITY;
                case SubjectCode.PAINTING:
                    return SubjectName.PAINTING;
                case SubjectCode.MUSIC:
                    return SubjectName.MUSIC;
                case SubjectCode.SPORTS:
                    return SubjectName.SPORTS;
                case SubjectCode.SPECIAL_COURSES:
                    return SubjectName.SPECIAL_COURSES;
                case SubjectCode.INFORMATION_TECHNOLOGY:
                    return SubjectName.INFORMATION_TECHNOLOGY;
                case SubjectCode.LABOUR:
                    return SubjectName.LABOUR;
            }

            return null;
        }
    }

    /**
     * Question type codes for Chinese synchronous exercises, compared as six-character strings.
     */
    public abstract static class ChineseSynchronousExerciseQuestionType {
        /**
         * 单项/多项选择
         */
        public final static String CHOICE = "010301";

        /**
         * 多项选择
         */
        public final static String MULTIPLE_CHOICE = "010311";

        /**
         * 判断题
         */
        public final static String JUDGE = "010312";
        /**
         * 填空题
         */
        public final static String FILL_BLANK = "010303";

        @StringDef({CHOICE, MULTIPLE_CHOICE, JUDGE, FILL_BLANK})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * The nested ternaries pick one resource ID, and context.getString resolves it once; for
         * example, "010312" yields judge_question_label. An unlisted or null type falls to
         * unknown_question_label. The context must be non-null. CHOICE gets the single-choice
         * label, and MULTIPLE_CHOICE gets its own.
         */
        public static String getTypeStr(Context context, @Type
                                                String type) {
            return context.getString(TextUtils.equals(type, CHOICE) ? R.string.single_choice_question_label

                    : TextUtils.equals(type, MULTIPLE_CHOICE) ? R.string.multiple_choice_question_label

                    : TextUtils.equals(type, JUDGE) ? R.string.judge_question_label

                    : TextUtils.equals(type, FILL_BLANK) ? R.string.fill_blank_question_label
                    : R.string.unknown_question_label);
        }
    }

    /**
     * Eleven English exercise codes, which getTypeStr sorts into three displayed groups: choice,
     * fill-in and judge.
     */
    public abstract static class EnglishSynchronousExerciseQuestionType {
        /**
         * 听音辩音-部分题目可转化为选择题
         */
        public final static String CHOICE_SINGLE_SELECT = "030303";

        /**
         * 发音对比
         */
        public final static String CHOICE_READ = "030311";

        /**
         * 选词填空
         */
        public final static String CHOICE_CLOZE = "030314";

        /**
         * 填空-部分题目可转化为选择题
         */
        public final static String FILL_CONVERSION = "030302";

        /**
         * 看图写话-部分题目可转化为填空题
         */
        public final static String FILL_TRANSLATE_ = "030305";

        /**
         * 连词成句
         */
        public final static String FILL_SENTENCES = "030307";

        /**
         * 完形填空(看图)
         */
        public final static String FILL_PATTERN = "030308";

        /**
         * 完形填空
         */
        public final static String FILL_COMPLETE = "030310";

        /**
         * 完形填空（对话）
         */
        public final static String FILL_COMPLETE_DIALOG = "030315";

        /**
         * 完成句子
         */
        public final static String FILL_COMPLETION = "030316";

        /**
         * 判断
         */
        public final static String JUDGE = "030306";

        @StringDef({CHOICE_SINGLE_SELECT, CHOICE_READ, CHOICE_CLOZE,
                FILL_CONVERSION, FILL_TRANSLATE_, FILL_SENTENCES, FILL_PATTERN, FILL_COMPLETE, FILL_COMPLETE_DIALOG, FILL_COMPLETION,
                JUDGE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Three codes map to choice_question_label, seven map to fill_blank_question_label, and
         * JUDGE maps to judge_question_label. For example, "030308" gives the fill-in label.
         * Anything else, including null, gets unknown_question_label.
         */
        public static String getTypeStr(Context context, @Type String type) {
            return context.getString(TextUtils.equals(type, CHOICE_SINGLE_SELECT) || TextUtils.equals(type, CHOICE_READ) || TextUtils.equals(type, CHOICE_CLOZE) ? R.string.choice_question_label

                    : TextUtils.equals(type, FILL_CONVERSION) || TextUtils.equals(type, FILL_TRANSLATE_) || TextUtils.equals(type, FILL_SENTENCES) || TextUtils.equals(type, FILL_PATTERN) || TextUtils.equals(type, FILL_COMPLETE) || TextUtils.equals(type, FILL_COMPLETE_DIALOG) || TextUtils.equals(type, FILL_COMPLETION) ? R.string.fill_blank_question_label

                    : TextUtils.equals(type, JUDGE) ? R.string.judge_question_label
                    : R.string.unknown_question_label);
        }
    }

    /**
     * Uses the same three codes as MathH5QuestionType and the choice, judge and fill values of
     * AnswerCardQuesType, so a code string alone does not tell these sources apart.
     */
    public abstract static class PersonalizedExerciseQuestionType {
        /**
         * 选择题
         */
        public final static String CHOICE = "020300";

        /**
         * 判断题
         */
        public final static String JUDGE = "020307";
        /**
         * 填空题
         */
        public final static String FILL_BLANK = "020301";

        @StringDef({CHOICE, JUDGE, FILL_BLANK})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }


        /**
         * Resolves one of four string resources; for example, "020301" gives
         * fill_blank_question_label, and any other value, including null, gives the unknown label.
         * The context must be non-null.
         */
        public static String getTypeStr(Context context, @Type String type) {
            return context.getString(TextUtils.equals(type, CHOICE) ? R.string.choice_question_label
                    : TextUtils.equals(type, JUDGE) ? R.string.judge_question_label
                    : TextUtils.equals(type, FILL_BLANK) ? R.string.fill_blank_question_label
                    : R.string.unknown_question_label);
        }

    }
    /**
     * Same values and the same getTypeStr logic as PersonalizedExerciseQuestionType. A change to
     * one mapping must be made in both holders.
     */
    public abstract static class MathH5QuestionType {
        /**
         * 选择题
         */
        public final static String CHOICE = "020300";

        /**
         * 判断题
         */
        public final static String JUDGE = "020307";
        /**
         * 填空题
         */
        public final static String FILL_BLANK = "020301";

        @StringDef({CHOICE, JUDGE, FILL_BLANK})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }


        public static String getTypeStr(Context context, @Type String type) {
            return context.getString(TextUtils.equals(type, CHOICE) ? R.string.choice_question_label
                    : TextUtils.equals(type, JUDGE) ? R.string.judge_question_label
                    : TextUtils.equals(type, FILL_BLANK) ? R.string.fill_blank_question_label
                    : R.string.unknown_question_label);
        }

    }
    /**
     * Correction progress runs -1 (unknown first answer), 0 (right), 1 (wrong), 2 (corrected but
     * not yet marked) and 3 (finished).
     */
    public abstract static class ReverseStatus {
        /**
         * 初次作答：未知
         */
        public static final int FIRST_NO_CORRECTION = -1;

        /**
         * 初次作答：正确
         */
        public static final int FIRST_ANSWER_RIGHT = 0;

        /**
         * 初次作答：错误
         */
        public static final int FIRST_ANSWER_ERROR = 1;

        /**
         * 已订正，未评审
         */
        public static final int CORRECTED_BUT_NO_MARKED = 2;

        /**
         * 订正完成
         */
        public static final int CORRECTION_OVER = 3;

        /**
         * Lint-only set of the five progress values -1 to 3.
         */
        @IntDef({FIRST_ANSWER_ERROR, FIRST_ANSWER_RIGHT, FIRST_NO_CORRECTION, CORRECTED_BUT_NO_MARKED, CORRECTION_OVER})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ReverseStatusType {

        }
    }

    /**
     * 增加评论弹出框类型列表
     */
    public abstract static class AddNewCommentType {
        /**
         * 作业 注:0是因为需要和之前的兼容
         */
        public static final int HOME_WORK = 0;

        /**
         * 班级圈
         */
        public static final int CLASS_CIRCLE = 1;

        /**
         * 打卡
         */
        public static final int HIT_CART = 2;

        /**
         * 精彩公布栏
         */
        public static final int COLORFUL = 3;

        /**
         * 听写
         */
        public static final int LISTENER_WRITE = 4;

        @IntDef({HOME_WORK, CLASS_CIRCLE, HIT_CART, COLORFUL, LISTENER_WRITE})
        public @interface Type {

        }
    }

    /**
     * Speech score marks of 100, 85, 70 and 60. They differ from the 90/75/60 bands used by
     * ColorfulHomeworkScoreLevel and TeacherJudgeLevelType, so those helpers must not be used to
     * grade speech scores.
     */
    public abstract static class SpeechHomeWorkScoreLevel {

        /**
         * 满分
         */
        public static final int FULL_SCORE = 100;

        /**
         * 优秀
         */
        public static final int GREAT_SCORE = 85;

        /**
         * 良好
         */
        public static final int GOOD_SCORE = 70;

        /**
         * 不合格
         */
        public static final int BAD_SCORE = 60;
    }

    /**
     * Class group lifetime: 0 is permanent, 1 is temporary.
     */
    public abstract static class GroupType {
        /**
         * 永久班级组
         */
        public static final int PERMANENT = 0;
        /**
         * 临时班级组
         */
        public static final int TEMP = 1;
    }

    /**
     * 面向范围：班级（全部学生/部分学生），班级组（1、2、3）
     */
    public abstract static class SendObject {
        /**
         * 班级
         */
        public static final String SEND_CLASS = "class";
        /**
         * 班级组
         */
        public static final String SEND_GROUP = "group";

        /**
         * Lint-only set of "class" and "group".
         */
        @StringDef({SEND_CLASS, SEND_GROUP})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }

    }
    /**
     * Holds the same strings as SendObject, so values from either holder compare equal.
     */
    public abstract static class ClassType {
        /**
         * 班级
         */
        public static final String CLASS = "class";
        /**
         * 班级组
         */
        public static final String GROUP = "group";
    }
    /**
     * Class scope: 0 for all students, 1 for some students.
     */
    public abstract static class SendHomeworkClassScopeType {
        /**
         * 全部学生
         */
        public static final int ALL_STUDENT = 0;
        /**
         * 部分学生
         */
        public static final int PART_STUDENT = 1;
    }

    /**
     * Zero-based circle categories. ClassCircleTypeBurying numbers the same categories one higher;
     * for example, MATERIAL is 2 here and 3 there.
     */
    public abstract static class ClassCircleType {
        /**
         * 通知
         */
        public static final int NOTIFICATION = 0;
        /**
         * 分享
         */
        public static final int SHARE = 1;
        /**
         * 材料
         */
        public static final int MATERIAL = 2;
        /**
         * 期刊
         */
        public static final int PERIODICAL = 3;
    }

    /**
     * Item kinds numbered 0 to 8. Each pairs a ClassCircleType category with a content form, as
     * its comment names.
     */
    public abstract static class ClassCircleItemType {
        /**
         * 通知-微信
         */
        public static final int NOTIFICATION_LINK_WEIXIN = 0;
        /**
         * 通知-储愚分析报告
         */
        public static final int NOTIFICATION_LINK_CY = 1;
        /**
         * 分享-微信
         */
        public static final int SHARE_LINK_WEIXIN = 2;
        /**
         * 分享-储愚分析
         */
        public static final int SHARE_LINK_CY = 3;
        /**
         * 分享-视频
         */
        public static final int SHARE_LINK_PARENT = 4;
        /**
         * 材料-大部分资源
         */
        public static final int MATERIAL_LINK = 5;
        /**
         * 期刊-微信
         */
        public static final int PERIODICAL_LINK_WEIXIN = 6;
        /**
         * 期刊-文本信
         */
        public static final int PERIODICAL_LINK_TXT = 7;
        /**
         * 分享-考试成绩
         */
        public static final int SHARE_LINK_EXAMSCORE = 8;
    }

    /**
     * Each value equals the ClassCircleType value for the same category plus one, so converting
     * between them is a +1 or -1 shift.
     */
    public abstract static class ClassCircleTypeBurying {
        /**
         * 通知
         */
        public static final int NOTIFICATION = 1;
        /**
         * 分享
         */
        public static final int SHARE = 2;
        /**
         * 材料
         */
        public static final int MATERIAL = 3;
        /**
         * 期刊
         */
        public static final int PERIODICAL = 4;
    }


    /**
     * The level numbers rise as quality falls: 1 is the best and 4 the worst, while 0 means not
     * yet judged. Do not compare levels numerically to rank them.
     */
    public abstract static class TeacherJudgeLevelType {
        public static final int LEVEL_NO = 0; //未评价
        public static final int LEVEL_GREAT = 1;   // 优
        public static final int LEVEL_GOOD = 2;    // 良
        public static final int LEVEL_PASS = 3;   // 中等
        public static final int LEVEL_UNPASS = 4;  // 不及格

        @IntDef({LEVEL_NO, LEVEL_GREAT, LEVEL_GOOD, LEVEL_PASS, LEVEL_UNPASS})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }
        //0-59不合格
        // 60-74中等
        // 75-89良好
        // 90-100 优秀

        public static int valueOf(double score) {
            // Bands are checked from the top down: 92 gives LEVEL_GREAT (1), 80 gives LEVEL_GOOD
            // (2), and 60 gives LEVEL_PASS (3). NaN ranks above every number in Double.compare, so
            // it returns LEVEL_GREAT.
            if (Double.compare(score, 90) >= 0) {
                //大于等于90为优秀
                return TeacherJudgeLevelType.LEVEL_GREAT;
            }
            if (Double.compare(score, 75) >= 0) {
                //大于等于75为良好
                return TeacherJudgeLevelType.LEVEL_GOOD;
            }
            if (Double.compare(score, 60) >= 0) {
                //大于等于60为合格
                return TeacherJudgeLevelType.LEVEL_PASS;
            }
            // A strict comparison, so 0, -0.0 and negative scores return LEVEL_NO instead of
            // LEVEL_UNPASS.
            if (Double.compare(score, 0) > 0) {
                //大于0为待合格
                return TeacherJudgeLevelType.LEVEL_UNPASS;
            }

            //否则未评判
            return TeacherJudgeLevelType.LEVEL_NO;
        }

        /**
         * Returns the floor of each band, and 30 for LEVEL_UNPASS. LEVEL_NO and any unknown int
         * stay at 0. Passing the result back through valueOf returns the same level for all five
         * defined levels.
         */
        public static double getScore(int level) {
            double score = 0;
            switch (level) {
                case LEVEL_GREAT:
                    score = 90;
                    break;
                case LEVEL_GOOD:
                    score = 75;
                    break;
                case LEVEL_PASS:
                    score = 60;
                    break;
                case LEVEL_UNPASS:
                    score = 30;
                    break;
                default:
                    break;
            }
            return score;
        }
    }

    /**
     * 答题卡作业题目类型
     */
    public abstract static class AnswerCardQuesType {
        /**
         * 选择题
         */
        public final static String CHOICE_TYPE = "020300";
        /**
         * 主观题
         */
        public final static String SUBJECTIVE_TYPE = "020308";
        /**
         * 判断题
         */
        public final static String JUDGE_TYPE = "020307";
        /**
         * 填空题
         */
        public final static String FILL_BLANK_TYPE = "020301";

        /**
         * Lint-only set of four codes. The choice, judge and fill codes equal
         * PersonalizedExerciseQuestionType's; the subjective code "020308" is used only here.
         */
        @StringDef({CHOICE_TYPE, SUBJECTIVE_TYPE, JUDGE_TYPE, FILL_BLANK_TYPE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Returns literal labels instead of resources and starts from the unknown-type label, so
         * an unlisted code gets that label. A null type throws NullPointerException in the String
         * switch, because the switch calls hashCode on it.
         */
        public static String nameOf(@Type String type) {
            String name = "未知题型";
            switch (type) {
                case FILL_BLANK_TYPE:
                    name = "填空题";
                    break;
                case SUBJECTIVE_TYPE:
                    name = "简答题";
                    break;
                case JUDGE_TYPE:
                    name = "判断题";
                    break;
                case CHOICE_TYPE:
                    name = "选择题";
                    break;
                default:
                    break;
            }
            return name;
        }
    }

}
