/*
 * Builds an answer panel for a rapid-calculation question, with one row of formula text and blanks
 * for each sub-question, and drives it from an external CustomKeyboard. setQuestion parses each
 * sub-question into text views and input views, then gives focus to a starting input. bindKeyboard
 * routes key presses to whichever input last reported focus through onRequestFocusChanged. After
 * each keystroke, the confirm button is refreshed to one of three states: disabled, next, or
 * confirm/submit. Confirm either moves focus to the next unfilled input or builds an Answer,
 * checks it against the question, colours the inputs and notifies the AnswerActionListener, after
 * which key presses are ignored until setQuestion runs again.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_base.math.MathQuestion;
import com.iflytek.icola.lib_base.math.parse.FractionBlank;
import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.parse.MathBlank;
import com.iflytek.icola.lib_base.math.parse.MathConstants;
import com.iflytek.icola.lib_base.math.parse.MathContentsParse;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;
import com.iflytek.icola.lib_base.math.view.LaTexTextView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ViewUtils;
import com.iflytek.icola.module_user_student.imodel.IAnswer;
import com.iflytek.icola.module_user_student.imodel.IAnswerItem;
import com.iflytek.icola.module_user_student.imodel.IQuestion;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.FractionState;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.DeleteCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputDotCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputFractionCmd;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd.InputNumberCmd;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @function 速算大赛组合输入法作答控件
 */
public class CalcAnswerView extends LinearLayout implements IAnswerView<CustomKeyboard>, SupportFractionInputView.OnRequestFocusChangeListener {

    // 题目
    private IQuestion mQuestion;
    // 默认 input text size
    private int mInputTextSize;
    // 字号色值
    private int mTextSize;
    /**
     * Text colour for the formula text views; it defaults to a fixed colour in init and can be
     * replaced by the textColor attribute or setTextColor.
     */
    private ColorStateList mTextColor;
    // 输入框背景
    private Drawable mInputBackground;
    // 输入面板
    private CustomKeyboard mKeyboard;
    // 输入框列表
    private List<SupportFractionInputView> mInputViews = new ArrayList<>();
    // 当前强制获取焦点的输入框
    private SupportFractionInputView mForcedInputView;
    // 标识是否已经点击确定按钮
    private boolean mIsClickConfirmed;
    /**
     * One parsed MathQuestion per sub-question, added in the same order that rows are built.
     */
    private List<MathQuestion> mMathQuestions = new ArrayList<>();
    /**
     * Every blank across all rows, in display order; createAnswer and setInputViewBackground walk
     * it together with mInputViews, so both lists must stay in step.
     */
    private List<MathBlank> mMathBlankList = new ArrayList<>();
    /**
     * Receives the completed answer; onConfirmClicked only locks input when this is set.
     */
    private AnswerActionListener mAnswerActionListener;


    public CalcAnswerView(Context context) {
        this(context, null);
    }

    public CalcAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalcAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The Lollipop-only four-argument constructor passes its own defStyleRes, so this path
        // passes 0 for it.
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalcAnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setQuestion(IQuestion question) {
        // The confirmed flag is cleared even when the same question is set again, so re-setting it
        // unlocks the keyboard without rebuilding the views.
        mIsClickConfirmed = false;
        if (question == mQuestion) {
            return;
        }
        mQuestion = question;
        // 清理页面
        removeAllViews();

        // 清空数据
        mForcedInputView = null;
        mInputViews.clear();
        mMathQuestions.clear();
        mMathBlankList.clear();

        // With no question or no sub-questions the panel stays empty; mInputViews is then empty,
        // so isInputCompleted is true and the button takes the enabled confirm/submit state.
        if (null == mQuestion || CollectionUtil.isEmpty(mQuestion.questionList())) {
            updateConfirmBtnStatus();
            return;
        }
        List<List<IMathContent>> mathContentsList = mQuestion.questionList();
        int mathType = mQuestion.mathType();

        for (List<IMathContent> mathContents : mathContentsList) {
            addQuestionItem(mathContents, mathType);
        }
        updateConfirmBtnStatus();
        // Focus is requested only after every row exists, because the start index may point into
        // the inputs of any blank.
        setDefaultInputForce();
    }


