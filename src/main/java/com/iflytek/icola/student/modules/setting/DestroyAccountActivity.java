/*
 * Shows a static screen explaining how to apply for account destruction. It sets the header title
 * and makes the back icon close the screen. The second contact step is styled so the hotline
 * number stands out in colour and size.
 */
package com.iflytek.icola.student.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * 申请注销账号
 */
public class DestroyAccountActivity extends StudentBaseMvpActivity {

    /**
     * Starts the screen from any Context. The Intent gets no task flags, so a non-Activity context
     * relies on the platform's own handling.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DestroyAccountActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_destroy_account;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_destroy_account_hint);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The contact line is built in code rather than the layout so its styling can be set by
        // character offsets.
        TextView tvContact = $(R.id.tv_contact);
        tvContact.setText(getContact());
    }

    /**
     * Builds the contact sentence and colours and enlarges only the phone number. "2." takes two
     * chars and the six Chinese chars end at index 7, so the number starts at 8. Its 12 chars run
     * to 19, and the space after it is at 20. The end of 21 is exclusive, so both spans cover the
     * number plus that space. Changing any literal piece of the text shifts these offsets.
     */
    private SpannableStringBuilder getContact() {
        String tips = "2." + "拨打客服电话" + "4000-123-456" + " ，按客服提示步骤进行申请。" + " ";
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#00BAFF")), 8, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_30)),
                8,
                21,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }
}
