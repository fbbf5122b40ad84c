/*
 * Holds the route addresses that components exchange to open each other's screens. Each string is
 * a scheme plus a host. BaseComponentRouter.verifyUri compares both parts by exact string
 * equality, so the spelling here must match the router that registers it.
 */
package com.iflytek.router;

/**
 * 组件间跳转使用的路由地址
 */
public class RouterUrls {

    public static final String HOME_STUDENT = "app_student://student_main";
    public static final String STATIC_LOGIN_SUCCESS = "app_student://static_login_success";
    public static final String DOWORK_RECAPTURE = "app_student://dowork_recapture";
    public static final String DOWORK_ALBUM = "app_student://dowork_album";
    public static final String DOWORK_ERROR = "app_student://dowork_error";

    public static final String APP_TEACHER_LOGIN_SUCCESS = "app_teacher://static_login_success";

    public static final String APP_TEACHER_TO_TEACHER_MAIN = "app_teacher://teacher_main";

    //人工批改
    public static final String APP_TEACHER_TO_CORRECT_ACTIVITY = "app_teacher://to_correct_activity";


}