    @Override
    public void bindKeyboard(CustomKeyboard keyboard) {
        mKeyboard = keyboard;
        // Every key handler does nothing after confirm or before any input has taken focus;
        // otherwise it wraps the key in a command for the focused input and refreshes the button.
        mKeyboard.setOnKeyBoardClickListener(new CustomKeyboard.OnKeyBoardClickListener() {
            @Override
            public void onNumberClicked(View view, int number) {
                if (mIsClickConfirmed) {
                    return;
                }
                if (null == mForcedInputView) {
                    return;
                }
                mForcedInputView.input(new InputNumberCmd(number));
                updateConfirmBtnStatus();
            }

            @Override
            public void onDotClicked(View view) {
                if (mIsClickConfirmed) {
                    return;
                }
                if (null == mForcedInputView) {
                    return;
                }
                mForcedInputView.input(new InputDotCmd());
                updateConfirmBtnStatus();
            }

            @Override
            public void onDeleteClicked(View view) {
                if (mIsClickConfirmed) {
                    return;
                }
                if (null == mForcedInputView) {
                    return;
                }
                mForcedInputView.input(new DeleteCmd());
                updateConfirmBtnStatus();
            }

            @Override
            public void onFractionViewClicked(View view, FractionState state) {
                if (mIsClickConfirmed) {
                    return;
                }
                if (null == mForcedInputView) {
                    return;
                }
                mForcedInputView.input(new InputFractionCmd(state));
                updateConfirmBtnStatus();
            }

            @Override
            public void onConfirmClicked(View view) {
                if (mIsClickConfirmed) {
                    return;
                }
                // Delegates to the outer onConfirmClicked, which either advances focus or submits.
                CalcAnswerView.this.onConfirmClicked();
            }
        });
        // Refreshes the button right away so a keyboard bound after setQuestion shows the correct
        // state.
        updateConfirmBtnStatus();
    }

    @Override
    public void setAnswerActionListener(AnswerActionListener listener) {
        mAnswerActionListener = listener;
    }

    @Override
    public void onRequestFocusChanged(SupportFractionInputView inputView, View view, FractionState fractionState) {
        mForcedInputView = inputView;
        if (null != mKeyboard) {
            mKeyboard.setFractionState(fractionState);
            updateConfirmBtnStatus();
        }
    }

    /**
     * Setters for text style and input background only affect views created by later setQuestion
     * calls, not existing ones.
     */
    public void setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setInputBackground(Drawable background) {
        mInputBackground = background;
    }

    public void setInputTextSize(int inputTextSize) {
        mInputTextSize = inputTextSize;
    }

