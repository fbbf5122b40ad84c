/*
 * Static hooks named for click events, grouped as app-wide, English training and math training.
 * The only statement in each method is a return guarded by enable, which is the constant false, so
 * each call returns at once with nothing recorded. The outer and nested classes hold only static
 * methods, and every constructor throws a RuntimeException.
 */
package com.iflytek.icola.student.app;

import android.content.Context;

/**
 * 此类 暂时不启用友盟统计
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public final class StudentUmengEvent {

    /**
     * 是否开启统计
     */
    private static final boolean enable = false;

    // Throwing, not just being private, means even a reflective call with setAccessible cannot
    // create an instance; the nested constructors follow the same rule.
    private StudentUmengEvent() {
        throw new RuntimeException("you cannot new StudentUmengEvent!");
    }

    //===================通用================

    /**
     * 应用级的全局统计
     **/
    public static final class App {

        private App() {
            throw new RuntimeException("you cannot new App!");
        }

        /**
         * Returns before anything else can run; since enable is a static final constant, changing
         * it is the only way to let execution past this guard.
         */
        public static void login(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void logout(Context context) {
            if (!enable) {
                return;
            }
        }

    }
    //===================英语================


    /**
     * 英语专项训练
     */
    public static final class EnglishTraining {

        private EnglishTraining() {
            throw new RuntimeException("you cannot new EnglishTraining!");
        }

        /**
         * Every method in this group and in MathTraining has the same shape, a Context parameter
         * and the enable guard, so calls may come in any order.
         */
        public static void selectChapterClickDoHw(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassWordReadReportClickSubmit(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassWordReadReportClickReproveMyself(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassWordReadReportClickEliminateUnqualified(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassArticleReadReportClickSubmit(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassArticleReadReportClickReproveMyself(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void preClassHwDetailClickReceiveSmartBean(Context context) {
            if (!enable) {
                return;
            }
        }

    }

    //===================数学================


    /**
     * 数学专项训练
     */
    public static final class MathTraining {

        private MathTraining() {
            throw new RuntimeException("you cannot new MathTraining!");
        }

        public static void homePageClickMathTraining(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void workListClickDoHw(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void doHwClickAlbum(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void doHwClickRecapture(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void doHwClickUploadError(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void doHwClickSubmit(Context context) {
            if (!enable) {
                return;
            }
        }

        public static void hwDetailClickReceiveSmartBean(Context context) {
            if (!enable) {
                return;
            }
        }

    }
}
