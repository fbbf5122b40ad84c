/*
 * Handles app_student URIs. One host opens the student main screen with login-related extras.
 * Three hosts only log math-training click events. One host binds the current user to analytics
 * and logs a login success. Each recognised host returns true and any other host returns false.
 * The schema and hosts are set once in the private constructor of the eager singleton.
 */
package com.iflytek.icola.student.router;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.icola.analytics.AnalyticsHelper;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.router.router.ui.BaseComponentRouter;

public class StudentRouter extends BaseComponentRouter {
    private static StudentRouter instance = new StudentRouter();

    public static StudentRouter getInstance() {
        return instance;
    }

    private StudentRouter() {
        setSchema();
        setHosts();
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, String host, Bundle bundle) {
        if (host.equals(mHosts[0])) {
            boolean isCyxs = false;
            String mFromStateControlComeInto = "";
            String mthirdUserName = "";
            String mtgt = "";
            // With a null bundle, false and empty strings are passed on. A bundle that lacks a key
            // yields null strings instead.
            if (bundle != null) {
                isCyxs = bundle.getBoolean("isFromLogin", false);
                mFromStateControlComeInto = bundle.getString("mFromStateControlComeInto");
                mthirdUserName = bundle.getString("thirdUserName");
                mtgt = bundle.getString("tgt");
            }
            StudentMainActivity.start(activity, isCyxs, mFromStateControlComeInto, mthirdUserName, mtgt);
            return true;
        } else if (host.equals(mHosts[1])) {
            StudentUmengEvent.MathTraining.doHwClickAlbum(activity);
            return true;
        } else if (host.equals(mHosts[2])) {
            StudentUmengEvent.MathTraining.doHwClickRecapture(activity);
            return true;
        } else if (host.equals(mHosts[3])) {
            StudentUmengEvent.MathTraining.doHwClickUploadError(activity);
            return true;
        } else if (host.equals(mHosts[4])) {
            // With no current user info, nothing is bound or logged, but the host still counts as
            // handled.
            UserInfoStudent info = StudentModuleManager.getInstance().getCurrentUserInfo();
            if (info != null) {
                AnalyticsHelper.bindUser(info.getUserId());
                StudentAnalyticsEvent.Login.loginSuccess();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void setSchema() {
        mSchema = "app_student";
    }

    @Override
    protected void setHosts() {
        // Indices must line up with the branches in delegateOpenUri.
        mHosts = new String[]{
                "student_main",
                "dowork_album",
                "dowork_recapture",
                "dowork_error",
                "static_login_success",
        };
    }
}
