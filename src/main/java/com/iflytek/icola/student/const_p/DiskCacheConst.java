/*
 * Names the on-disk cache locations the student app uses, with one nested holder per kind of
 * cached data, each giving a directory name and a file name for it. The outer class and its
 * holders only carry constants: the outer constructor throws and the holders are abstract, so none
 * is meant to be created. No two holders in this class name the same directory, so their caches
 * stay apart.
 */
package com.iflytek.icola.student.const_p;

import com.iflytek.icola.lib_common.const_p.CommonDiskCacheConst;

import java.io.File;

/**
 * 描 述：本地缓存字段
 */
public class DiskCacheConst extends CommonDiskCacheConst {
    private DiskCacheConst() {
        // Private and throwing, so even reflective construction fails with a RuntimeException.
        throw new RuntimeException("you cannot new DiskCacheConst!");
    }

    /**
     * 动态获取baseurl缓存字段
     */
    public static abstract class BaseUrlCache {

        /**
         * The directory and file name are used as a pair; changing either points the cache at
         * different storage, so values saved under the old names would no longer be found.
         */
        public static final String DIR_NAME = "student_base_url_cache";

        public static final String FILE_NAME = "student_base_url_model";
    }


    /**
     * 用与存储教师配置时，控制登录口令(操作权限)隐藏参数的缓存
     */
    public static abstract class OperateRightCache {

        /**
         * This directory differs from the base URL cache's, so the two saved models cannot
         * overwrite each other.
         */
        public static final String DIR_NAME = "operate_right_cache";

        public static final String FILE_NAME = "operate_right_model";
    }


    /**
     * 横竖屏标记
     */
    public static abstract class VideoOrientation {
        //视频横竖屏标记
        public static final String DIR_NAME_RULE = "video_ori";

        /**
         * Uses the _RULE suffixed names instead of DIR_NAME and FILE_NAME, so code written against
         * the other holders' field names will not compile against this one.
         */
        public static final String FILE_NAME_RULE = "ori";
    }

    /**
     * ai作业本答案缓存
     */
    public static abstract class AIPaperRule {
        //ai作业本答案缓存
        public static final String DIR_NAME_RULE = "aipaper_dir";

        public static final String FILE_NAME_RULE = "ai_paper_cache";
    }

    /**
     * 评测引擎规则类本地
     */
    public static abstract class EngineRuleParams {
        //动态规则表中获取到服务器的软件配置表和评测规则表
        public static final String DIR_NAME_RULE = "engine_rule_detail";
        /**
         * A second directory in the same holder, so the rule table and the configuration table
         * each get their own directory and file pair.
         */
        public static final String DIR_NAME_CONFIGURE = "configure_engine_detail";

        /**
         * Pairs with DIR_NAME_RULE, while FILE_NAME_CONFIGURE below pairs with DIR_NAME_CONFIGURE.
         */
        public static final String FILE_NAME_RULE = "engine_rule";
        public static final String FILE_NAME_CONFIGURE = "configure_engine";
    }

    /**
     * 提交体验沟通营数据缓存
     */
    public static abstract class ReportInteractExerciseDataCacheInfo {

        public static final String DIR_NAME = "interact_exercise_work_data";

        public static final String FILE_NAME = "interact_exercise_work_data_cache";
    }

    /**
     * 提交听写检测数据缓存
     */
    public static abstract class ReportDictationCheckDataCacheInfo {

        /**
         * The three dictation holders use three directories, so check data, pass choices and
         * sorted work are stored apart.
         */
        public static final String DIR_NAME = "report_dictation_check_data";

        public static final String FILE_NAME = "report_dictation_check_data_cache";
    }

    /**
     * 提交听写检测作业会选缓存
     */
    public static abstract class ReportDictationChoosePassCacheInfo {

        public static final String DIR_NAME = "report_dictation_choose_pass";

        public static final String FILE_NAME = "report_dictation_choose_pass_cache";
    }

    /**
     * 提交听写检测作业缓存
     */
    public static abstract class ReportDictationQueSortCacheInfo {

        public static final String DIR_NAME = "report_dictation_work";

        public static final String FILE_NAME = "report_dictation_work_cache";
    }

    /**
     * h5提交作业缓存
     */
    public static abstract class H5HwWorkCacheInfo {
        public static final String DIR_NAME = "h5_homework";
        public static final String FILE_NAME = "h5_homework_cache";
    }


    /**
     * 语文同步练习缓存
     */
    public static abstract class ChinesSynchronousExerciseWorkCacheInfo {

        /**
         * Differs from synchronous_exercise in SynchronousExerciseWorkInfo, so the Chinese and the
         * general synchronous exercise caches stay apart.
         */
        public static final String DIR_NAME = "chines_synchronous_exercise";

