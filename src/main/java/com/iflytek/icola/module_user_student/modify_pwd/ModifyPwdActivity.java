/*
 * Lets the signed-in student change their password: three fields gate the header's confirm text, a
 * tap runs local checks, and UpdatePasswordPresenter sends the change and reports back through the
 * IUpdatePasswordView callbacks. A shared TextWatcher keeps confirm enabled only while all three
 * fields are non-empty. The start callback shows a loading dialog, and a returned response or an
 * error dismisses it. On success the new password is stored on the current user record, passed
 * through CipherUtil.desEncrypt, before the screen closes.
 */
package com.iflytek.icola.module_user_student.modify_pwd;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.modify_pwd.iview.IUpdatePasswordView;
import com.iflytek.icola.module_user_student.modify_pwd.presenter.UpdatePasswordPresenter;
import com.iflytek.icola.module_user_student.modify_pwd.vo.response.UpdatePasswordResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

public class ModifyPwdActivity extends StudentBaseMvpActivity implements IUpdatePasswordView {

    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdConfirm;
    private TextView mTvHeaderRight;// 确认按钮

    private LoadingDialog mLoadingDialog;

    private UpdatePasswordPresenter mUpdatePasswordPresenter;

    /**
     * Shared by all three fields, so an edit in any of them re-evaluates the confirm button; only
     * afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTvHeaderRight.setEnabled(checkConfirmIsEnabled());
        }
    };

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_modify_pwd;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LeftIconRightTextHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.modify_password);
        mTvHeaderRight = header.getTvRight();
        mTvHeaderRight.setText(R.string.confirm_text);
        mTvHeaderRight.setTextColor(getResources().getColorStateList(R.color.student_color_text_gray_blue));
        // Starts disabled because every field is empty when the screen opens; the TextWatcher
        // enables it once all three have text.
        mTvHeaderRight.setEnabled(false);

        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // The right header text serves as the confirm action and starts the local checks.
                modifyPassword();
            }
        });

        mEtOldPwd = $(R.id.et_old_pwd);
        mEtNewPwd = $(R.id.et_new_pwd);
        mEtNewPwdConfirm = $(R.id.et_new_pwd_confirm);

        mEtOldPwd.addTextChangedListener(mTextWatcher);
        mEtNewPwd.addTextChangedListener(mTextWatcher);
        mEtNewPwdConfirm.addTextChangedListener(mTextWatcher);

        // Posted with a 100 ms delay instead of called directly, so the keyboard request runs
        // after initView has returned.
        mEtOldPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(mEtOldPwd);
            }
        }, 100);
    }

    /**
     * TextUtils.isEmpty only checks for zero length, so a field holding just spaces still counts
     * as filled; the real format rules are applied in modifyPassword.
     */
    private boolean checkConfirmIsEnabled() {// 各文本控件都不能为空才能使确认按钮可点击
        if (TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(mEtNewPwdConfirm.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: new password format,
     * confirmation match, new differs from old, then network. Only after all of them pass is a
     * request sent.
     */
    private void modifyPassword() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String newPwdConfirm = mEtNewPwdConfirm.getText().toString();

        // 8-16 letters and digits, not all digits and not all letters
        if (!newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            // Only the new password is format-checked. For example, 12345678 (all digits),
            // abcdefgh (all letters) or abc1234 (seven characters) land here, while abc12345
            // passes.
            ToastHelper.showCommonToast(this, R.string.password_rule_hint);
            return;
        }
        if (!TextUtils.equals(newPwd, newPwdConfirm)) {
            ToastHelper.showCommonToast(this, R.string.twice_new_password_be_same_hint);
            return;
        }
        // This check runs after the format and match checks, so it only fires when the new
        // password is otherwise valid.
        if (TextUtils.equals(oldPwd, newPwd)) {
            ToastHelper.showCommonToast(this, R.string.new_password_be_same_with_old_password_hint);
            return;
        }

        if (!NetUtils.isNetworkAvailable(this)) {
            ToastHelper.showCommonToast(this, R.string.error_network_hint);
            return;
        }

        // Created lazily on the first submit that passes the checks, then reused for later
        // attempts.
        if (mUpdatePasswordPresenter == null) {
            mUpdatePasswordPresenter = new UpdatePasswordPresenter(this);
        }

        // If there is no current user, userId stays null and the request is still sent with it.
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        String userId = null;
        if (userInfoStudent != null) {
            userId = userInfoStudent.getUserId();
        }
        // The raw passwords are handed over here; the presenter encrypts them before building the
        // request.
        mUpdatePasswordPresenter.updatePassword(this, userId, oldPwd, newPwd);
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onUpdatePasswordStart() {
        // Built once with both cancel options turned off, then reused for every attempt. It stays
        // up until a response or an error callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle(R.string.modify_password_ing);
        mLoadingDialog.show();
    }

    @Override
    public void onUpdatePasswordReturned(UpdatePasswordResponse response) {
        dismissLoadingDialog();
        // On failure, -1012 shows the old-password hint. Otherwise the server msg is shown, or,
        // when msg is empty, the unknown-error text with the code appended, so code 500 gives that
        // text followed by 500.
        if (!response.isOK()) {
            int code = response.code;
            if (code == -1012) {
                ToastHelper.showCommonToast(this, R.string.old_password_wrong_hint);
            } else {
                String msg = response.msg;
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showCommonToast(this, msg);
                } else {
                    ToastHelper.showCommonToast(this, getString(R.string.modify_password_unknown_error) + code);
                }
            }
            return;
        }
        updatePasswordSuccess();
    }

    private void updatePasswordSuccess() {
        ToastHelper.showCommonToast(this, R.string.modify_password_success, 2);
        UserInfoStudent currentUserInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        if (currentUserInfo != null) {
            // The new password is read again from the field, not from the request, and stored
            // through the same CipherUtil.desEncrypt call the presenter used for the server.
            currentUserInfo.setPwd(CipherUtil.desEncrypt(mEtNewPwd.getText().toString()));
            UserInfoStudentManager.getInstance(this).updateUser(currentUserInfo);
        }
        ModifyPwdActivity.this.finish();
    }

    @Override
    public void onUpdatePasswordError(ApiException e) {
        // The dialog is dismissed and the exception's display message is shown. The screen stays
        // open, so the user can retry.
        dismissLoadingDialog();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return -1;
    }

}
