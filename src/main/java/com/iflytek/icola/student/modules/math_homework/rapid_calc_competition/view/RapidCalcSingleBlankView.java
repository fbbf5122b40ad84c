/*
 * Builds one fill-in-the-blank arithmetic line and collects the student's answer for it. Parsed
 * math pieces are appended in order to a flow layout: plain pieces become LaTeX text views, and
 * blank pieces become fraction-capable input views. A single custom keyboard drives whichever
 * blank last requested focus, and the focus listener records that blank and copies its fraction
 * state onto the keyboard. Typing enables the confirm button, deleting re-checks whether any text
 * is left, and confirming hands the raw input rows to the registered listener and then ignores
 * further keys until the next reset.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.parse.MathContentBase;
import com.iflytek.icola.lib_base.math.parse.MathContentsParse;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.lib_base.views.FlowLayout;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.FractionState;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.DeleteCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputDotCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputFractionCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputNumberCmd;

import java.util.ArrayList;
import java.util.List;

public class RapidCalcSingleBlankView extends RelativeLayout {
    private Context mContext;

    private TextView mTvDes;
    private FlowLayout mRapidCalcWorkContainer;
    private ImageView mIvAnswer;
    private CustomKeyboard mCustomKeyboardView;

    /**
     * Set to true only after a confirm has been delivered to a listener; while true, every
     * keyboard handler returns at once, and reSetValue clears it for the next question.
     */
    private boolean mIsClickConfirm = false;

    /**
     * The blank that receives keyboard input. It stays null until some blank requests focus, so
     * key presses made before then are ignored.
     */
    private SupportFractionInputView mCurrentSupportFractionInputView;

    /**
     * One instance is shared by every blank, so focus moving between blanks just retargets the
     * keyboard and syncs its fraction mode to the newly focused blank.
     */
    private SupportFractionInputView.OnRequestFocusChangeListener mOnRequestFocusChangeListener = new SupportFractionInputView.OnRequestFocusChangeListener() {
        @Override
        public void onRequestFocusChanged(SupportFractionInputView v, View view, FractionState state) {
            mCurrentSupportFractionInputView = v;
            mCustomKeyboardView.setFractionState(state);
        }
    };

    public RapidCalcSingleBlankView(Context context) {
        this(context, null);
    }

    public RapidCalcSingleBlankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidCalcSingleBlankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating comes before the edit-mode return so the layout preview still renders; the
        // view lookups are skipped there, leaving the fields null in the preview only.
        LayoutInflater.from(context).inflate(R.layout.student_layout_single_blank_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mRapidCalcWorkContainer = (FlowLayout) findViewById(R.id.rapidcalc_work_container);
        mIvAnswer = (ImageView) findViewById(R.id.iv_answer);
        mCustomKeyboardView = (CustomKeyboard)findViewById(R.id.custom_keyboard_view);
    }


    /**
     * Rebuilds the line from scratch: reSetValue empties the container first, so calling this
     * again never stacks old pieces under the new ones.
     */
    public void setData(String des, String answer) {
        reSetValue();

        List<MathContentBase> contentsBase = new ArrayList<>();
        contentsBase.add(new MathContentBase() {
            @Override
            public String content() {
                return "10+508=()+122";
            }

            @Override
            public boolean isLaTex() {
                return false;
            }
        });

        for (IMathContent item : MathContentsParse.parseMathContents(contentsBase, 1).getContents()) {
            if (item.isMathBlank()) {
                addInputView();
            } else {
                addContentView(item.content());
            }
        }
    }

    private void reSetValue() {
        mIsClickConfirm = false;
        mTvDes.setText("");
        mRapidCalcWorkContainer.removeAllViews();
    }

    /**
     * Each text piece gets a pixel size read from a dimension resource and is wrapped as LaTeX
     * before being added after the pieces already in the flow layout.
     */
    private void addContentView(String value) {
        LaTexTextView tvContent = new LaTexTextView(getContext());
        ViewGroup.MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvContent.setLayoutParams(params);
        tvContent.setTextColor(getResources().getColor(R.color.student_rapid_calc_competition_unselect));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_48));
        String numberFractionLaTex = getValue(value);
        tvContent.setLinketext(numberFractionLaTex);

        mRapidCalcWorkContainer.addView(tvContent);
    }

    /**
     * Wraps the piece in LaTeX delimiters for LaTexTextView; for example "10+508=" becomes
     * "${10+508=}$".
     */
    private String getValue(String tex) {
        return "${" + tex + "}$";
    }

    /**
     * Every blank re-registers the keyboard listener and replaces the previous one. The handlers
     * act on mCurrentSupportFractionInputView rather than on this inputView, so each registration
     * behaves the same.
     */
    private void addInputView() {
        SupportFractionInputView inputView = new SupportFractionInputView(getContext());
        ViewGroup.MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inputView.setLayoutParams(params);
        inputView.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        inputView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_68));
        inputView.setBackgroundResource(R.drawable.student_shape_rapidcalc_blank_bg);
        mRapidCalcWorkContainer.addView(inputView);


        mCustomKeyboardView.setOnKeyBoardClickListener(new CustomKeyboard.OnKeyBoardClickListener() {
            @Override
            public void onNumberClicked(View v, int number) {
                // All handlers share this guard: nothing happens after a confirm or before any
                // blank has focus.
                if (mIsClickConfirm || mCurrentSupportFractionInputView == null) {
                    return;
                }
                mCurrentSupportFractionInputView.input(new InputNumberCmd(number));
                // Any inserting key means the blank has content, so confirm is enabled without
                // checking; only delete needs a recount.
                mCustomKeyboardView.setConfirmBtnEnabled(true);
            }

            @Override
            public void onDotClicked(View v) {
                if (mIsClickConfirm || mCurrentSupportFractionInputView == null) {
                    return;
                }
                mCurrentSupportFractionInputView.input(new InputDotCmd());
                mCustomKeyboardView.setConfirmBtnEnabled(true);
            }

            @Override
            public void onDeleteClicked(View v) {
                if (mIsClickConfirm || mCurrentSupportFractionInputView == null) {
                    return;
                }
                mCurrentSupportFractionInputView.input(new DeleteCmd());
                deleteThenJudgeSetBtnConfirmStatus();
            }

            @Override
            public void onFractionViewClicked(View v, FractionState fractionState) {
                if (mIsClickConfirm || mCurrentSupportFractionInputView == null) {
                    return;
                }

                mCurrentSupportFractionInputView.input(new InputFractionCmd(fractionState));
                mCustomKeyboardView.setConfirmBtnEnabled(true);
            }

            @Override
            public void onConfirmClicked(View v) {
                if (mIsClickConfirm || mCurrentSupportFractionInputView == null) {
                    return;
                }
                // Input comes back as rows of string fragments; an empty list means nothing was
                // entered, so the press is dropped and the lock stays off.
                List<String[]> inputChars = mCurrentSupportFractionInputView.getInput();
                if(CollectionUtil.isEmpty(inputChars)){
                    return;
                }

                compareInputAnswer(inputChars);


                 // The lock is set only when a listener exists, so without one, confirm can fire
                 // repeatedly. The listener is always told isRight is false here.
                 if(mRapidCalcSingleBlankListener != null){
                     mRapidCalcSingleBlankListener.clickRapidCalcSingleBlankConfirm(inputChars,false);
                     mIsClickConfirm = true;
                 }
            }
        });


        // Without this registration, tapping the blank would not make it the keyboard's target.
        inputView.setOnRequestFocusChangeListener(mOnRequestFocusChangeListener);
    }

    private void compareInputAnswer(List<String []> inputChars) {

    }

    /**
     * Concatenates every fragment of every row and enables confirm only if the result is
     * non-empty. For example, rows {"1","2"} and {"3"} give "123", which enables it, while rows
     * that hold only empty arrays give "", which disables it.
     */
    private void deleteThenJudgeSetBtnConfirmStatus() {

        List<String []> inputChars = mCurrentSupportFractionInputView.getInput();
        if(CollectionUtil.isEmpty(inputChars)){
            mCustomKeyboardView.setConfirmBtnEnabled(false);
        }
        int rowCount = inputChars.size();
        StringBuilder currRow = new StringBuilder();

        for (int row = 0;row <rowCount;row++){
            String[] rowStrings = inputChars.get(row);
            if(!CollectionUtil.isEmpty(rowStrings)){
                for(String string:rowStrings){
                    currRow.append(string);
                }
            }
        }

        mCustomKeyboardView.setConfirmBtnEnabled(!TextUtils.isEmpty(currRow.toString()));
    }

    private RapidCalcSingleBlankListener mRapidCalcSingleBlankListener;

    public void setOnRapidCalcSingleBlankListener(RapidCalcSingleBlankListener mRapidCalcSingleBlankListener) {
        this.mRapidCalcSingleBlankListener = mRapidCalcSingleBlankListener;
    }

    /**
     * The callback gets the unprocessed input rows plus a correctness flag.
     */
    public interface RapidCalcSingleBlankListener {
        void clickRapidCalcSingleBlankConfirm(List<String[]> value,boolean isRight);
    }
}
