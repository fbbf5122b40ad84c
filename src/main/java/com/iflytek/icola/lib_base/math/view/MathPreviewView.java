/*
 * Lays out a math question as a flowing row of LaTeX text pieces and answer blanks, then stretches
 * lone comma separators to the height of the tallest text piece. previewQuestion clears and
 * rebuilds the children from the data list: non-blank items become text views, and MathBlank items
 * become answer views fed from the answer list in order. A CountDownLatch sized to the data count
 * is counted down at once for each blank and for each text view when its LaTeX finishes loading. A
 * background task waits on the latch and then, on the main thread, runs setContentMinHeight. That
 * wait is disposed when a new preview starts or the view detaches, and is restarted on attach.
 */
package com.iflytek.icola.lib_base.math.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.math.parse.FractionBlank;
import com.iflytek.icola.lib_base.math.parse.IMathAnswer;
import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.parse.MathBlank;
import com.iflytek.icola.lib_base.math.utils.LaTexUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.apmem.tools.layouts.FlowLayout;

public class MathPreviewView extends FlowLayout {
    private static final int DEFAULT_TEXT_SIZE = 15;
    // 内容文字颜色
    private ColorStateList mTextColor;
    // 答案文字颜色
    private ColorStateList mAnswerTextColor;
    // 答案文字错误颜色
    private ColorStateList mAnswerTextErrorColor;
    // 文字大小(px), 默认15px
    private int mTextSize;
    // 数据内容View
    private List<View> mContentViews = new ArrayList<>();
    // 最小高度内容View
    private List<View> mMinHeightContentViews = new ArrayList<>();

    public MathPreviewView(Context context) {
        this(context, null);
    }

