/*
 * Routes a link that opened the app by its host. The app host goes to AppHost, the homework host
 * to HomeworkHost, each with the path and the login flag. A missing link, no current user or any
 * other host just closes the page; with no user, login is opened first. For the homework host the
 * workid is kept in mWorkId, because the work-info callbacks later pass it to
 * HomeworkHost.jumpWork with the fetched work data.
 */
package com.iflytek.icola.student.modules.scheme;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.module_user_student.login.LoginActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.base.iview.IGetWorkBaseInfoView;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;
import com.iflytek.icola.student.modules.scheme.host.AppHost;
import com.iflytek.icola.student.modules.scheme.host.HomeworkHost;

/**
 * Opens the app from a link: colestu://app/jumpMain opens the main page,
 * colestu://homework/jumpWork?workid=… opens that homework (or its report). Without a logged-in
 * user the login page opens instead.
 */
public class SchemeHandleActivity extends BaseMvpActivity implements IGetWorkBaseInfoView {

    /**
     * Compared with the link's host to choose the handler.
     */
    public static final String HOST_APP = "app";
    public static final String HOST_HOMEWORK = "homework";

    /**
     * Set only for the homework host and null before that; read when work info comes back.
     */
    private String mWorkId;

    @Override
    public int layoutId() {
        return R.layout.student_activity_scheme_handle;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This is the link that started the page; with no link there is nothing to route.
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        // Only the page context goes to login, so the link itself is not handed on.
        if (StudentModuleManager.getInstance().getCurrentUserInfo() == null) {
            LoginActivity.actionStart(this);
            finish();
            return;
        }
        // This is false when the extra is absent, and the handler receives it unchanged.
        boolean isAfterLogin = getIntent().getBooleanExtra("isFromLogin", false);
        String host = uri.getHost();
        if (TextUtils.equals(HOST_APP, host)) {
            AppHost.handlePath(this, uri, uri.getPath(), isAfterLogin);
        } else if (TextUtils.equals(HOST_HOMEWORK, host)) {
            // It is stored before the handoff because onGetWorkBaseInfoReturn reads it, and it is
            // null when the link has no workid.
            mWorkId = uri.getQueryParameter("workid");
            HomeworkHost.handlePath(this, uri, uri.getPath(), isAfterLogin);
        } else {
            finish();
        }
    }

    /**
     * Closes without the closing animation, so the page opened from here shows at once.
     */
    public void finishSmoothly() {
        finish();
        // This runs after finish so that it replaces the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onGetWorkBaseInfoStart() {
    }

    @Override
    public void onGetWorkBaseInfoReturn(GetWorkBaseInfoResponse response) {
        // A null response is shown as a network error, and a failed one shows the server's msg.
        if (response == null || !response.isOK()) {
            ToastHelper.showCommonToast(this, response == null ? getString(R.string.error_network_hint) : response.msg);
            finishSmoothly();
            return;
        }
        // The page stays open when jumpWork returns false.
        if (HomeworkHost.jumpWork(this, mWorkId, response.getData())) {
            finishSmoothly();
        }
    }

    @Override
    public void onGetWorkBaseInfoError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        finishSmoothly();
    }
}
