/*
 * Sends each message from the HTTP logging interceptor to a debug log, tagged by the current
 * account's role.
 */
package com.iflytek.icola.lib_base.net.interceptors.okhttp;

import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class CyxxHttpLog implements HttpLoggingInterceptor.Logger{
    public static final String HTTP_LOG = "localHttpLog";
    public static final String CYXX_TEACHER_HTTP_LOG = "teacherHttpLog";
    public static final String CYXX_STUDENT_HTTP_LOG = "studentHttpLog";


    @Override
    public void log(String message) {
        // The role is looked up on every call, so messages logged after the account changes go out
        // under the new tag.
        if (ServiceFactory.getInstance().getAccountService().isTeacher()) {
            MyLogUtil.d(CYXX_TEACHER_HTTP_LOG, message);
        } else {
            MyLogUtil.d(CYXX_STUDENT_HTTP_LOG, message);
        }
    }

}
