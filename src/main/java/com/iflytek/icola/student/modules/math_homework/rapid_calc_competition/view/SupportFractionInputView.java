/*
 * Builds an answer input that mixes plain text segments and fraction views inside one root layout,
 * driven by command objects: input() turns number, dot, delete and fraction commands into edits on
 * the child that has focus. mChilds mirrors the root's children index for index, with etInit
 * always at index 0 and each new FractionView placed right after the focused child.
 * mCurrentFocusPosition is the shared cursor into both. Focus listeners on etInit and on each
 * fraction move that cursor and forward which part got focus to an outside listener, and
 * getInput() reads the segments back in order as string arrays.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.FractionState;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.BaseCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.DeleteCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputDotCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputFractionCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputNumberCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 1. 封装EditText和FractionView，支持EditText分段，支持分段Text内输入
 * 2. 输入字符。先找到当前焦点对象position，然后对该position对象做字符操作
 * 3. 删除字符。先找到当前焦点对象，必要时删除当前分数对象，前一个对象获取焦点
 */
public class SupportFractionInputView extends LinearLayout {
    /**
     * Container that fraction views are added to; its child indices are used as mChilds indices,
     * so the two must stay in step.
     */
    private ViewGroup mRootView;
    private EditText etInit;

    /**
     * Ordered segments of the answer; index 0 is always etInit, because inserts happen at cursor +
     * 1 and removals only at cursor + 1.
     */
    private List<View> mChilds = new ArrayList<>();
    /**
     * Index in mChilds of the segment that receives input and deletes; set to 0 when etInit gains
     * focus and to a fraction's own index when that fraction reports focus.
     */
    private int mCurrentFocusPosition = 0;

    private OnRequestFocusChangeListener mOnRequestFocusChangeListener;
    /**
     * One shared LayoutParams object reused for etInit; only its side margins change as fractions
     * are added or removed.
     */
    private FlowLayout.LayoutParams params;

    public SupportFractionInputView(Context context) {
        super(context);
        init(context);
    }

    public SupportFractionInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SupportFractionInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.height = getResources().getDimensionPixelSize(R.dimen.dimen_83);

