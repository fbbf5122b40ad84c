/*
 * Renders one row of a record list as a horizontal white LinearLayout. setData fills the subject
 * icon, title and formatted size from a PrintRecordListResponse.DataBean, and setViewStatus sets
 * edit-mode dividers, the selection mark and the status indicator from the same bean. The two
 * setters touch different views, so a row needs both calls to be fully bound. Taps go to the
 * CallBack registered with setCallBack: the container and the status text both report clickItem,
 * and the select icon reports setSelect.
 */
package com.iflytek.icola.student.modules.errorbook.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.class_circle.material.MaterialUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.response.response.PrintRecordListResponse;

public class ErrorQuesResultWidget extends LinearLayout {

    private Context mContext;
    private View mFrameContainer;

    private View mViewLine;
    private View mViewLineEdit;
    private ImageView mIvSelect;
    private ImageView mIvSubject;
    private TextView mTvName;
    private TextView mTvSize;
    private TextView mTvStatus;
    private ImageView mIvStatus;
    private ImageView mIvArrow;
    private ProgressBar mLoading;

    /**
     * Stays null until setCallBack is called. Every listener checks for null, so taps made before
     * then do nothing.
     */
    private CallBack mCallBack;

    public  ErrorQuesResultWidget(Context context) {
        this(context, null);
    }

    public ErrorQuesResultWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorQuesResultWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the row layout into this view and caches its children, so every later setter relies
     * on this having run in the constructor. It also wires the three click targets, once.
     */
    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.student_widget_error_ques_export_result, this);
        mIvSelect = findViewById(R.id.iv_select);
        mIvSubject = findViewById(R.id.iv_subject);
        mTvName = findViewById(R.id.tv_name);
        mTvSize = findViewById(R.id.tv_size);
        mTvStatus = findViewById(R.id.tv_status);
        mIvStatus = findViewById(R.id.iv_status);
        mIvArrow = findViewById(R.id.iv_arrow);
        mViewLineEdit = findViewById(R.id.view_line_edit);
        mViewLine = findViewById(R.id.view_line);
        mLoading = findViewById(R.id.loading);
        mFrameContainer = findViewById(R.id.fragment_container);
        mFrameContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.clickItem();
                }
            }
        });
        // The status text also reports clickItem, so tapping it acts the same as tapping the row.
        mTvStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.clickItem();
                }
            }
        });
        mIvSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.setSelect();
                }
            }
        });
    }

    /**
     * Sets the row's content only; visibility and status are left to setViewStatus.
     */
    public void setData(PrintRecordListResponse.DataBean dataBean) {
        final String subjectCode = dataBean.getSubjectCode();
        // "01" Chinese, "03" English, "02" math
        if (TextUtils.equals(subjectCode, "01")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_cn);
        } else if (TextUtils.equals(subjectCode, "03")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_en);
        } else if (TextUtils.equals(subjectCode, "02")) {
            mIvSubject.setImageResource(R.drawable.student_icon_error_math);
        }
        mTvName.setText(dataBean.getRecordTitle());
        // recordSize is formatted by MaterialUtil, and the result is passed as the only format
        // argument of the size string resource.
        final String size = MaterialUtil.formatFileSize(dataBean.getRecordSize());
        mTvSize.setText(getResources().getString(R.string.student_text_chinese_error_ques_size, size));
    }


    /**
     * Applies edit mode, selection and record status from the bean. In edit mode the edit divider
     * and select icon replace the normal divider, and the status icon and arrow are hidden. Only
     * the text remains, plus the spinner for status 1.
     */
    public void setViewStatus(PrintRecordListResponse.DataBean dataBean) {
        boolean edit = dataBean.isEdit();
        mViewLine.setVisibility(edit ? GONE : VISIBLE);
        mViewLineEdit.setVisibility(edit ? VISIBLE : GONE);
        mIvSelect.setVisibility(edit ? VISIBLE : GONE);
        boolean select = dataBean.isSelect();
        // Selection is shown only through the icon's selected state. It is applied even while the
        // icon is hidden outside edit mode.
        mIvSelect.setSelected(select);
        int errorStatus = dataBean.getRecordStatus();
        MyLogUtil.d("errorStatus", errorStatus + "recordStatus 状态; "+ dataBean.getRecordId() + " :id");
        // -1 failed, 0 not made, 1 making, 2 done
        if (errorStatus == -1) {
            mTvStatus.setText(getResources().getString(R.string.student_text_chinese_error_ques_status_remaking));
            // Example: status -1 with edit false shows the failure icon and text, with no arrow or
            // spinner. With edit true, only the text remains.
            mIvStatus.setVisibility(edit ? GONE : VISIBLE);
            mIvArrow.setVisibility(GONE);
            mLoading.setVisibility(GONE);
            mIvStatus.setImageResource(R.drawable.student_icon_download_fail);
        } else if (errorStatus == 0) {
            mTvStatus.setText(getResources().getString(R.string.student_text_chinese_error_ques_status_no_making));
            mIvStatus.setVisibility(edit ? GONE : VISIBLE);
            mIvArrow.setVisibility(GONE);
            mLoading.setVisibility(GONE);
            mIvStatus.setImageResource(R.drawable.student_shape_gray_oval);
        } else if (errorStatus == 1) {
            mTvStatus.setText(getResources().getString(R.string.student_text_chinese_error_ques_status_making));
            mIvStatus.setVisibility(GONE);
            mIvArrow.setVisibility(GONE);
            // While a record is being made, the spinner replaces both icons whatever the edit
            // mode.
            mLoading.setVisibility(VISIBLE);
        } else if (errorStatus == 2) {
            mTvStatus.setText(getResources().getString(R.string.student_text_chinese_error_ques_status_success));
            mIvStatus.setVisibility(GONE);
            // Only a finished record shows the arrow, and only outside edit mode.
            mIvArrow.setVisibility(edit ? GONE : VISIBLE);
            mLoading.setVisibility(GONE);
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * setSelect comes from the select icon; clickItem comes from the row container or the status
     * text.
     */
    public interface CallBack {
        void setSelect();
        void clickItem();
    }
}
