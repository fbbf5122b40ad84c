/*
 * Shows one question of the rapid calculation match. showQuestion sets the title, clears the
 * question area and hides the result icon. It then builds an answer view for the question's math
 * type, binds a keyboard below it and posts a top-margin adjustment that centers the question
 * vertically. Every answer view reports to one lazily built inner listener, which shows the right
 * or wrong icon, calls LocalMediaService.startReading and forwards the event to the outer
 * listener. mIsClickConfirmed is shared between showQuestion and that inner listener, so each
 * question is judged once.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.icola.lib_base.math.parse.MathConstants;
import com.iflytek.icola.module_user_student.imodel.IAnswer;
import com.iflytek.icola.module_user_student.imodel.IQuestion;
import com.iflytek.icola.student.R;
import com.iflytek.service.LocalMediaService;

/**
 * 快速计算比赛界面 - 作答区域
 */
public class CalcMatchAnswerView extends LinearLayout {

    /**
     * Built once by innerAnswerActionListener and handed to every answer view; it wraps
     * mAnswerActionListener, which may stay null.
     */
    private AnswerActionListener mInnerAnswerActionListener;
    private AnswerActionListener mAnswerActionListener;

    private TextView mTvTitle;

    // 题干
    private ViewGroup mQuestionContainer;
    /**
     * 题干容器的外层可滚动视图容器
     */
    private ScrollView mScrollViewQuestionContainer;

    /**
     * 结果
     */
    private ImageView mIvResult;

    /**
     * 当前使用的键盘视图
     */
    private View mCurrentKeyboard;

    /**
     * 键盘容器
     */
    private ViewGroup mKeyboardContainer;

    /**
     * Set by the first completed answer and cleared by showQuestion; while it is true, later
     * onAnswerCompleted calls are dropped, so the icon, the media call and the outer callback fire
     * once per question.
     */
    private boolean mIsClickConfirmed = false;

    public CalcMatchAnswerView(Context context) {
        super(context);
        init(context);
    }

    public CalcMatchAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalcMatchAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalcMatchAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setAnswerActionListener(AnswerActionListener answerActionListener) {
        mAnswerActionListener = answerActionListener;
    }

    /**
     * A null question still clears the area and shows the title with an empty string, but it adds
     * no answer view and leaves the keyboard container as it was.
     */
    public void showQuestion(IQuestion question, boolean isDecompose) {
        mIsClickConfirmed = false;
        mTvTitle.setText(getResources().getString(R.string.student_calc_match_answer_question_title, question != null ? question.title() : ""));
        mQuestionContainer.removeAllViews();
        mIvResult.setVisibility(View.INVISIBLE);
        mQuestionContainer.removeAllViews();
        if (question != null) {
            addAnswerView(question);
        }
    }

    /**
     * The layout is inflated into this view, so every findView lookup must come after the inflate.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_view_calc_match_answer, this);
        setOrientation(VERTICAL);
        mTvTitle = findView(R.id.tv_title);
        mScrollViewQuestionContainer = findView(R.id.scroll_view_question_container);
        mQuestionContainer = findView(R.id.fl_question_container);
        mIvResult = findView(R.id.iv_answer_result);
        mKeyboardContainer = findView(R.id.fl_keyboard_container);
    }

    /**
     * Creates the listener on the first call and returns the same instance afterwards, so all
     * answer views share one guard.
     */
    private AnswerActionListener innerAnswerActionListener() {
        if (mInnerAnswerActionListener == null) {
            mInnerAnswerActionListener = new AnswerActionListener() {

                @Override
                public void onAnswerCompleted(IQuestion question, IAnswer answer, boolean correct) {
                    if (mIsClickConfirmed) {
                        return;
                    }
                    mIsClickConfirmed= true;
                    mIvResult.setVisibility(View.VISIBLE);
                    mIvResult.setImageResource(correct ?
                            R.drawable.student_icon_select_right :
                            R.drawable.student_icon_select_wrong);
                    // Passes 2 for a correct answer and 3 for a wrong one.
                    LocalMediaService.startReading(getContext(), correct ? 2 : 3);
                    if (mAnswerActionListener != null) {
                        mAnswerActionListener.onAnswerCompleted(question, answer, correct);
                    }
                }
            };
        }
        return mInnerAnswerActionListener;
    }

