/*
 * Shows a white, vertical dialog body that lets the user pick one of three mastery levels and then
 * confirm or cancel. Taps on the three MasterLevelSelectView tiles and on the two text buttons all
 * go to the single onClick. onClick maps tile ids to levels 1, 2 and 3 and keeps exactly one tile
 * highlighted. Confirm passes the stored level to the Callback registered through setCallback,
 * which must be set before cancel or confirm has any effect.
 */
package com.iflytek.icola.student.modules.class_circle.material.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

public class MaterialFeedbackDialogView extends LinearLayout implements View.OnClickListener {

    private MasterLevelSelectView mCompleteMasteredView;
    private MasterLevelSelectView mBasicUnderstandView;
    private MasterLevelSelectView mNotUnderstandView;

    // 选中的掌握程度,默认选中已掌握
    private int mSelectMasterLevel = 1;

    public MaterialFeedbackDialogView(Context context) {
        super(context);
        init(context);
    }

    public MaterialFeedbackDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialFeedbackDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialFeedbackDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_view_material_feedback_dialog, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mCompleteMasteredView = (MasterLevelSelectView) findViewById(R.id.complete_mastered_view);
        mBasicUnderstandView = (MasterLevelSelectView) findViewById(R.id.basic_understand_view);
        mNotUnderstandView = (MasterLevelSelectView) findViewById(R.id.not_understand_view);
        // mSelectMasterLevel starts at 1, but init never calls selectMasterLevel, so the tiles'
        // first look comes from their isSelected attributes in the layout, not from that field.
        mCompleteMasteredView.setOnClickListener(this);
        mBasicUnderstandView.setOnClickListener(this);
        mNotUnderstandView.setOnClickListener(this);

        // Cancel and confirm share the same listener, and the id checks in onClick tell them
        // apart.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.complete_mastered_view) {
            selectMasterLevel(1);
        } else if (viewId == R.id.basic_understand_view) {
            selectMasterLevel(2);
        } else if (viewId == R.id.not_understand_view) {
            selectMasterLevel(3);
        } else if (viewId == R.id.tv_cancel) {
            // With no callback registered, cancel and confirm clicks are ignored and the dialog
            // does nothing.
            if (mCallback != null) {
                mCallback.onCancel();
            }
        } else if (viewId == R.id.tv_confirm) {
            if (mCallback != null) {
                // Sends the last tile picked, or 1 if the user never tapped one; for example,
                // tapping basic understand and then confirm passes 2.
                mCallback.onConfirm(mSelectMasterLevel);
            }
        }
    }

    private void selectMasterLevel(int masterLevel) {
        mSelectMasterLevel = masterLevel;
        // Each case sets all three tiles, so only one stays highlighted. Any other value still
        // updates mSelectMasterLevel but leaves the tiles unchanged, though onClick only ever
        // passes 1 to 3.
        switch (masterLevel) {
            case 1:
                mCompleteMasteredView.setSelect(true);
                mBasicUnderstandView.setSelect(false);
                mNotUnderstandView.setSelect(false);
                break;
            case 2:
                mCompleteMasteredView.setSelect(false);
                mBasicUnderstandView.setSelect(true);
                mNotUnderstandView.setSelect(false);
                break;
            case 3:
                mCompleteMasteredView.setSelect(false);
                mBasicUnderstandView.setSelect(false);
                mNotUnderstandView.setSelect(true);
                break;
            default:
                break;
        }
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * onConfirm receives 1 for complete mastery, 2 for basic understanding and 3 for not
     * understood, matching the tile ids in onClick.
     */
    public interface Callback {
        void onCancel();

        void onConfirm(int masterLevel);
    }
}