        // Inflating into this view must happen before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.student_support_fraction_layout, this);
        mRootView = findViewById(R.id.root);
        etInit = findViewById(R.id.et_init);
        etInit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // etInit sits at index 0, so focusing it moves the cursor back to the first
                    // segment.
                    mCurrentFocusPosition = 0;
                    if(mOnRequestFocusChangeListener != null){
                        mOnRequestFocusChangeListener.onRequestFocusChanged(SupportFractionInputView.this, v, FractionState.WHOLE);
                    }
                }
            }
        });
        // Seeds the segment list with etInit so position 0 is valid before any command arrives.
        mCurrentFocusPosition = 0;
        mChilds.clear();
        mChilds.add(etInit);
    }

    /**
     * @description: 输入字符或者删除字符
     */
    public void input(BaseCmd cmd){
        if(cmd instanceof  InputNumberCmd){
            appendInput(String.valueOf(((InputNumberCmd) cmd).getNum()));
        }else if(cmd instanceof InputDotCmd){
            appendInput(".");
        }else if(cmd instanceof DeleteCmd){
            delete();
        }else if(cmd instanceof  InputFractionCmd){
            // Applied for every fraction command, before the state is checked: etInit loses its
            // right margin and keeps a left margin.
            if(params != null) {
                params.rightMargin = 0;
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                etInit.setLayoutParams(params);
            }
            FractionState fractionState = ((InputFractionCmd)cmd).getFractionState();
            switch (fractionState){
                case WHOLE:
                    // The limit counts the whole answer, not just the focused segment; at or above
                    // it a toast is shown and no fraction is inserted.
                    int length = getCurrentInputLength();
                    int maxInputLength = getResources().getInteger(R.integer.student_int_rapid_cal_competition_max_input_length);
                    if(length >= maxInputLength){
                        Context context = getContext();
                        if(context != null) {
                            ToastHelper.showCommonToast(context, getResources().getString(R.string.student_int_rapid_cal_competition_max_input_length_hint));
                        }
                        break;
                    }
                    insertFractionView();
                    break;
                // NUMERATOR moves focus to the denominator and DENOMINATOR to the numerator;
                // nothing happens if the focused segment is plain text.
                case NUMERATOR:
                    switchRequestFocusToDenominator();
                    break;
                case DENOMINATOR:
                    switchRequestFocusToNumerator();
                    break;
            }
        }
    }

    /**
     * Plain text counts its characters and each fraction counts its tail text plus one. Example:
     * etInit holding "12" and one fraction with tail "3" gives 2 + (1 + 1) = 4.
     */
    private int getCurrentInputLength(){
        int length = 0;
        for (View view : mChilds) {
            if(view instanceof  EditText){
                length += ((EditText)view).getText().length();
            }else if(view instanceof FractionView){
                length += (((FractionView)view).getTailText().length() + 1);
            }
        }

        return length;
    }

    public void requestInputFocus(){
        // For a fraction, focus goes to its tail field.
        View view = mChilds.get(mCurrentFocusPosition);
        if (view instanceof EditText){
            Utils.requestFocus((EditText) view);
        }else if(view instanceof FractionView){
            ((FractionView)view).requestTailFocus();
        }
    }

    private void appendInput(String num){
       View view = mChilds.get(mCurrentFocusPosition);
       // Plain text is limit-checked here; a fraction is handed the total length and applies any
       // check itself.
       if (view instanceof EditText){
           int length = getCurrentInputLength();
           int maxInputLength = getResources().getInteger(R.integer.student_int_rapid_cal_competition_max_input_length);
           if(length >= maxInputLength){
               Context context = getContext();
               if(context != null) {
                   ToastHelper.showCommonToast(context, getResources().getString(R.string.student_int_rapid_cal_competition_max_input_length_hint));
               }
               return;
           }
           Utils.insertText((EditText) view, num);
       }else if(view instanceof FractionView){
           ((FractionView)view).appendInput(num, getCurrentInputLength());
       }
    }

    /**
     * 删除字符操作
     */
    private void delete() {
        View view = mChilds.get(mCurrentFocusPosition);
        if(view instanceof EditText){
            Utils.deleteText((EditText) view);
        }else if(view instanceof FractionView){
            FractionView fractionView = (FractionView) view;
            // The fraction's delete returns a code: 1 removes the fraction and focus steps back; 2
            // also removes it but carries its tail text into the previous segment; any other value
            // leaves the layout as it is.
            int deleteResult = fractionView.delete();
            if(deleteResult == 1){ //删除分式，前一个位置获取焦点
                if(params != null) {
                    // With the fraction gone, etInit gets margins on both sides; the right margin
                    // is reset to 0 below if the previous segment is still a fraction.
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    etInit.setLayoutParams(params);
                }
                // Step the cursor back first, then remove the old segment at cursor + 1 from both
                // the layout and mChilds so they stay aligned; a fraction is never at index 0, so
                // the cursor stays non-negative.
                mCurrentFocusPosition--;
                View preView = mChilds.get(mCurrentFocusPosition);
                mRootView.removeViewAt(mCurrentFocusPosition+1);
                mChilds.remove(mCurrentFocusPosition+1);
                //前一个位置获取焦点
                if(preView instanceof EditText){
                    Utils.requestFocus((EditText) preView);
                }else if(preView instanceof FractionView){
                    if(params != null) {
                        params.rightMargin = 0;
                        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                        etInit.setLayoutParams(params);
                    }
                    ((FractionView) preView).requestTailFocus();
                }
            }else if(deleteResult == 2){
                if(params != null) {
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                    etInit.setLayoutParams(params);
                }
                mCurrentFocusPosition--;
                // Read the tail before removal so it can be put into the previous segment.
                final String tailText = fractionView.getTailText();
                View preView = mChilds.get(mCurrentFocusPosition);
                mRootView.removeViewAt(mCurrentFocusPosition+1);
                mChilds.remove(mCurrentFocusPosition+1);
                if(preView instanceof EditText){
                    // The tail is inserted, and the selection set to the index insertText returns,
                    // only once the focus request completes.
                    Utils.requestFocus((EditText) preView, new Utils.RequestFocusCompleteListener() {
                        @Override
                        public void onRequestFocusCompleted(EditText editText) {
                            editText.setSelection(Utils.insertText(editText, tailText));
                        }
                    });
                }else if(preView instanceof FractionView){
                    if(params != null) {
                        params.rightMargin = 0;
                        params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16);
                        etInit.setLayoutParams(params);
                    }
                    ((FractionView) preView).requestTailFocus(new Utils.RequestFocusCompleteListener() {
                        @Override
                        public void onRequestFocusCompleted(EditText editText) {
                            editText.setSelection(Utils.insertText(editText, tailText));
                        }
                    });
                }
            }
        }
    }

    /**
     * 插入分数通用
     */
    private void insertFractionView(){
        // The listener looks up the fraction's current index on each focus change, because indices
        // shift as segments before it are added or removed.
        final FractionView fractionView = new FractionView(getContext());
        fractionView.setOnRequestFocusChangeListener(new FractionView.OnRequestFocusChangeListener() {
            @Override
            public void onRequestFocusChanged(View v, FractionState fractionState) {
                if(mOnRequestFocusChangeListener != null){
                    mOnRequestFocusChangeListener.onRequestFocusChanged(SupportFractionInputView.this, v, fractionState);
                }
                final int size = mChilds.size();
                for(int i = 0; i < size; i++) {
                    if(fractionView == mChilds.get(i)){
                        mCurrentFocusPosition = i;
                        break;
                    }
                }
            }
        });
        // Focus is requested before the view is added to the layout.
        fractionView.requestDenominatorFocus();

        // Split the focused segment at its cursor: text after the cursor moves into the new
        // fraction's tail and the text before stays. Example: "123" with the cursor after "1"
        // keeps "1" and moves "23"; cursor at 0 moves everything; cursor at the end moves nothing.
        View view = mChilds.get(mCurrentFocusPosition);
        if(view instanceof EditText){
            EditText etContent = (EditText)view;
            int cursorIndex = Utils.getEditTextCursorIndex(etContent);
            String text = etContent.getText().toString();
            if(cursorIndex < text.length()) {
                if(cursorIndex > 0){
                    String preText = text.substring(0, cursorIndex);
                    String subText = text.substring(cursorIndex);
                    fractionView.insertTailText(subText);
                    etContent.setText(preText);
                }else{
                    fractionView.insertTailText(text);
                    etContent.getText().clear();
                }
            }
        }else if(view instanceof FractionView){
            // Same split, applied to the tail of a focused fraction.
            FractionView fractionView1 = (FractionView) view;
            int cursorIndex = fractionView1.getTailCursorIndex();
            String text = fractionView1.getTailText();
            if(cursorIndex < text.length()) {
                if(cursorIndex > 0){
                    String preText = text.substring(0, cursorIndex);
                    String subText = text.substring(cursorIndex);
                    fractionView.insertTailText(subText);
                    fractionView1.setTailText(preText);
                }else{
                    fractionView.insertTailText(text);
                    fractionView1.setTailText("");
                }
            }
        }

        // The new fraction goes right after the focused segment, at the same index in layout and
        // list, and becomes the focused segment.
        mCurrentFocusPosition++;
        mRootView.addView(fractionView, mCurrentFocusPosition);
        mChilds.add(mCurrentFocusPosition, fractionView);
    }

    /**
     * 申请焦点转移到分母部分
     */
    private void switchRequestFocusToDenominator(){
        View view = mChilds.get(mCurrentFocusPosition);
        if(view instanceof FractionView){
            ((FractionView) view).requestDenominatorFocus();
        }
    }

    /**
     * 申请焦点转移到分子部分
     */
    private void switchRequestFocusToNumerator(){
        View view = mChilds.get(mCurrentFocusPosition);
        if(view instanceof FractionView){
            ((FractionView) view).requestNumeratorFocus();
        }
    }

    /**
     * One array per segment in display order: plain text gives a one-element array, a fraction
     * gives its own array.
     */
    public List<String[]> getInput(){
        List<String[]> inputList = new ArrayList<>();
        for (View view : mChilds) {
            if(view instanceof EditText){
                String text = ((EditText)view).getText().toString();
                inputList.add(new String[]{text});
            }else if(view instanceof  FractionView){
                String[] fraction = ((FractionView)view).getFractionTextArray();
                inputList.add(fraction);
            }
        }
        return inputList;
    }

    /**
     * Returns the live list, not a copy, so callers that change it also change this view's segment
     * tracking.
     */
    public List<View> getmChilds(){
        return mChilds;
    }

    public void setOnRequestFocusChangeListener(OnRequestFocusChangeListener listener) {
        this.mOnRequestFocusChangeListener = listener;
    }

    /**
     * Tells the host which view in which input got focus and whether it is whole text, numerator
     * or denominator.
     */
    public interface OnRequestFocusChangeListener{
        void onRequestFocusChanged(SupportFractionInputView parent, View v, FractionState fractionState);
    }
}