        public static final String FILE_NAME = "chines_synchronous_exercise_cache";
    }


    /**
     * 新个性化练习缓存
     */

    public static abstract class PersonalizedExerciseWorkCacheInfo {

        public static final String DIR_NAME = "personalized_exercise";

        public static final String FILE_NAME = "personalized_exercise_cache";
    }

    public static abstract class NewRapidCalcHomeworkAnswerInfo {
        /**
         * Separate from the rapid_calc_homework directory in RapidCalcInfo, so answers for the new
         * rapid calc do not mix with that homework info.
         */
        public static final String DIR_NAME = "new_rapid_calc_answer";

        public static final String FILE_NAME = "new_rapid_calc_answer_info";
    }

    /**
     * 答题卡本地缓存
     */
    public static abstract class AnswerCardCacheInfo {
        public static final String DIR_NAME = "answer_card";

        public static final String FILE_NAME = "answer_card_cache";
    }

    /**
     * 云平台闯关
     */
    public static abstract class ClockHomeWorkListInfo {

        /**
         * This holder and ClockHomeWorkInfo below share a description but use different
         * directories, clock_work_list and clock, so the list cache and the single-work cache do
         * not overlap.
         */
        public static final String DIR_NAME = "clock_work_list";

        public static final String FILE_NAME = "clock_work_list_cache";

    }

    /**
     * 云平台闯关
     */
    public static abstract class ClockHomeWorkInfo {

        public static final String DIR_NAME = "clock";

        public static final String FILE_NAME = "clock_work_cache";

    }

    /**
     * 笔顺
     */
    public static abstract class CharacterStrokeInfo {

        public static final String FILE_NAME = "character_stroke";

        /**
         * Unlike the other directory names, this one already ends with the platform separator, so
         * appending the file name directly yields a path: on Unix, "stroke_data/" +
         * "character_stroke" gives "stroke_data/character_stroke".
         */
        public static final String DIR_NAME = "stroke_data" + File.separator;
    }

    public static abstract class RapidCalcInfo {

        public static final String DIR_NAME = "rapid_calc_homework";

        public static final String FILE_NAME = "rapid_calc_homework_info";
    }

    //口算竞赛
    public static abstract class RapidCalcCompetitionInfo {

        public static final String DIR_NAME = "rapidcalc_competition_work";

        public static final String FILE_NAME = "rapidcalc_competition_workinfo";
    }

    public static abstract class EnglishIntensiveTrainingWorkInfo {

        public static final String DIR_NAME = "english_work";

        public static final String FILE_NAME = "english_intensive_training_workinfo";

    }

    public static abstract class SynchronousExerciseWorkInfo {

        public static final String DIR_NAME = "synchronous_exercise";

        public static final String FILE_NAME = "synchronous_exercise_work_info";
    }

    public static abstract class ColorfulWorkListInfors {
        public static final String DIR_NAME = "colorful_work";

        public static final String FILE_NAME = "colorful_work_infors";
    }

    public static abstract class ChinesePreViewWorkListInfors {
        public static final String DIR_NAME = "chinese_preview_work";

        public static final String FILE_NAME = "chinese_preview_work_infors";
    }


    public static abstract class ChineseSpeechWorkListInfors {

        public static final String DIR_NAME = "chinese_speech_work";

        public static final String FILE_NAME = "chinese_speech_work_infors";

    }

    public static abstract class SpeechWorkListInfors {
        public static final String DIR_NAME = "speech_work";

        public static final String FILE_NAME = "speech_work_infors";

    }

    public static abstract class SpeechBookUnitInfors {
        /**
         * unit and book are short, generic directory names; they stay apart from the other caches
         * only because no other holder in this class uses them.
         */
        public static final String DIR_NAME = "unit";

        public static final String FILE_NAME = "unit_infors";
    }

    /**
     * 语音幼儿园本地缓存
     */
    public static abstract class SpeechBookInfors {

        public static final String DIR_NAME = "book";

        public static final String FILE_NAME = "book_infors";
    }

    public static abstract class BannerInfors {

        public static final String DIR_NAME = "banner";

        public static final String FILE_NAME = "bannerinfors_infors";
    }

    public static abstract class BlackBoardInfors {
        public static final String DIR_NAME = "black_board";

        public static final String FILE_NAME = "black_board_infors";

    }

    public static abstract class MainHomeworkListInfors {
        /**
         * Joined with a separator, the two names give main_homework_list/main_homework_list_infos.
         */
        public static final String DIR_NAME = "main_homework_list";

        public static final String FILE_NAME = "main_homework_list_infos";
    }

}
