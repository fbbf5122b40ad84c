/*
 * Asks the signed-in student to accept an authorization and hands the choice back to the caller as
 * an activity result. initData loads the current user. initView wires the three clickable views,
 * colors part of the privacy-guide text and shows the avatar and name when both are present.
 * Agreeing saves 1 through UserAuthorizationVersionSp and returns RESULT_AGREE_CODE. The left view
 * and the back key both return RESULT_BACK. The guide text opens the privacy policy page without
 * closing this screen.
 */
package com.iflytek.icola.student.modules.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.user_agreement.StudentUserWebActivity;

public class AuthorizationActivity extends StudentBaseMvpActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 0x210;
    /**
     * Result codes the caller receives in onActivityResult: RESULT_AGREE_CODE after agreeing,
     * RESULT_BACK after leaving by the left view or the back key.
     */
    public static final int RESULT_AGREE_CODE = 0x220;
    public static final int RESULT_BACK = 0x230;

    private UserInfoStudent userInfoStudent;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AuthorizationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_authorization;
    }

    @Override
    public void initData() {
        userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initView() {
        $(R.id.tv_agree).setOnClickListener(this);
        $(R.id.tv_auth_info).setOnClickListener(this);
        $(R.id.v_left).setOnClickListener(this);

        ImageView ivUserIcon = $(R.id.iv_user_icon);
        TextView tvUserInfo = $(R.id.tv_uer_info);
        TextView tvAuthInfo = $(R.id.tv_auth_info);

        //隐私指引涉及颜色变化
        SpannableString sb = new SpannableString(getString(R.string.authorize_info_agreement));
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#00BAFF"));
        // The resource string must have at least 9 characters or setSpan throws; everything from
        // index 9 to the end is colored.
        sb.setSpan(styleSpan, 9, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAuthInfo.setText(sb);

        // If any piece is missing, the layout's default avatar and text stay in place; the click
        // listeners are already set, so the buttons still work.
        if (userInfoStudent == null || StringUtils.isEmpty(userInfoStudent.getTxurl()) || StringUtils.isEmpty(userInfoStudent.getDisplayName())) {
            return;
        }

        ImgLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(userInfoStudent.getTxurl()), R.drawable.auth_icon, R.drawable.student_icon_avatar_dog, ivUserIcon);
        tvUserInfo.setText(String.format(getResources().getString(R.string.auth_user_name), userInfoStudent.getDisplayName()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_agree) {
            // The agreement is saved before the result is set, so it is recorded even if the
            // caller ignores the result.
            new UserAuthorizationVersionSp().save(1);
            setResult(RESULT_AGREE_CODE);
            finish();
        } else if (id == R.id.v_left) {
            setResult(RESULT_BACK);
            finish();
        } else if (id == R.id.tv_auth_info) {
            StudentUserWebActivity.start(_this(), "/staticPage/page/privacyPolicy/html/studentPolicy.html", "隐私协议");
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, so it is already in place when the default
        // back handling finishes the activity.
        setResult(RESULT_BACK);
        super.onBackPressed();
    }
}
