/*
 * Holds the student app's names, push prefix, platform type and string codes for question and
 * module types as static constants; neither the class nor its nested holders can be instantiated.
 */
package com.iflytek.icola.student.const_p;

import com.iflytek.icola.lib_common.const_p.CommonAppConst;

/**
 * @Package: com.iflytek.icola.student.const_p
 * @ClassName: AppConst
 * @Description: app_name基础配置
 */
public class AppConst extends CommonAppConst {

    public static final String APP_NAME = "colestu";
    public static final String APP_NAME_LOGIN = "colelm";
    //用于获取对应推送空间名前缀，当前学生端为SU_
    public static final String PUSH_PRENAME = "SU_";
    /**
     * 平台来源 1表示小学生
     */
    public static final int APP_TYPE = 1;


    private AppConst() {
        // Throwing here also stops reflective construction, which can get past the private
        // modifier.
        throw new UnsupportedOperationException("you cannot new AppConst!");
    }

    /**
     * The question-type codes are plain strings, so callers compare them as text, not as numbers.
     */
    public static final class RapidCalcCompetitionQuesType {
        //填空
        public static final String OPERATOR_WRITE_10201 = "10201";
        //列式
        public static final String OPERATOR_COMPARE_10202 = "10202";
        //比大小
        public static final String OPERATOR_COMPARE_10211 = "10211";

        private RapidCalcCompetitionQuesType() {
            throw new UnsupportedOperationException("you cannot new RapidCalcCompetitionQuesType!");
        }
    }

    /**
     * Module codes are strings, so the leading zero in "01" is kept and must match exactly; the
     * number 1 would not match.
     */
    public static final class XueTangModuleType{
        /*
         * 自主学习
         * */
        public static final String ZI_ZHU_XUE_XI = "01";

        private XueTangModuleType() {
            throw new UnsupportedOperationException("you cannot new XueTangModuleType!");
        }
    }
}