    public MathPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSizeAndTextColor(context, attrs, defStyleAttr);
    }

    public <T extends IMathContent, A extends IMathAnswer> void previewQuestion(List<T> data, List<A> answers) {
        // Stops the previous preview's wait first, so a stale resize cannot run against the lists
        // rebuilt below.
        if (mContentResizeDisposable != null) {
            mContentResizeDisposable.dispose();
            mContentResizeDisposable = null;
        }
        // 清空当前View
        removeAllViews();
        mContentViews.clear();
        mMinHeightContentViews.clear();
        // For empty data there is no latch and no resize task.
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        // The latch must be created before startContentResize and the addContentView calls,
        // because both capture the current field value.
        mContentResizeLatch = new CountDownLatch(data.size());
        // 当页面View加载完成, 重新调整View
        startContentResize();

        // offset is the index of the next unused answer; it advances only when a blank actually
        // receives one. Example: with 2 answers and 3 blanks, the blanks get answers 0 and 1, and
        // the third gets null while offset stays 2.
        int offset = 0;
        for (T datum : data) {
            if (!datum.isMathBlank()) {
                addContentView(datum.content());
            } else if (datum instanceof MathBlank) {
                // A blank has no load to wait for, so it counts its share of the latch down
                // immediately.
                mContentResizeLatch.countDown();
                offset += addAnswerView((MathBlank) datum, offset, answers);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    @SuppressWarnings("unused")
    public void setTextColor(@ColorInt int textColor) {
        mTextColor = ColorStateList.valueOf(textColor);
    }

    /**
     * Only stored; it is applied to answer views built by the next previewQuestion call.
     */
    public void setAnswerTextColor(@ColorInt int answerTextColor) {
        mAnswerTextColor = ColorStateList.valueOf(answerTextColor);
    }

    /**
     * Both colors are set, which enables correct/wrong coloring for later answer views.
     */
    public void setAnswerTextColor(@ColorInt int answerTextColor, @ColorInt int textErrorColor) {
        mAnswerTextColor = ColorStateList.valueOf(answerTextColor);
        mAnswerTextErrorColor = ColorStateList.valueOf(textErrorColor);
    }

    // 内容布局View加载完成
    private CountDownLatch mContentResizeLatch;
    private Disposable mContentResizeDisposable;

    private void startContentResize() {
        // Copies the latch into a local, so this subscription keeps waiting on its own preview's
        // latch even if the field is later replaced.
        CountDownLatch latch = mContentResizeLatch;
        mContentResizeDisposable = Observable.create((ObservableEmitter<Boolean> observableEmitter) -> {
            // 等待
            try {
                latch.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, nothing is emitted and the resize is skipped.
                return;
            }
            observableEmitter.onNext(true);
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(done -> setContentMinHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes only after a disposal, waiting on the current latch; if that latch is
        // already at zero, await returns at once and the resize runs.
        if (mContentResizeDisposable != null && mContentResizeDisposable.isDisposed()) {
            startContentResize();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing on detach ends a pending wait so no resize is delivered to a detached view.
        if (mContentResizeDisposable != null) {
            mContentResizeDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void initTextSizeAndTextColor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        setGravity(Gravity.CENTER_VERTICAL);
        ColorStateList textColor = null, answerTextColor = null, answerTextErrorColor = null;
        int textSize = DEFAULT_TEXT_SIZE;
        // Only attributes present in the XML are visited; the answer color falls back to the
        // content color, and the error color stays null unless given.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MathPreviewView, defStyleAttr, 0);
        int typedArrayCount = array.getIndexCount();
        for (int i = 0; i < typedArrayCount; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.MathPreviewView_android_textSize) {
                textSize = array.getDimensionPixelSize(index, DEFAULT_TEXT_SIZE);
            } else if (index == R.styleable.MathPreviewView_android_textColor) {
                textColor = array.getColorStateList(index);
            } else if (index == R.styleable.MathPreviewView_answerTextColor) {
                answerTextColor = array.getColorStateList(index);
            } else if (index == R.styleable.MathPreviewView_answerTextErrorColor) {
                answerTextErrorColor = array.getColorStateList(index);
            }
        }
        array.recycle();
        mTextSize = textSize;
        mTextColor = textColor != null ? textColor : ColorStateList.valueOf(Color.BLACK);
        mAnswerTextColor = answerTextColor != null ? answerTextColor : mTextColor;
        if (answerTextErrorColor != null) {
            mAnswerTextErrorColor = answerTextErrorColor;
        }
    }

    /**
     * Returns 1 if an answer was consumed and 0 otherwise, which is how previewQuestion advances
     * its offset.
     */
    private <T extends IMathAnswer> int addAnswerView(MathBlank blank, int offset, List<T> answers) {
        int answerSize = answers != null ? answers.size() : 0;
        if (blank instanceof FractionBlank) {
            FractionBlank fractionBlank = (FractionBlank) blank;
            boolean needAddOffset = answers != null && offset < answerSize;
            IMathAnswer answer = needAddOffset ? answers.get(offset) : null;
            // A fraction with both parts blank is shown as one plain text blank; otherwise the
            // fraction layout shows the known part next to the answer.
            if (fractionBlank.isNumeratorBlank() && fractionBlank.isDenominatorBlank()) {
                addTextAnswerView(answer);
            } else {
                addFractionAnswerView(fractionBlank, answer);
            }
            return needAddOffset ? 1 : 0;
        }
        boolean needAddOffset = answers != null && offset < answerSize;
        IMathAnswer answer = needAddOffset ? answers.get(offset) : null;
        addTextAnswerView(answer);
        return needAddOffset ? 1 : 0;
    }

    private void addTextAnswerView(@Nullable IMathAnswer answer) {
        // Inflated without a parent, so the layout params are set explicitly before it is added.
        View blankLayout = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_view_answer_blank, null);
        blankLayout.setLayoutParams(childLayoutParams());
        addView(blankLayout);
        LaTexTextView tvContent = blankLayout.findViewById(R.id.tv_content);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        View underline = blankLayout.findViewById(R.id.underline);
        // 是否是正确答案
        boolean ok = false;
        if (answer != null) {
            // The underline is hidden until the LaTeX has loaded, so it appears only once the
            // rendered answer is in place.
            underline.setVisibility(View.INVISIBLE);
            ok = answer.isCorrectly();
            tvContent.setLoadCompleteListener(() -> underline.setVisibility(View.VISIBLE));
            String content = answer.content();
            tvContent.setLinketext(convertToLaTexText(content == null || TextUtils.isEmpty(content.trim()) ? "?" : content));
        } else {
            underline.setVisibility(View.VISIBLE);
            tvContent.setLinketext(convertToLaTexText("?"));
        }
        // A null or missing answer counts as wrong; the underline uses the default color of the
        // same color list as the text.
        ColorStateList textColor = mAnswerTextErrorColor != null ? (ok ? mAnswerTextColor : mAnswerTextErrorColor) : mAnswerTextColor;
        tvContent.setTextColor(textColor);
        underline.setBackgroundColor(textColor.getDefaultColor());
    }

    private void addFractionAnswerView(FractionBlank blank, IMathAnswer answer) {
        FractionBlankPreviewView itemView = new FractionBlankPreviewView(getContext());
        itemView.setLayoutParams(childLayoutParams());
        addView(itemView);
        itemView.setTextSize(mTextSize);
        itemView.setTextColor(mTextColor);
        // An unset error color is passed on as null, which disables correctness coloring inside
        // the fraction as well.
        itemView.setAnswerTextColor(mAnswerTextColor, mAnswerTextErrorColor);
        itemView.setBlank(blank, answer);
    }

    private void addContentView(String content) {
        LaTexTextView textView = new LaTexTextView(getContext());
        textView.setLayoutParams(childLayoutParams());
        addView(textView);
        // Every text piece counts toward the tallest height used in setContentMinHeight.
        mContentViews.add(textView);
        // 判断是否只是一个逗号(分隔符), 如果是, 设置最小高度并靠底部对齐
        Pattern pattern = Pattern.compile("[,，]");
        if (pattern.matcher(content).matches()) {
            mMinHeightContentViews.add(textView);
            textView.setGravity(Gravity.BOTTOM);
        }
        CountDownLatch latch = mContentResizeLatch;
        // Each text view counts the latch down when its LaTeX load completes.
        textView.setLoadCompleteListener(() -> latch.countDown());
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setLinketext(convertToLaTexText(content));
    }

    /**
     * Example: text views 40 px and 60 px tall plus a 20 px comma view give the comma a minimum
     * height of 60 px; comma views are in mContentViews too, so they count in the maximum.
     */
    private void setContentMinHeight() {
        if (mMinHeightContentViews.isEmpty()) {
            return;
        }
        int maxHeight = 0;
        for (View textView : mContentViews) {
            maxHeight = Math.max(maxHeight, ViewUtils.getHeight(textView));
        }
        for (View textView : mMinHeightContentViews) {
            textView.setMinimumHeight(maxHeight);
        }
    }

    private String convertToLaTexText(String latexContent) {
        return LaTexUtil.convertToLaTexText(LaTexUtil.replaceSpecialCharacter(latexContent));
    }

    private LayoutParams childLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each child is centered vertically within its flow row.
        layoutParams.setGravity(Gravity.CENTER_VERTICAL);
        return layoutParams;
    }
}