    /**
     * Returns without touching the keyboard when the math type has no answer view. Otherwise the
     * view is centered horizontally, wired to the shared inner listener, given the question,
     * added, bound to a keyboard, and the top margin is recomputed later.
     */
    private void addAnswerView( IQuestion question) {
        IAnswerView answerView = createAnswerView(question.mathType());
        if (answerView == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        View view = (View) answerView;
        view.setLayoutParams(params);
        answerView.setAnswerActionListener(innerAnswerActionListener());
        answerView.setQuestion(question);
        mQuestionContainer.addView(view);
        bindKeyboard(answerView, question.mathType());
        adjustQuestionContainerMarginTop();
    }

    /**
     * 根据题目类型创建对应的作答视图
     */
    private IAnswerView createAnswerView(@MathConstants.MathType int mathType) {
        // Only math type 1 yields an answer view, a CalcAnswerView; every other type returns null,
        // which makes addAnswerView stop early.
        switch (mathType) {
            case 1:
                return new CalcAnswerView(getContext());
        }
        return null;
    }

    /**
     * The result is typed by the assignment target, so a target of the wrong type throws
     * ClassCastException there.
     */
    private <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * 设置题干视图，要确保其显示效果垂直居中，除了相应的父容器处于垂直居中的位置外，其对应的父容器的上边距也还需要进行调整
     */
    private void adjustQuestionContainerMarginTop() {
        // The work is posted so it runs later on the UI thread, after the child added just before.
        // Any height still 0 then is taken from measure(0, 0), an UNSPECIFIED measure that
        // reflects the content size rather than the parent's limits.
        mQuestionContainer.post(new Runnable() {
            @Override
            public void run() {
                int scrollViewQuestionContainerHeight = mScrollViewQuestionContainer.getHeight();
                if (scrollViewQuestionContainerHeight <= 0) {
                    mScrollViewQuestionContainer.measure(0, 0);
                    scrollViewQuestionContainerHeight = mScrollViewQuestionContainer.getMeasuredHeight();
                }
                int questionContainerHeight = mQuestionContainer.getHeight();
                if (questionContainerHeight <= 0) {
                    mQuestionContainer.measure(0, 0);
                    questionContainerHeight = mQuestionContainer.getMeasuredHeight();
                }
                int resultContainerHeight = mIvResult.getHeight();
                if (resultContainerHeight <= 0) {
                    mIvResult.measure(0, 0);
                    resultContainerHeight = mIvResult.getMeasuredHeight();
                }
                // This cast, like the one for the container below, needs a parent whose layout
                // params extend MarginLayoutParams; otherwise it throws ClassCastException.
                ViewGroup.MarginLayoutParams ivResultLayoutParams = (ViewGroup.MarginLayoutParams) mIvResult.getLayoutParams();
                // Takes 45% of the height left after the question, the icon and the icon's top
                // margin. With 1000, 200, 100 and 20 px this is (1000 - 200 - 100 - 20) * 0.45 =
                // 306 px; a negative remainder gives a negative value here.
                int availTopHeight = (int) ((scrollViewQuestionContainerHeight - questionContainerHeight - resultContainerHeight - ivResultLayoutParams.topMargin) * 0.45f);
                // The margin never drops below dimen_80, so a tall question still gets that floor.
                int questionTopMargin = Math.max(availTopHeight, getResources().getDimensionPixelSize(R.dimen.dimen_80));
                ViewGroup.MarginLayoutParams questionContainerLayoutParams = (ViewGroup.MarginLayoutParams) mQuestionContainer.getLayoutParams();
                questionContainerLayoutParams.topMargin = questionTopMargin;
                mQuestionContainer.setLayoutParams(questionContainerLayoutParams);
            }
        });
    }

    /**
     * 根据题目类型绑定不同的键盘
     */
    private void bindKeyboard(IAnswerView answerView, @MathConstants.MathType int mathType) {
        // Clearing first also detaches a reused keyboard, which addView needs because a view that
        // still has a parent cannot be added again.
        mKeyboardContainer.removeAllViews();
        View keyboard;
        switch (mathType) {
            case 1:
                // Reuses the current keyboard when it is already a CustomKeyboard, so the same
                // instance serves question after question.
                keyboard = mCurrentKeyboard instanceof CustomKeyboard ? mCurrentKeyboard : new CustomKeyboard(getContext());
                break;
            // Types 2 and 3 and unknown types all end with no keyboard and mCurrentKeyboard null.
            // Through addAnswerView only type 1 reaches this method, since only it gets an answer
            // view.
            case 2:
            case 3:
                keyboard = null;
                break;
            default:
                mCurrentKeyboard = null;
                return;
        }
        mCurrentKeyboard = keyboard;
        if (keyboard == null) {
            return;
        }
        keyboard.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mKeyboardContainer.addView(keyboard);

        answerView.bindKeyboard(keyboard);
    }
}
