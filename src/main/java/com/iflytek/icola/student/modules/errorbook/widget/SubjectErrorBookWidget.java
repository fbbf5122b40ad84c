/*
 * Displays one subject's card as a vertical LinearLayout holding an icon, a name, a sign text and
 * the mastered and unmastered counts. Initial content can come from XML attributes, read once in
 * initView. setMastered and setUnMastered later overwrite the two count texts with formatted
 * values. A tap anywhere on the card is forwarded to the CallBack as clickSubjectItem, if one is
 * set.
 */
package com.iflytek.icola.student.modules.errorbook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.student.R;

public class SubjectErrorBookWidget extends LinearLayout {

    private Context mContext;

    private TextView mTvMastered;
    private TextView mTvUnMastered;
    private CallBack mCallBack;

    public SubjectErrorBookWidget(Context context) {
        this(context, null);
    }

    public SubjectErrorBookWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectErrorBookWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates the layout, applies a minimum height from a dimension resource, then reads the XML
     * attributes. Attributes are read only when attrs is non-null, and the one-argument
     * constructor passes null.
     */
    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.student_widget_subject_error_book, this);
        final int minHeight = getResources().getDimensionPixelSize(R.dimen.dimen_241);
        setMinimumHeight(minHeight);
        TextView tvSubject = findViewById(R.id.tv_subject);
        TextView tvSign = findViewById(R.id.tv_subject_sign);
        ImageView ivSubject = findViewById(R.id.iv_subject);
        mTvMastered = findViewById(R.id.tv_mastered);
        mTvUnMastered = findViewById(R.id.tv_un_mastered);
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.student_SubjectErrorBookWidget);
            // An id of 0 means the attribute was not given, so the layout's own icon stays.
            int nSubjectIcon = typedArray.getResourceId(R.styleable.student_SubjectErrorBookWidget_subjectIcon, 0);
            if (nSubjectIcon != 0) {
                ivSubject.setImageResource(nSubjectIcon);
            }
            CharSequence subjectName = typedArray.getText(R.styleable.student_SubjectErrorBookWidget_subjectName);
            // Each text attribute is applied only when non-empty, so an omitted or blank value
            // keeps the text from the inflated layout.
            if (!TextUtils.isEmpty(subjectName)) {
                tvSubject.setText(subjectName);
            }
            CharSequence subjectSign = typedArray.getText(R.styleable.student_SubjectErrorBookWidget_subjectSign);
            if (!TextUtils.isEmpty(subjectSign)) {
                tvSign.setText(subjectSign);
            }

            CharSequence unMastered = typedArray.getText(R.styleable.student_SubjectErrorBookWidget_unMasteredCount);
            if (!TextUtils.isEmpty(unMastered)) {
                mTvUnMastered.setText(unMastered);
            }

            CharSequence mastered = typedArray.getText(R.styleable.student_SubjectErrorBookWidget_masteredCount);
            if (!TextUtils.isEmpty(mastered)) {
                mTvMastered.setText(mastered);
            }
            // Releases the TypedArray, so it must not be read after this line.
            typedArray.recycle();
        }

        // The listener is registered on the card itself; with no callback set, taps are ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.clickSubjectItem();
                }
            }
        });
    }

    /**
     * Formats count into the student_mastered_count string, replacing any text that came from the
     * masteredCount attribute.
     */
    public void setMastered(int count) {
        String details = mContext.getString(R.string.student_mastered_count, count);
        mTvMastered.setText(details);
    }

    /**
     * Builds the text from a fixed label followed by the count, tinted with the color int passed
     * as id. For example, count 3 gives the label and then a colored "3". This replaces any
     * unMasteredCount attribute text.
     */
    public void setUnMastered(int count, @ColorInt int id) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mContext.getString(R.string.student_un_mastered_text))
                .append(SpannableStringUtil.addTextColor(String.valueOf(count), id));
        mTvUnMastered.setText(builder);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void clickSubjectItem();
    }
}
