/*
 * Declares the preference keys the student app reads and writes, alongside those inherited from
 * SpKeyConst. Keys ending in an underscore are shaped as prefixes that read cleanly with a suffix
 * appended; the rest are complete on their own.
 */
package com.iflytek.icola.student.const_p;

import com.iflytek.icola.lib_common.const_p.SpKeyConst;

/**
 * 存放学生端用到的带用户的一些偏好设置，如本地缓存和接口是否用新参数等
 */
public class SharePreferenceKeyConst extends SpKeyConst {

    public static final String KEY_MAIN_HIT_CARD_INFO = "key_main_hit_card_info";

    //新口算是否开启背景音乐
    public static final String KEY_NEW_RAPID_CALC_BG_MUSIC = "key_new_rapid_calc_bg_music_";
    /**
     * A different string from the new rapid calc key above, so the two background music settings
     * are stored separately; with a suffix such as 42 appended, this key becomes
     * key_rapid_calc_bg_music_42.
     */
    public static final String KEY_RAPID_CALC_BG_MUSIC = "key_rapid_calc_bg_music_";
    //新口算答题时的时间与闹钟
    public static final String KEY_NEW_RAPID_CALC_TIME_CLOCK = "key_new_rapid_calc_time_clock";

    //用户协议内容版本，当用户协议内容有改动时，更新这个值
    public static final String KEY_USER_AGREEMENT_CONTENT_VERSION_CODE = "key_user_agreement_content_version_code";
    //是否同意了使用该客户端进行评测的授权，对应的授权协议版本，当授权协议内容有改动时，更新这个值
    public static final String KEY_USER_AUTHORIZATION_VERSION_CODE = "key_user_authorization_version_code";

    //口算竞赛记录作业执行时间
    public static final String KEY_RAPID_CALC_COMPETITION_WORK_EXECUTE_TIME = "key_rapid_calc_competition_work_execute_time_";
    //同步练习
    public static final String KEY_SYNCHRONOUS_EXERCISE_WORK_EXECUTE_TIME = "key_synchronous_exercise_work_execute_time_";
    //智慧豆
    public static final String KEY_SMART_BEANS = "key_smart_beans";

    //新个性化练习记录作业执行时间
    public static final String KEY_PERSONALIZED_EXERCISE_WORK_EXECUTE_TIME = "key_personalized_exercise_work_execute_time";
    //记录上次划到的作业类型
    public static final String KEY_USER_VOCATION_INDEX = "key_user_vocation_index";


    /**
     * 自主作业的单元记录
     */
    public static final String KEY_SELF_LEARNING_DO_WORK_UNIT = "key_self_learning_do_work_unit";

    /**
     * 英语训练记录作业执行时间
     */
    public static final String KEY_ENGLISH_TRAINING_WORK_EXECUTE_TIME = "key_english_training_work_execute_time_";
    /**
     * 英语预习记录作业执行时间
     */
    public static final String KEY_ENGLISH_PREVIEW_WORK_EXECUTE_TIME = "key_english_preview_work_execute_time_";

    /**
     * 互动练习记录作业执行时间以及用于角色扮演的指引
     */
    public static final String KEY_INTERACT_EXERCISE_HOME_EXECUTE_TIME = "key_interact_exercise_home_execute_time_";
    /**
     * Lacks the trailing underscore that the execute-time prefix key just above carries, so the
     * guide flag is held under this exact string.
     */
    public static final String KEY_ENGLISH_TRAINING_DRAMA_WORK_GUIDE = "key_english_training_drama_work_guide";

    /**
     * 语文听说自测
     */
    public static final String KEY_CHINESE_SPEECH_WORK_EXECUTE_TIME = "key_chinese_speech_work_execute_time_";
    /**
     * These four keys share the key_chinese_speech_work_ stem but differ after it, so each stays a
     * separate entry; appending 7 to the count key gives
     * key_chinese_speech_work_no_standard_count_7.
     */
    public static final String KEY_CHINESE_SPEECH_WORK_NO_STANDARD_COUNT = "key_chinese_speech_work_no_standard_count_";
    public static final String KEY_CHINESE_SPEECH_WORK_GUIDE = "key_chinese_speech_work_guide_";
    public static final String KEY_CHINESE_SPEECH_WORK_CLICK_REMOVE_NO_STANDARD = "key_chinese_speech_work_click_remove_no_standard_";


}
