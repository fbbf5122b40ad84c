/*
 * Holds the string constants that StudentAnalyticsEvent combines into analytics events: module
 * ids, event ids grouped by screen or homework kind, and the keys of the optional data map. Each
 * holder is a final class with a private constructor, so none is instantiated. All holders except
 * ShareType are package-private, so only code in this package can reach them. Several groups reuse
 * the same strings, so a value change in one holder does not follow to its look-alikes.
 */
package com.iflytek.icola.student.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AnalyticsConstants {
    private AnalyticsConstants() {
    }

    /**
     * Public, unlike the other holders, so code outside this package can read these share-channel
     * strings.
     */
    public static final class ShareType {
        public static final String WECHAT = "WEIXIN";
        public static final String QQ = "QQ";

        /**
         * Kept only in source, so this annotation is absent from the compiled class and cannot be
         * seen by reflection at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
        }
    }

    /**
     * Module ids passed as the second argument of every AnalyticsEvent built in
     * StudentAnalyticsEvent; six names below share the value "2006", so editing one of them
     * changes only the groups that reference that name.
     */
    static final class ModuleId {
        static final String LOGIN = "2001";
        static final String MATH = "2002";
        static final String ENGLISH = "2003";
        static final String CHINESE = "2004";
        static final String MINE = "2005";
        /**
         * HOME_WORK is also the module id of StudentAnalyticsEvent.DictationHomework, which has no
         * module entry of its own here.
         */
        static final String HOME_WORK = "2006";
        static final String AnswerCardWork = "2006";
        static final String NEW_RAPID = "2006";
        static final String ReviseWork = "2006";
        static final String Personalized_Exercise = "2006";
        static final String ColorfulWork = "2006";
        static final String XueTang = "2007";
        static final String ClassCircle = "2008";
        static final String ClockHomework = "2009";

        private ModuleId() {
        }
    }

    /**
     * Each event id in the holders below begins with the four characters of the module id it is
     * logged with; for example LOGIN "20011001" starts with ModuleId.LOGIN, "2001".
     */
    static final class LoginEventId {
        static final String LOGIN = "20011001";

        private LoginEventId() {
        }
    }

    static final class MathEventId {
        static final String CLICK_MATH_TRAINING = "20021001";// 通用事件id

        static final String CLICK_DO_MATH_HOMEWORK = "20021002";// 通用事件id

        static final String LOOK_MATH_HOMEWORK_REPORT = "20021003";// 通用事件id

        /**
         * Unlike the three math ids above it, this one is logged without a data map.
         */
        static final String CLICK_RAPID_CALC_MATH_REVISE_HW = "20021004";// 口算复习库

        private MathEventId() {
        }
    }

    static final class EnglishEventId {
        static final String CLICK_ENGLISH_TRAINING = "20031001";// 通用事件id

        static final String CLICK_DO_ENGLISH_HOMEWORK = "20031002";// 通用事件id

        static final String LOOK_ENGLISH_HOMEWORK_REPORT = "20031003";// 通用事件id

        private EnglishEventId() {
        }
    }

    static final class ChineseEventId {
        static final String CLICK_CHINESE_TRAINING = "20041001";// 通用事件id

        static final String CLICK_DO_CHINESE_HOMEWORK = "20041002";// 通用事件id

        static final String LOOK_CHINESE_HOMEWORK_REPORT = "20041003";// 通用事件id

        private ChineseEventId() {
        }
    }

    static final class MineEventId {
        static final String CLICK_SHATE_APP = "20051001";// 分享

        static final String CLICK_SU_SUAN_ZHI_PI = "20051002";// 学习速算专项测听秘籍

        private MineEventId() {
        }
    }

    static final class ClassCircleEventId {
        static final String CLICK_CLASS_CIRCLE_NOTIFY_ITEM = "20081001";// 通用事件id
        static final String CLICK_CLASS_CIRCLE_SOME_CLASSIFICATIONS = "20081002";// 通用事件id

        private ClassCircleEventId() {
        }
    }

    /**
     * Event ids of module "2007". This holder shares its simple name with ModuleId.XueTang and
     * StudentAnalyticsEvent.XueTang, so callers spell it out as AnalyticsConstants.XueTang.
     */
    static final class XueTang {
        static final String CLICK_XUETANG_SU_SUAN_ZHI_PI = "20071001";// 速算之劈
        static final String CLICK_XUETANG_ZAP_WAN_TING = "20071002";// 趣味英语听说
        static final String CLICK_HAN_ZI_BI_SHUN = "20071003";// 汉字笔顺
        static final String CLICK_ERROR_BOOK = "20071004";// 我的错题本
        static final String CLICK_SELF_LEARNING = "20071005";// 自主预习

        private XueTang() {
        }
    }

    /**
     * 彩图
     */
    static final class ColorfulWork {
        /**
         * These do-homework and report ids have the same values as those in AnswerCardId,
         * NewRapidCalCompetitionId, PersonalizedExerciseId and DictationHomeworkId, all logged
         * under module "2006", so the event id alone does not tell these groups apart.
         */
        static final String CLICK_COLORFUL_WORK_DO_HOMEWORK = "20061001";
        static final String CLICK_COLORFUL_WORK_REPORT = "20061002";
        static final String CLICK_REDO = "20061003";

        private ColorfulWork() {
        }
    }

    /**
     * 复习作业
     */
    static final class ReviseWorkId {
        //做作业
        static final String CLICK_REVISE_WORK = "20061004";

        private ReviseWorkId() {
        }
    }

    /**
     * 拍照题作业
     */
    static final class AnswerCardId {
        static final String CLICK_ANSWER_CARD_WORK_DO_HOMEWORK = "20061001";
        static final String CLICK_ANSWER_CARD_WORK_REPORT = "20061002";

        private AnswerCardId() {
        }
    }

    /**
     * 新口算游戏
     */
    static final class NewRapidCalCompetitionId {
        static final String CLICK_NEW_RAPID_WORK_DO_HOMEWORK = "20061001";
        static final String CLICK_NEW_RAPID_WORK_REPORT = "20061002";

        private NewRapidCalCompetitionId() {
        }
    }

    /**
     * 个性化作业
     */
    static final class PersonalizedExerciseId {
        static final String CLICK_PERSONALIZED_EXERCISE_DO_HOMEWORK = "20061001";
        static final String CLICK_PERSONALIZED_EXERCISE_WORK_REPORT = "20061002";

        private PersonalizedExerciseId() {
        }
    }

    /**
     * 首页
     */
    static final class HomeWorkPageId {
        //点击我的智能豆
        static final String CLICK_MY_SMART_BEAN = "20061005";

        private HomeWorkPageId() {
        }
    }

    /**
     * 听写作业
     */
    static final class DictationHomeworkId {
        static final String CLICK_DO_WORK = "20061001";
        static final String CLICK_GO_TO_REPORT = "20061002";

        private DictationHomeworkId() {
        }
    }

    /**
     * 打卡作业
     */
    static final class ClockHomework {
        static final String CLICK_CLOCK_HOMEWORK = "20091001";
        static final String CLICK_CLOCK_HOMEWORK_ITEM = "20091002";
        static final String CLICK_JOIN_CLOCK_AND_SUBMIT = "20091003";
        static final String CLICK_SOMEDAY_CLOCK_HOMEWORK_ = "20091004";

        private ClockHomework() {
        }
    }

    /**
     * Keys of the data maps attached to events. The values stored under them are an int work type,
     * a subject code string, a share-type string, a classify string built as "0" plus an index, or
     * an int resource type.
     */
    static final class DataKey {
        static final String SUBJECT_CODE = "subject_code";
        static final String LOGIN_TIME = "login_time";
        //作业类型
        static final String WORK_TYPE = "work_type";
        static final String USER_ID = "user_id";
        static final String CLASSIFY = "classify";
        static final String SHARE_TYPE = "share_type";
        static final String RESOURCE_TYPE = "resource_type";

        private DataKey() {
        }
    }
}
