package com.iflytek.icola.student.modules.micro_course.util;

/**
 * Which homework types can have micro-lessons linked: the interactive exercises (93, 100), the
 * personalized consolidation (95) and the synchronous exercises of maths, English and Chinese
 * (103, 203, 302). A synchronous exercise shows lessons only for the questions being revised.
 */
public class MicroCourseUtil {

    private MicroCourseUtil() {
    }

    public static boolean checkWorkType(int workType) {
        return workType == 93 || workType == 100 || workType == 95 || isSyncWorkType(workType);
    }

    public static boolean isSyncWorkType(int workType) {
        return workType == 103 || workType == 203 || workType == 302;
    }
}
