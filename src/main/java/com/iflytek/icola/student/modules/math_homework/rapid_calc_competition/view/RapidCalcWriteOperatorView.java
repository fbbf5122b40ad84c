/*
 * Shows an equation whose middle operator is hidden and grades the first of four operator buttons
 * the student taps. setData stores the question, resets every view and flag, fills the
 * description, splits the content into a left and a right LaTeX side around a separator string
 * resource, and then flattens all correct answer values into one string. A tap is right when that
 * string contains the tapped operator's string resource. The tap then colours the button and the
 * centre oval, shows a right or wrong icon, plays a sound, and reports an AnswerModel to the
 * listener. Later taps are ignored until setData runs again.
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

public class RapidCalcWriteOperatorView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private TextView mTvDes;
    private LaTexTextView mTvLatexLeft;
    private TextView  mTvLatexCenter;
    private LaTexTextView mTvLatexRight;
    private ImageView mIvAnswer;
    private TextView mTvAdd;
    private TextView mTvMinus;
    private TextView mTvMultiply;
    private TextView mTvDivide;

    /**
     * Allows one answer per question: the first compareAnswer call sets it and reSetValue clears
     * it.
     */
    private boolean mIsSelected = false;
    private boolean mIsRight  =false;
    /**
     * Holds the values of all answer beans at every nesting level joined together. It is reset to
     * "" on each setData, so answers never carry over between questions.
     */
    private String mValueAnswer;
    /**
     * Holds the type of the last answer bean visited and is passed into the AnswerModel.
     */
    private int mTypeAnswer;


    private OnClickOperatorListener mOnClickOperatorListener;

    private List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean>> mContentDatas;
    /**
     * Answers are nested three levels deep; getAnswer walks all of them in order.
     */
    private List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> mRightAnswerDatas;


    public RapidCalcWriteOperatorView(Context context) {
        this(context, null);
    }

    public RapidCalcWriteOperatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcWriteOperatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_layout_operator_view, this);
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
        mIvAnswer = (ImageView) findViewById(R.id.iv_answer);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvMinus = (TextView) findViewById(R.id.tv_minus);
        mTvMultiply = (TextView) findViewById(R.id.tv_multiply);
        mTvDivide = (TextView) findViewById(R.id.tv_divide);

        mTvAdd.setOnClickListener(this);
        mTvMinus.setOnClickListener(this);
        mTvMultiply.setOnClickListener(this);
        mTvDivide.setOnClickListener(this);
    }


    /**
     * reSetValue must run before getAnswer, because getAnswer appends to mValueAnswer. It must
     * also run before getContent, because the reset blanks the two sides that getContent then
     * fills.
     */
    public void setData(String des,List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean>> contentDatas,List<List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>>> answerDatas) {
        this.mContentDatas = contentDatas;
        this.mRightAnswerDatas = answerDatas;
        reSetValue();
        mTvDes.setText(des);
        getContent();
        getAnswer();
    }

    /**
     * Any empty list at any level shows the invalid-data toast and stops the walk, keeping
     * whatever values were already appended. For example, beans with values "a" and "b" yield
     * "ab".
     */
    private void getAnswer() {
        if(CollectionUtil.isEmpty(mRightAnswerDatas)){
            ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
            return;
        }
        int rowSize = mRightAnswerDatas.size();
        for(int i=0;i<rowSize;i++){
            List<List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean>> lastAnswerDatas = mRightAnswerDatas.get(i);
            if(CollectionUtil.isEmpty(lastAnswerDatas)){
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                return;
            }

            int lastSize = lastAnswerDatas.size();
            for(int i1=0;i1<lastSize;i1++){
                List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean> answerDatas = lastAnswerDatas.get(i1);
                if(CollectionUtil.isEmpty(answerDatas)){
                    ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                    return;
                }

                int lastSize1 = answerDatas.size();
                for(int j=0;j<lastSize1;j++){
                    RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.AnswerBean answerBean = answerDatas.get(j);
                    mValueAnswer +=  answerBean.getValue();
                    mTypeAnswer = answerBean.getType();

                }

            }
        }


    }

    /**
     * Only the type and value of the last content bean survive the loops and decide both the
     * separator and the text to split. An empty list at either level shows the invalid-data toast
     * and leaves both sides blank.
     */
    private void getContent() {
        if(CollectionUtil.isEmpty(mContentDatas)){
            ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
            return ;
        }
        int rowSize = mContentDatas.size();
        int type = 0;
        String value = "";
        for(int i=0;i<rowSize;i++){
            List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean> contentDataBeans = mContentDatas.get(i);
            if(CollectionUtil.isEmpty(contentDataBeans)){
                ToastHelper.showCommonToast(mContext, getResources().getString(R.string.student_comment_alert_data_invalid));
                return;
            }
            int lastRowSize = contentDataBeans.size();
            for(int j=0;j<lastRowSize;j++){
                RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean.ContentBean contentDataBean = contentDataBeans.get(j);
                type = contentDataBean.getType();
                value = contentDataBean.getValue();
            }
        }

        String[] imgValues = null;

        if(type == 0){//文字
           // String.split treats the separator resource as a regular expression.
           imgValues =  value.split(mContext.getResources().getString(R.string.student_operator_circle_txt));
        }else{//latex
            imgValues =  value.split(mContext.getResources().getString(R.string.student_operator_circle_latex));

        }

        int size = CollectionUtil.size(imgValues);
        // With fewer than two pieces the sides stay blank from the reset. With more, only the
        // first two are shown: value "L<sep>R" renders as "${L}$" and "${R}$".
        if(size<2){
            return;
        }
        mTvLatexLeft.setLinketext(getValue(imgValues[0]));
        mTvLatexRight.setLinketext(getValue(imgValues[1]));
    }

    private String getValue(String tex) {
        return "${" + tex + "}$";
    }

    /**
     * Restores the unanswered look: the centre shows the ask placeholder on a white oval, the
     * result icon is cleared and hidden, and all four buttons go back to the unselected colour and
     * selector background.
     */
    private void reSetValue() {
        mIsSelected = false;
        mIsRight = false;
        mValueAnswer = "";
        mTvDes.setText("");
        mTvLatexLeft.setText("");
        mTvLatexCenter.setText(mContext.getResources().getString(R.string.student_operator_ask));
        mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_normal));
        mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_white);
        mTvLatexCenter.setGravity(Gravity.CENTER);
        mTvLatexRight.setText("");
        mIvAnswer.setBackgroundResource(0);
        mIvAnswer.setVisibility(GONE);


        mTvAdd.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvAdd.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
        mTvMinus.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvMinus.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
        mTvMultiply.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvMultiply.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
        mTvDivide.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        mTvDivide.setBackgroundResource(R.drawable.student_bg_keyboard_selector);
    }

    @Override
    public void onClick(View v) {
        // Each button is mapped to its operator's string resource; that same text is shown in the
        // centre and matched against mValueAnswer.
        int viewID = v.getId();
        if (viewID == R.id.tv_add) {
            compareAnswer(mTvAdd,mContext.getResources().getString(R.string.student_operator_add));
        } else if (viewID == R.id.tv_minus) {
            compareAnswer(mTvMinus,mContext.getResources().getString(R.string.student_operator_minus));
        } else if (viewID == R.id.tv_multiply) {
            compareAnswer(mTvMultiply,mContext.getResources().getString(R.string.student_operator_multiply));

        } else if (viewID == R.id.tv_divide) {
            compareAnswer(mTvDivide,mContext.getResources().getString(R.string.student_operator_divider));
        }


    }

    /**
     * The check is a substring test, so a tap is right if the operator text appears anywhere in
     * mValueAnswer. When mValueAnswer is empty, every tap is graded wrong.
     */
    private void compareAnswer(TextView view,String answer) {

        if(mIsSelected){
            return ;
        }
        // The flag is always false at this point, so this sets it to true and blocks every later
        // tap.
        mIsSelected = !mIsSelected;
        view.setTextColor(getResources().getColor(R.color.student_rapid_calc_list_header));
        mTvLatexCenter.setText(answer);
        mIvAnswer.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(mValueAnswer) && mValueAnswer.contains(answer)) {
            mIsRight = true;
            view.setBackgroundResource(R.drawable.student_stu_word_check_selected_right);
            mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_green);
            mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_correct));
            mIvAnswer.setBackgroundResource(R.drawable.student_icon_select_right);
            //声音
            LocalMediaService.startReading(mContext, 2);

        } else {
            mIsRight = false;
            view.setBackgroundResource(R.drawable.student_stu_word_check_selected_error);
            mTvLatexCenter.setBackgroundResource(R.drawable.student_shape_rapidcalc_oval_red);
            mTvLatexCenter.setTextColor(getResources().getColor(R.color.color_font_wrong));
            mIvAnswer.setBackgroundResource(R.drawable.student_icon_select_wrong);
            //声音
            LocalMediaService.startReading(mContext, 3);

        }
        // The model bundles the last answer bean's type, the chosen operator and the outcome. It
        // is sent at most once per question, and only if a listener is set.
        AnswerModel model = new AnswerModel(mTypeAnswer,answer,mIsRight);
        if(mOnClickOperatorListener != null){
            mOnClickOperatorListener.clickOperator(model,mIsRight);
        }
    }

    public void setOnClickOperatorListener(OnClickOperatorListener mOnClickOperatorListener) {
        this.mOnClickOperatorListener = mOnClickOperatorListener;
    }

    /**
     * The callback receives the graded answer and, separately, whether it was right.
     */
    public interface OnClickOperatorListener {
        void clickOperator(AnswerModel value,boolean isRight);
    }
}
