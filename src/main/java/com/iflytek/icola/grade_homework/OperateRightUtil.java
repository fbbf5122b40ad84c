/*
 * Decides the operation-bar rights by reading the HomeworkForOperationModel fetched from
 * DiskCacheManager by its class. Each method reads the cache again, so each result follows
 * whatever model was cached last. When nothing is cached, the code acts as if the homework were
 * class homework: the self teacher and the grade team leader both get rights, and the grade
 * homework id is an empty string.
 */
package com.iflytek.icola.grade_homework;

import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

/**
 * Description：判断操作栏按钮
 */
public class OperateRightUtil {
    /**
     * 判断是否是年级作业跳转
     * true 是年级作业
     */
    public static boolean isGradeHomeworkType() {
        HomeworkForOperationModel cacheData = DiskCacheManager.getInstance().getCacheData(HomeworkForOperationModel.class);
        if (cacheData == null) {
            return false;
        }
        //0班级作业，1年级作业
        if (1 == cacheData.getHomeworkType()) {
            return true;
        }
        return false;
    }

    public static String getGradeHomeworkId() {
        HomeworkForOperationModel cacheData = DiskCacheManager.getInstance().getCacheData(HomeworkForOperationModel.class);
        if (cacheData == null) {
            return "";
        }
        // This can still return null if the cached model never had a grade homework id set.
        return cacheData.getGradeHomeworkId();
    }

    //自己班主任 操作权限
    public static boolean operationRightForSelfTeacher() {
        // This is the exact inverse of isGradeHomeworkType, so an empty cache grants this right.
        return !isGradeHomeworkType();
    }

    //年级组长 操作权限
    public static boolean operationRightForGradeTeamLeader() {
        HomeworkForOperationModel cacheData = DiskCacheManager.getInstance().getCacheData(HomeworkForOperationModel.class);
        if (cacheData == null) {
            return true;
        }
        //如果作业类型是班级作业并且被打了标签 不能操作
        boolean isClassHomework = false;
        if (cacheData.getHomeworkType() == 0) {
            isClassHomework = true;
        }
        boolean isHasTagForClassHomework = cacheData.isHasTagForClassHomework();
        // Only type 0 with the tag set denies the right; for example, type 1 with the tag true
        // still returns true.
        if (isClassHomework && isHasTagForClassHomework) {
            return false;
        } else {
            return true;
        }
    }
}
