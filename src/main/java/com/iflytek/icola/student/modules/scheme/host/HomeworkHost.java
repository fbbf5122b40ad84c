/*
 * Handles homework scheme links in two steps: handlePath checks for /jumpWork with a workid query
 * parameter and asks GetWorkBaseInfoPresenter to fetch that work's base info, and jumpWork routes
 * on the fetched data. The after-login flag passed to handlePath is kept in the static
 * mIsAfterLogin, so jumpWork, which is called separately, can pass it on when it starts
 * StudentMainActivity. For that reason jumpWork expects handlePath to have run first. After a
 * login, every tracked activity other than SchemeHandleActivity instances is finished before the
 * path is checked.
 */
package com.iflytek.icola.student.modules.scheme.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.const_p.AppConst;
import com.iflytek.icola.student.modules.base.presenter.GetWorkBaseInfoPresenter;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.scheme.SchemeHandleActivity;
import com.iflytek.icola.student.utils.HomeworkJumpUtil;

import java.util.Stack;

public class HomeworkHost {
    private static final String TAG = "HomeworkHost";

    /**
     * Shared between handlePath and jumpWork; each handlePath call overwrites it.
     */
    private static boolean mIsAfterLogin;

    private HomeworkHost() {
        throw new UnsupportedOperationException("you cannot new AppHost!");
    }

    public static boolean handlePath(SchemeHandleActivity activity, Uri uri, String path, boolean isAfterLogin) {

        mIsAfterLogin = isAfterLogin;

        if (mIsAfterLogin) {
            //销毁除了当前页外的所有页面
            Stack<Activity> stack = ActivityManager.getActivityManager().getActivityStack();
            if (!CollectionUtil.isEmpty(stack)) {
                int size = stack.size();
                Activity act;
                for (int i = 0; i < size; i++) {
                    act = stack.get(i);
                    if (act instanceof SchemeHandleActivity) {
                        continue;
                    }
                    act.finish();
                }
            }

        }
        // Any other path, or /jumpWork without a workid, finishes the activity and returns false.
        if (TextUtils.equals("/jumpWork", path)) {
            String workid = uri.getQueryParameter("workid");
            if (TextUtils.isEmpty(workid)) {
                MyLogUtil.e(TAG, "homework/jumpWork workid is null!");
                activity.finish();
                return false;
            }
            // Returning true here means only that the fetch was started, not that the work has
            // been opened.
            new GetWorkBaseInfoPresenter(activity).getWorkBaseInfo(workid);
            return true;
        } else {
            MyLogUtil.e(TAG, "unknown path!-->" + path);
            activity.finish();
        }
        return false;
    }

    public static boolean jumpWork(SchemeHandleActivity activity, String workID, GetWorkBaseInfoResponse.DataBean data) {
        // Null base info shows a toast and finishes the scheme activity without opening anything.
        if (data == null) {
            ToastHelper.showCommonToast(activity, "作业基础信息为空！");
            ((SchemeHandleActivity) activity).finishSmoothly();
            return false;
        }

        int workType = data.getWorktype();
        // Unknown work types prompt an upgrade and open the main screen instead of the work.
        if (!AppConst.isKnowWorkType(workType)) {
            ToastHelper.showCommonToast(activity, "当前版本较低，请升级至新版本！");
            realJumpMain(activity, mIsAfterLogin);
            ((SchemeHandleActivity) activity).finishSmoothly();
            return false;
        }
        boolean isSubmit = data.isIssubmit();
        String workTitle = data.getWorktitle();
        String homeworkName = data.getTeachername();

        //主页面未启动时先跳转主页面
        if (!hasFindAppMain()) {
            realJumpMain(activity, mIsAfterLogin);
        }

        MyLogUtil.i("zsh","workType:"+workType);

        // Work types 307, 308, 303 and 304 give "01", 204 and 205 give "03", and every other type
        // passes an empty string; for example, workType 205 yields "03".
        String from = "";
        if (workType == 307 || workType == 308 ||
                workType == 303 || workType == 304) {
            from = "01";
        } else if (workType == 204 || workType == 205) {
            from = "03";
        }
        HomeworkJumpUtil.jumpHomeworkOrReport(activity, workType, isSubmit, workID, workTitle, homeworkName,
                true, true, from, false);
        return true;
    }

    /**
     * True if any tracked activity is a StudentMainActivity; the loop keeps scanning after a
     * match, but the result does not change.
     */
    private static boolean hasFindAppMain() {
        Stack<Activity> stack = ActivityManager.getActivityManager().getActivityStack();
        boolean isExist = false;
        if (!CollectionUtil.isEmpty(stack)) {
            for (Activity activity1 : stack) {
                if (activity1 instanceof StudentMainActivity) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    private static void realJumpMain(Activity activity, boolean isFromLogin) {
        Intent intent = new Intent(activity, StudentMainActivity.class);
        intent.putExtra("isFromLogin", isFromLogin);
        //主页面设置启动模式
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
