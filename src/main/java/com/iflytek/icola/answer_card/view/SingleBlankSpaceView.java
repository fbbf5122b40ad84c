/*
 * Shows one fill-in-the-blank row: an optional label and line, an input box with an emoji filter
 * and a length cap, and an optional delete icon. initData binds a SingleBlankSpaceModel and fills
 * the box. After that, each edit is stored in the model as its answer string and reported to the
 * item-click and content-change listeners, which must be set before editing to receive it. For
 * teachers, the first edit per account shows a one-time input tip, and editor actions are consumed
 * once the model holds the maximum number of answers. Touch handling lets the box scroll its own
 * text before the parent scrolls.
 */
package com.iflytek.icola.answer_card.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.sp.SingleBlankSpaceInputTipSp;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.MaxLengthFilter;

import java.util.List;

/**
 * @desc 填空题填空item视图
 */
public class SingleBlankSpaceView extends RelativeLayout implements View.OnClickListener {

    /**
     * Separator put between stored answers so that each one shows on its own line in the box.
     */
    public final static String CHAR_NEXT = "\n";

    private TextView mTvBlankName;
    private View mVBlankLeftLine;
    private NoPasteEditText mEtBlank;
    private ImageView mIvDelete;

    // 空格信息
    private SingleBlankSpaceModel mBlankModel;
    private int mPosition;
    private SingleBlankSpaceDeleteListener mListener;
    private OnClickQuesItemListener mOnClickQuesItemListener;
    private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;

    public SingleBlankSpaceView(Context context) {
        this(context, null);
    }

    public SingleBlankSpaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBlankSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.phcmn_layout_blank_space_view, this);
        mTvBlankName = findViewById(R.id.tv_blank_name);
        mVBlankLeftLine = findViewById(R.id.v_blank_line);
        mEtBlank = findViewById(R.id.et_blank);
        mIvDelete = findViewById(R.id.iv_delete);

        mTvBlankName.setVisibility(View.GONE);
        mVBlankLeftLine.setVisibility(GONE);
        mIvDelete.setVisibility(View.GONE);
        mIvDelete.setOnClickListener(this);

        // Filters run in array order, so the emoji filter sees typed input before the length cap
        // is applied.
        mEtBlank.setFilters(new InputFilter[]{new EmojiFilter(), new MaxLengthFilter(mEtBlank, SingleBlankSpaceModel.BLANK_CONTENT_MAX_COUNT, null)});
    }

    /**
     * 初始化单个填空
     *
     * @param blankData
     */
    public void initData(SingleBlankSpaceModel blankData, boolean isShowNameHint, boolean isTeacher) {
        this.mBlankModel = blankData;
        mTvBlankName.setVisibility(isShowNameHint ? View.VISIBLE : View.GONE);
        mVBlankLeftLine.setVisibility(isShowNameHint ? VISIBLE : GONE);
        mIvDelete.setVisibility((mBlankModel.isDelete() ? View.VISIBLE : View.GONE));
        // This text is set before the watcher is attached, so restoring it neither rewrites the
        // model nor notifies the listeners.
        if (!TextUtils.isEmpty(mBlankModel.getMyAnswer())) {
            mEtBlank.setText(mBlankModel.getMyAnswer());
        }
        mEtBlank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip is shown only to teachers, and saving true right after showing it keeps
                // it to once per account.
                if (isTeacher && !new SingleBlankSpaceInputTipSp(getContext()).get()) {
                    showAnswerInputTip();
                    new SingleBlankSpaceInputTipSp(getContext()).save(true);
                }
                // The whole box text, newlines between answers included, becomes the model's
                // answer string.
                mBlankModel.setAnswerStr(s.toString());
                if (mOnClickQuesItemListener != null) {
                    mOnClickQuesItemListener.clickQuesItem(mBlankModel);
                }
                if (mContentChangeNotifyListener != null) {
                    mContentChangeNotifyListener.onChangeNotify();
                }
            }
        });

        // 判断是否限制了只能输入 5 个答案
        if (isTeacher) {
            // Returning true marks the editor action as handled and stops its default behaviour;
            // this happens only when the model already holds MAX_ANSWER_COUNT or more answers.
            mEtBlank.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return CollectionUtil.size(mBlankModel.getAnswers()) >= SingleBlankSpaceModel.MAX_ANSWER_COUNT;
                }
            });
        }
        if (isShowNameHint) {
            mTvBlankName.setText(getResources().getString(R.string.blank_space_name, String.valueOf((mBlankModel.getBlankNum()))));
        }
        List<String> answers = mBlankModel.getAnswers();
        // With no stored answers the box keeps the text set from getMyAnswer, if any.
        if (CollectionUtil.size(answers) == 0) return;
        String fullAnswer = "";
        // For answers "a" and "b" this builds "a\nb\n", and the substring below cuts off the last
        // separator to give "a\nb".
        for (String answer : answers) {
            fullAnswer = fullAnswer.concat(answer).concat(CHAR_NEXT);
        }

        if (!TextUtils.isEmpty(fullAnswer)) {
            fullAnswer = fullAnswer.substring(0, fullAnswer.lastIndexOf(CHAR_NEXT));
        }
        // This setText runs after the watcher is attached, so it fires afterTextChanged: the
        // model's answer string is rewritten from the joined text, the listeners are called, and a
        // teacher who has not seen the tip gets it.
        mEtBlank.setText(fullAnswer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On press the parent is told not to intercept when the box has text to scroll; on release
        // the parent may intercept again, so list scrolling still works.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (canVerticalScroll(mEtBlank)) {
                // 将事件交由EditText处理 ，阻止父View 滚动
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 将事件交由父 View滚动处理
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the height of the laid-out text with the box height minus the top and bottom
     * compound padding; for example, 300 px of text in a 200 px box with 20 px padding on each
     * side gives 300 - 160 = 140, which means it can scroll.
     */
    private boolean canVerticalScroll(EditText editText) {
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // True only when content height exceeds the visible text height.
        return scrollDifference > 0;
    }

    /**
     * 设置内容改变监听
     *
     * @param listener
     */
    public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener listener) {
        this.mContentChangeNotifyListener = listener;
    }

    /**
     * 展示答案输入提示
     */
    private void showAnswerInputTip() {
        new CommonAlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.blank_space_answer_input_tip)
                .setShowNegativeBtn(false)
                .setPositiveText(R.string.label_known)
                .build().show();
    }

    public SingleBlankSpaceModel getBlankData() {
        return mBlankModel;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            clickDelete();
        }
    }

    /**
     * The view does not remove itself; it only tells the listener, which has to handle the
     * removal.
     */
    private void clickDelete() {
        if (mListener != null) {
            mListener.onDeleteSingleBlankSpace();
        }
    }

    public void setSingleBlankSpaceDeleteListener(SingleBlankSpaceDeleteListener listener) {
        this.mListener = listener;
    }


    /**
     * 单个填空删除监听
     */
    public interface SingleBlankSpaceDeleteListener {
        void onDeleteSingleBlankSpace();
    }

    public void setOnClickQuesItemListener(OnClickQuesItemListener listener) {
        this.mOnClickQuesItemListener = listener;
    }

    public interface OnClickQuesItemListener {
        void clickQuesItem(SingleBlankSpaceModel model);
    }

}