    private void addQuestionItem(List<IMathContent> mathContents, @MathConstants.MathType int mathType) {
        // Each sub-question is parsed on its own with the question's shared math type, and the
        // result is kept in mMathQuestions even when it has no contents.
        MathQuestion mathQuestion = MathContentsParse.parseMathContents(mathContents, mathType);
        mMathQuestions.add(mathQuestion);
        List<IMathContent> mathContentList = mathQuestion.getContents();

        if (CollectionUtil.isEmpty(mathContentList)) {
            return;
        }

        // Each sub-question gets its own FlowLayout row, so text and blanks wrap inside that row
        // and rows stack vertically in this LinearLayout.
        FlowLayout flowLayout = new FlowLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        flowLayout.setLayoutParams(lp);
        flowLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(flowLayout);

        List<View> contentViews = new ArrayList<>();
        List<View> needReSetHeightViews = new ArrayList<>();

        // 等待所有内容加载完成后统一调整高度
        final CountDownLatch contentResizeLatch = new CountDownLatch(mathContentList.size());
        // The wait blocks a computation-pool thread rather than the UI thread, and the height fix
        // is then applied back on the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                contentResizeLatch.await();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                setContentMinHeight(contentViews, needReSetHeightViews);
            }
        });

        for (IMathContent mathContent : mathContentList) {
            boolean isMathtitle = mathContent.isMathBlank();
            if (!isMathtitle) {
                addContentView(flowLayout, mathContent.content(), contentViews, needReSetHeightViews,
                        contentResizeLatch);
            } else {
                // Only MathBlank instances are recorded and shown as inputs; registration order
                // defines the blank order used later for answers and colouring.
                if (mathContent instanceof MathBlank) {
                    contentResizeLatch.countDown();
                    MathBlank mathBlank = (MathBlank) mathContent;
                    mMathBlankList.add(mathBlank);
                    addInputView(flowLayout, mathBlank);
                }
            }
        }
    }

    private void addInputView(FlowLayout flowLayout, MathBlank mathBlank) {
        // Fraction blanks get a dedicated fraction view; every other blank gets a plain single
        // input.
        if (mathBlank instanceof FractionBlank) {
            addFractionInputView(flowLayout, (FractionBlank) mathBlank);
        } else {
            addTextInputView(flowLayout);
        }
    }

    private void addFractionInputView(FlowLayout flowLayout, FractionBlank fractionBlank) {

        FlowLayout.LayoutParams lp = contentLayoutParams();
        // Unlike addTextInputView, this method does not add to mInputViews itself; the shared
        // input list and this focus listener are handed to the FractionInputView constructor
        // instead.
        FractionInputView inputView = new FractionInputView(getContext(), this, mInputViews);
        inputView.setLayoutParams(lp);
        inputView.setBlank(fractionBlank);
        flowLayout.addView(inputView);
    }

    private void addTextInputView(FlowLayout flowLayout) {
        FlowLayout.LayoutParams lp = contentLayoutParams();
        SupportFractionInputView inputView = new SupportFractionInputView(getContext());
        inputView.setLayoutParams(lp);
        inputView.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        inputView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_68));
        if (null != mInputBackground) {
            // A new drawable is made from the constant state for each input, so later background
            // changes on one input do not affect the template or other inputs.
            inputView.setBackground(mInputBackground.getConstantState().newDrawable());
        }
        inputView.setOnRequestFocusChangeListener(this);
        flowLayout.addView(inputView);
        // Text inputs are added to mInputViews in creation order, which is the order keyboard
        // navigation and answer building follow.
        mInputViews.add(inputView);
    }

    private void addContentView(FlowLayout flowLayout, String content, List<View> contentViews, List<View>
            needReSetHeightViews, final CountDownLatch contentResizeLatch) {

        FlowLayout.LayoutParams lp = contentLayoutParams();
        LaTexTextView textView = new LaTexTextView(getContext());
        textView.setLayoutParams(lp);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        flowLayout.addView(textView);
        contentViews.add(textView);
        // matches() requires the whole string to be a single ASCII or full-width comma, so only a
        // lone comma piece is bottom-aligned and later stretched to the row's tallest content
        // height.
        Pattern pattern = Pattern.compile("[,，]");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            needReSetHeightViews.add(textView);
            textView.setGravity(Gravity.BOTTOM);
        }
        // The listener must be set before the text is assigned, so the latch countdown is not
        // missed if loading completes quickly.
        textView.setLoadCompleteListener(new LaTexTextView.LoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                contentResizeLatch.countDown();
            }
        });
        textView.setLinketext(convertToLaTexText(content));

    }

    private String convertToLaTexText(String content) {
        // Special characters are replaced before the LaTeX conversion runs on the result.
        content = LaTexUtil.replaceSpecialCharacter(content);
        return LaTexUtil.convertToLaTexText(content);
    }

    private FlowLayout.LayoutParams contentLayoutParams() {
        return new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化数据
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.student_CalcAnswerView,
                defStyleAttr, defStyleRes);

        // Defaults are a font_48 size, a fixed text colour and a blank background drawable; the
        // input text size falls back to the same size as the formula text.
        int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.font_48);
        ColorStateList defaultTextColor = ColorStateList.valueOf(Color.parseColor("#2B3655"));
        int defaultTextInputSize = defaultTextSize;
        Drawable defaultInputBackground = getResources().getDrawable(R.drawable.student_shape_rapidcalc_blank_bg);

        // Only attributes actually present in the TypedArray are visited, so each default survives
        // unless its attribute is set.
        int N = typedArray.getIndexCount();

        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.student_CalcAnswerView_android_textSize) {
                defaultTextSize = typedArray.getDimensionPixelSize(attr, defaultTextSize);
            } else if (attr == R.styleable.student_CalcAnswerView_android_textColor) {
                defaultTextColor = typedArray.getColorStateList(attr);
            } else if (attr == R.styleable.student_CalcAnswerView_inputTextSize) {
                defaultTextInputSize = typedArray.getDimensionPixelSize(attr, defaultTextInputSize);
            } else if (attr == R.styleable.student_CalcAnswerView_inputBackground) {
                defaultInputBackground = typedArray.getDrawable(attr);
            }
        }

        // release
        typedArray.recycle();

        mTextSize = defaultTextSize;
        mTextColor = defaultTextColor;
        mInputBackground = defaultInputBackground;
        mInputTextSize = defaultTextInputSize;


    }

    /**
     * 确定按钮文字刷新
     */
    private void updateConfirmBtnStatus() {
        if (null == mKeyboard) {
            return;
        }

        // When every input is filled, the button is enabled and shows submit on the last question
        // and confirm otherwise.
        if (isInputCompleted()) {
            mKeyboard.setConfirmBtnEnabled(true);
            mKeyboard.setConfirmBtnText(null != mQuestion && mQuestion.isLast() ? R.string.student_calc_match_keyboard_submit :
                    R.string.student_calc_match_keyboard_confirm);
        } else if (mInputViews.size() < 2 || !hasNextInput()) {
            mKeyboard.setConfirmBtnEnabled(false);
            mKeyboard.setConfirmBtnText(mQuestion.isLast() ? R.string.student_calc_match_keyboard_submit : R.string
                    .student_calc_match_keyboard_confirm);
        } else {
            // When other unfilled inputs remain, the button acts as next and confirm moves focus
            // to the next one.
            mKeyboard.setConfirmBtnEnabled(true);
            mKeyboard.setConfirmBtnText(R.string.student_calc_match_keyboard_next);
        }
    }

    private void setDefaultInputForce() {
        if (mInputViews.isEmpty()) {
            return;
        }
        int startInputIndex = 0;
        if (!mMathBlankList.isEmpty()) {
            MathBlank mathBlank = mMathBlankList.get(0);

            if (mathBlank instanceof FractionBlank) {
                FractionBlank fractionBlank = (FractionBlank) mathBlank;
                // When the first blank is a fraction whose numerator and denominator are both
                // blank, focus starts at the second input view (index 1) instead of index 0.
                boolean isFractionBlank = fractionBlank.isNumeratorBlank() && fractionBlank.isDenominatorBlank();
                startInputIndex = isFractionBlank ? 1 : 0;
            }
        }
        SupportFractionInputView inputView = mInputViews.get(startInputIndex);
        inputView.requestInputFocus();
    }

    private void onConfirmClicked() {
        if (isInputCompleted()) {
            // An empty question is complete by definition, but there is nothing to submit, so
            // confirm does nothing.
            if (mInputViews.isEmpty()) {
                return;
            }
            CalcAnswerView.Answer answer = createAnswer();

            IQuestion.Answer questionAnswer = mQuestion.answer();
            boolean isCorrect = false;
            // With no reference answer the result is reported as incorrect.
            if (null != questionAnswer) {
                isCorrect = questionAnswer.isAnswerCorrect(answer.answerList());
            }
            setInputViewBackground(answer);
            if (null != mAnswerActionListener) {
                // Input is locked only when a listener receives the answer; without a listener the
                // colours change but the keys stay live.
                mIsClickConfirmed = true;
                mAnswerActionListener.onAnswerCompleted(mQuestion, answer, isCorrect);
            }
        } else {
            // An incomplete answer turns confirm into next: focus jumps to the following unfilled
            // input.
            forceNextInput();
        }
    }

    private CalcAnswerView.Answer createAnswer() {
        CalcAnswerView.Answer answer = new CalcAnswerView.Answer();

        // i walks mInputViews while blanks are visited in order. A blank that is entirely a
        // fraction consumes two consecutive input views, numerator then denominator, and every
        // other blank consumes one.
        int i = 0;
        for (MathBlank mathBlank : mMathBlankList) {
            if (mathBlank instanceof FractionBlank) {
                FractionBlank fractionBlank = (FractionBlank) mathBlank;
                boolean isAllFractionBlank = fractionBlank.isNumeratorBlank() && fractionBlank.isDenominatorBlank();
                if (isAllFractionBlank) {
                    AnswerItem numeratorViewAnswer = getAnswerItem(mInputViews.get(i++));
                    AnswerItem denominatorViewAnswer = getAnswerItem(mInputViews.get(i++));
                    // The two parts are joined into one LaTeX item; for example, numerator 3 and
                    // denominator 4 give \frac{3}{4}, flagged as LaTeX.
                    AnswerItem fractionAnswerItem = new AnswerItem(String.format("\\frac{%s}{%s}",
                            numeratorViewAnswer.content(), denominatorViewAnswer.content()), true);
                    List<AnswerItem> fractionAnswerItems = new ArrayList<>();
                    fractionAnswerItems.add(fractionAnswerItem);
                    answer.appendAnswerItem(fractionAnswerItems);
                    continue;
                }
            }
            answer.appendAnswerItem(getAnswer(mInputViews.get(i++)));

        }
        return answer;
    }

    private void setInputViewBackground(CalcAnswerView.Answer answer) {
        // i indexes answer entries (one per blank) and j indexes input views; a fully blank
        // fraction consumes two views but only one answer entry, the same pairing as in
        // createAnswer.
        int i = 0;
        int j = 0;
        for (MathBlank mathBlank : mMathBlankList) {
            AnswerItem answerItem = answer.getAnswer(i++);
            // The right or error background is chosen from the item's correctness flag, which
            // defaults to false unless setCorrectly has been called.
            int answerBackgroud = answerItem.isCorrectly() ? R.drawable.student_shape_rapidcalc_match_right : R
                    .drawable.student_shape_rapidcalc_match_error;

            if (mathBlank instanceof FractionBlank) {
                FractionBlank fractionBlank = (FractionBlank) mathBlank;
                boolean isAllFractionBlank = fractionBlank.isNumeratorBlank() && fractionBlank.isDenominatorBlank();
                if (isAllFractionBlank) {
                    SupportFractionInputView inputView = mInputViews.get(j++);
                    modifyTextColor(inputView, answerItem.isCorrectly());
                    inputView.setBackgroundResource(answerBackgroud);
                    SupportFractionInputView denInputView = mInputViews.get(j++);
                    modifyTextColor(denInputView, answerItem.isCorrectly());
                    denInputView.setBackgroundResource(answerBackgroud);
                    continue;
                }
            }
            SupportFractionInputView inputView = mInputViews.get(j++);
            inputView.setBackgroundResource(answerBackgroud);
            modifyTextColor(inputView, answerItem.isCorrectly());

        }
    }

    private void setContentMinHeight(List<View> contentViews, List<View> needReSetHeightViews) {

        // Rows without a lone comma need no adjustment.
        if (needReSetHeightViews.isEmpty()) {
            return;
        }
        int maxContentHeight = 0;

        // Takes the tallest content view in the row, blanks excluded, so comma pieces with bottom
        // gravity sit level with the tallest rendered formula.
        for (View contentView : contentViews) {
            int height = ViewUtils.getHeight(contentView);
            maxContentHeight = Math.max(maxContentHeight, height);
        }

        for (View reSetView : needReSetHeightViews) {
            reSetView.setMinimumHeight(maxContentHeight);
        }
    }

    private void modifyTextColor(SupportFractionInputView inputView, boolean isCorrectly) {
        // Colours go on non-empty fields only: the correct colour when the answer is right and the
        // wrong colour otherwise. The cursor is hidden on every EditText either way, so the result
        // looks read-only.
        for (View childView : inputView.getmChilds()) {
            if (childView instanceof EditText) {
                EditText childEt = (EditText) childView;
                String tex = childEt.getText().toString();
                if (!TextUtils.isEmpty(tex) && !isCorrectly) {
                    childEt.setTextColor(getResources().getColor(R.color.color_font_wrong));
                } else if (!TextUtils.isEmpty(tex) && isCorrectly) {
                    childEt.setTextColor(getResources().getColor(R.color.color_font_correct));
                }
                childEt.setCursorVisible(false);
            } else if (childView instanceof FractionView) {
                FractionView fractionView = (FractionView) childView;
                // The array is read as numerator, denominator and trailing part, and each part is
                // recoloured only if it has text; the fraction line is always recoloured.
                String[] texts = fractionView.getFractionTextArray();
                if (!CollectionUtil.isEmpty(texts)) {
                    if (!TextUtils.isEmpty(texts[0])) {
                        fractionView.setEtNumeratorColor(isCorrectly);
                    }
                    if (!TextUtils.isEmpty(texts[1])) {
                        fractionView.setEtDenominatorColor(isCorrectly);
                    }
                    if (!TextUtils.isEmpty(texts[2])) {
                        fractionView.setEtTailColor(isCorrectly);
                    }
                    fractionView.setLineContainerColor(isCorrectly);
                }
            }
        }

    }

    /**
     * 是否已经输入完成
     */
    private boolean isInputCompleted() {
        // Completion means every input has non-empty content; with no inputs the loop finds none
        // empty and returns true.
        for (SupportFractionInputView inputView : mInputViews) {
            if (!hasInput(inputView)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当前已填充区域是否有下一个输入区域
     */
    private boolean hasNextInput() {
        // True when findNextInput finds an unfilled input other than the focused one.
        return findNextInput() >= 0;
    }

    /**
     * 该输入框是否已经输入
     */
    private boolean hasInput(SupportFractionInputView inputView) {
        // An input counts as filled when its assembled answer text is non-empty.
        return !isEmptyAnswer(getAnswer(inputView));
    }

    /**
     * Wraps a single input's item in a one-element list, the per-blank shape stored in Answer.
     */
    private List<AnswerItem> getAnswer(SupportFractionInputView inputView) {
        List<AnswerItem> answerItems = new ArrayList<>();
        answerItems.add(getAnswerItem(inputView));
        return answerItems;

    }

    private AnswerItem getAnswerItem(SupportFractionInputView inputView) {
        StringBuilder inputBuilder = new StringBuilder();
        List<String[]> inputs = inputView.getInput();
        boolean isLaTexAns = false;
        // Single-element entries are appended as plain text, three-element entries as a fraction
        // plus a trailing part, and entries of any other length are skipped. For example, [["2"],
        // ["1","3",""]] gives 2\frac{1}{3}, marked as LaTeX.
        for (String[] texts : inputs) {
            if (texts.length == 1) {
                String text = texts[0];
                if (!text.isEmpty()) {
                    inputBuilder.append(text);
                }
            } else if (texts.length == 3) {
                String numerator = texts[0];
                String denominator = texts[1];
                String trailingNumber = texts[2];
                inputBuilder.append(String.format("\\frac{%s}{%s}", numerator, denominator));
                if (!trailingNumber.isEmpty()) {
                    inputBuilder.append(trailingNumber);
                }
                // One fraction segment anywhere marks the whole item as LaTeX.
                isLaTexAns = true;
            }
        }
        return new AnswerItem(inputBuilder.toString(), isLaTexAns);
    }

    /**
     * 强制切换到下一个输入框
     */
    private void forceNextInput() {
        int nextIndex = findNextInput();
        // Nothing to move to when every other input is filled.
        if (nextIndex < 0) {
            return;
        }
        SupportFractionInputView inputView = mInputViews.get(nextIndex);
        inputView.requestInputFocus();
    }

    /**
     * Returns the index of an unfilled input, or -1. The focused input itself is never checked.
     */
    private int findNextInput() {
        if (mInputViews.isEmpty()) {
            return -1;
        }
        int size = mInputViews.size();
        if (null != mForcedInputView) {
            int forcedInput = mInputViews.indexOf(mForcedInputView);
            // 从当前输入框之后循环查找第一个未填充区域
            for (int i = forcedInput + 1; i != forcedInput; i++) {
                if (i == size) {
                    if (forcedInput == 0) {
                        return -1;
                    }
                    i = 0;
                }
                if (!hasInput(mInputViews.get(i))) {
                    return i;
                }
            }
        } else {
            // 无强制获取焦点框，则返回第一个未填充区域
            for (int i = 0; i < size; i++) {
                if (!hasInput(mInputViews.get(i))) {
                    return i;
                }
            }
        }

        return -1;
    }

    private boolean isEmptyAnswer(List<AnswerItem> answerItems) {
        // An empty list, or items that all have empty content, count as no answer.
        if (CollectionUtil.isEmpty(answerItems)) {
            return true;
        }
        for (AnswerItem answerItem : answerItems) {
            if (!TextUtils.isEmpty(answerItem.content())) {
                return false;
            }
        }

        return true;
    }

    /**
     * One answer value with its LaTeX flag and a correctness flag that starts false and is changed
     * only through setCorrectly.
     */
    static class AnswerItem implements IAnswerItem {

        String mContent;
        boolean mIsLaTex;
        boolean mIsCorrect = false;

        AnswerItem(String content, boolean isLaTex) {
            mContent = content;
            mIsLaTex = isLaTex;
        }

        @Override
        public String content() {
            return mContent;
        }

        @Override
        public boolean isLaTex() {
            return mIsLaTex;
        }

        @Override
        public boolean isCorrectly() {
            return mIsCorrect;
        }

        @Override
        public void setCorrectly(boolean isCorrectly) {
            mIsCorrect = isCorrectly;
        }
    }

    /**
     * Holds one list of items per blank, in blank order.
     */
    static class Answer implements IAnswer {
        List<List<AnswerItem>> mAnswerItems = new ArrayList<>();

        @Override
        public List<List<AnswerItem>> answerList() {
            return mAnswerItems;
        }

        void appendAnswerItem(List<AnswerItem> answerItems) {

            mAnswerItems.add(answerItems);
        }

        /**
         * Returns the first item for the blank at index, or null when the index is out of range or
         * that blank's list is empty.
         */
        AnswerItem getAnswer(int index) {
            int size = mAnswerItems.size();
            if (index < 0 || index >= size) {
                return null;
            }
            List<AnswerItem> answerItems = mAnswerItems.get(index);
            return answerItems.isEmpty() ? null : answerItems.get(0);
        }

    }
}
