/*
 * Shows one compare question: a description, left and right expressions with a center slot, and
 * three operator buttons that fill the slot. setData resets the view, splits the content text into
 * the two sides and takes the expected operator and its type from the nested answer lists. A tap
 * goes through onClick to compareAnswer, which acts only on the first tap after setData, matches
 * the tapped operator string against the expected value, restyles slot, button and result icon,
 * and hands an AnswerModel to the listener. Views are bound only outside edit mode, so setData and
 * taps need a runtime inflate.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.AnswerModel;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.service.LocalMediaService;

import java.util.List;

/**
 * 速算比较视图
 */
public class RapidCalcCompareView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvDes;

    private LaTexTextView mTvLatexLeft;
    private TextView mTvLatexCenter;
    private LaTexTextView mTvLatexRight;

    private ImageView mIvAnswer;
    private TextView mTvSelectA;
    private TextView mTvSelectB;
    private TextView mTvSelectC;

    /**
     * Expected operator text. getAnswer leaves here the value of the last AnswerBean it visits,
     * and compareAnswer compares it with the tapped button's operator string resource.
     */
    private String mValueAnswer;
    /**
     * Type of that same last AnswerBean, passed unchanged into the AnswerModel sent to the
     * listener.
     */
    private int mTypeAnswer;

    private RapidcalcCompareListener mRapidcalcCompareListener;

    /**
     * Content rows of beans. getContent uses only the last bean of the last row.
     */
    private List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean>> mContentDatas;
    private List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> mRightAnswerDatas;

    /**
     * Set by the first tap and cleared only by reSetValue, so each question accepts one answer per
     * setData call.
     */
    private boolean mIsSelected = false;
    private boolean mIsRight = false;
    private Context mContext;


    public RapidCalcCompareView(Context context) {
        this(context, null);
    }

    public RapidCalcCompareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcCompareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout is inflated even in edit mode so the preview draws it. View lookup and click
        // wiring are skipped there, which leaves every view field null.
        LayoutInflater.from(context).inflate(R.layout.student_layout_compare_view, this);

        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mTvDes = (TextView) findViewById(R.id.tv_des);

        mTvLatexLeft = (LaTexTextView) findViewById(R.id.tv_latext_left);
        mTvLatexCenter = (TextView) findViewById(R.id.tv_latext_center);
        mTvLatexRight = (LaTexTextView) findViewById(R.id.tv_latext_right);

        mTvSelectA = (TextView) findViewById(R.id.tv_select_a);
        mTvSelectB = (TextView) findViewById(R.id.tv_select_b);
        mTvSelectC = (TextView) findViewById(R.id.tv_select_c);
        mIvAnswer = (ImageView) findViewById(R.id.iv_answer);

        mTvSelectA.setOnClickListener(this);
        mTvSelectB.setOnClickListener(this);
        mTvSelectC.setOnClickListener(this);
    }

    /**
     * Call order matters: reSetValue first clears the previous pick and styling, then the
     * description, the two sides and the expected answer are filled. getContent and getAnswer each
     * stop with a toast on empty data, so a bad payload leaves the sides blank.
     */
    public void setData(String des, List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean>> contentDatas, List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> answerDatas) {
        this.mContentDatas = contentDatas;
        this.mRightAnswerDatas = answerDatas;

        reSetValue();

        mTvDes.setText(des);
        getContent();
        getAnswer();

    }

    /**
     * Walks the answer lists three levels deep and overwrites mValueAnswer and mTypeAnswer with
     * each bean, so the last bean wins; for [[["x"], ["y"]]] the expected value ends as "y". An
     * empty list at any level shows the invalid-data toast and stops, keeping whatever beans were
     * read before it.
     */
    private void getAnswer() {
        if (CollectionUtil.isEmpty(mRightAnswerDatas)) {
            ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }

        for (int i = 0, size = mRightAnswerDatas.size(); i < size; i++) {
            List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>> lists = mRightAnswerDatas.get(i);
            if (CollectionUtil.isEmpty(lists)) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                return;
            }

            for (int j = 0, size2 = lists.size(); j < size2; j++) {
                List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean> answerBeanList = lists.get(j);
                if (CollectionUtil.isEmpty(answerBeanList)) {
                    ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                    return;
                }

                for (int k = 0, size3 = answerBeanList.size(); k < size3; k++) {
                    RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean answerBean = answerBeanList.get(k);
                    mValueAnswer = answerBean.getValue();
                    mTypeAnswer = answerBean.getType();
                }
            }

        }


    }

    private void getContent() {
        if (CollectionUtil.isEmpty(mContentDatas)) {
            ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        // Each bean overwrites these, so after the loop they hold the type and value of the last
        // bean of the last row.
        int type = 0;
        String data = "";
        for (int i = 0, size = mContentDatas.size(); i < size; i++) {
            List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean> contentBeans = mContentDatas.get(i);
            if (CollectionUtil.isEmpty(contentBeans)) {
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                return;
            }

            for (int j = 0, size1 = contentBeans.size(); j < size1; j++) {
                RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean contentBean = contentBeans.get(j);
                type = contentBean.getType();
                data = contentBean.getValue();

            }
        }
        String qian;
        // Type 0 picks the plain-text circle separator and any other type picks the LaTeX one. The
        // content value holds both sides joined by that separator.
        if (type == 0) {
            qian = mContext.getResources().getString(R.string.student_operator_circle_txt);
        } else {
            qian = mContext.getResources().getString(R.string.student_operator_circle_latex);
        }
        // String.split treats the separator as a regular expression. With separator S, "12S7"
        // gives left ${12}$ and right ${7}$, and any parts after the second are ignored.
        String[] split = data.split(qian);
        // If the separator is not found, the split has one part and both sides stay blank from
        // reSetValue.
        if (CollectionUtil.size(split) < 2) {
            return;
        }
        mTvLatexLeft.setLinketext(getValue(split[0]));
        mTvLatexRight.setLinketext(getValue(split[1]));
    }

    private String getValue(String data) {
        return "${" + data + "}$";
    }

    /**
     * Returns the view to its unanswered look. The center slot shows the ask string on a white
     * oval, the result icon is hidden with its background cleared, and all three buttons get the
     * unselected color and selector background.
     */
    private void reSetValue() {
        mIsSelected = false;
        mIsRight = false;
        mTvDes.setText("");

        mTvLatexLeft.setText("");
        mTvLatexCenter.setText(mContext.getResources().getString(R.string.student_operator_ask));
        mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_normal));
        mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_white);
        mTvLatexCenter.setGravity(Gravity.CENTER);
        mTvLatexRight.setText("");

        mIvAnswer.setBackgroundResource(0);
        mIvAnswer.setVisibility(View.GONE);

        mTvSelectA.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvSelectB.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvSelectC.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvSelectA.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
        mTvSelectB.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
        mTvSelectC.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one operator string resource: more-than, less-than or same. That
        // string is both shown in the center slot and compared with mValueAnswer, so the answer
        // data must use exactly these resource texts.
        int id = v.getId();
        if (id == R.id.tv_select_a) {
            compareAnswer(mTvSelectA, mContext.getResources().getString(R.string.student_operator_more_than));
        } else if (id == R.id.tv_select_b) {
            compareAnswer(mTvSelectB, mContext.getResources().getString(R.string.student_operator_less_than));
        } else if (id == R.id.tv_select_c) {
            compareAnswer(mTvSelectC, mContext.getResources().getString(R.string.student_operator_same));
        }
    }

    private void compareAnswer(TextView textView, String data) {

        // Ignores every tap after the first until the next setData.
        if (mIsSelected) {
            return;
        }

        mIsSelected = !mIsSelected;

        textView.setTextColor(getResources().getColor(R.color.student_rapid_calc_list_header));
        mTvLatexCenter.setText(data);

        mIvAnswer.setVisibility(View.VISIBLE);
        // TextUtils.equals is null-safe, so a missing expected value counts as a wrong answer.
        if (TextUtils.equals(data, mValueAnswer)) {
            mIsRight = true;
            textView.setBackgroundResource(R.drawable.student_stu_word_check_selected_right);
            mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_green);
            mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_correct));
            mIvAnswer.setBackgroundResource(R.drawable.student_icon_select_right);
            // startReading gets code 2 on a right answer and 3 on a wrong one.
            LocalMediaService.startReading(mContext, 2);
        } else {
            mIsRight = false;
            textView.setBackgroundResource(R.drawable.student_stu_word_check_selected_error);
            mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_red);
            mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_wrong));
            mIvAnswer.setBackgroundResource(R.drawable.student_icon_select_wrong);
            LocalMediaService.startReading(mContext, 3);
        }
        // The model carries the expected type, the tapped operator text and the outcome. With no
        // listener set, the result is only shown, not reported.
        AnswerModel answerModel = new AnswerModel(mTypeAnswer, data, mIsRight);
        if (mRapidcalcCompareListener != null) {
            mRapidcalcCompareListener.clickOperator(answerModel, mIsRight);
        }
    }


    /**
     * Holds a single listener. A later call replaces the earlier one, and null stops reporting.
     */
    public void setOnRapidcalcCompareListener(RapidcalcCompareListener rapidcalcCompareListener) {
        this.mRapidcalcCompareListener = rapidcalcCompareListener;
    }


    public interface RapidcalcCompareListener {

        /**
         * Called once per question, on the first tap, with the same outcome given both inside the
         * model and as isRight.
         */
        void clickOperator(AnswerModel answerModel, boolean isRight);
    }
}
