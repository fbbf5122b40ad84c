/*
 * Shows why a teacher sent homework back, as text, a read-only picture grid or an audio clip. The
 * constructor inflates the layout into this vertical LinearLayout and looks up the three child
 * views. After that, initWidgetData must be called with a model whose type code picks which child
 * is visible and which one is filled. Visibility is switched before content is set. A type code
 * other than 0, 1 or 2 leaves both the visibility and the content from the previous call in place.
 */
package com.iflytek.icola.student.modules.clock_homework.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.speech.media.AudioPlayViewNoProgress;

import java.util.ArrayList;
import java.util.List;

public class TeacherCallBackReasonWidget extends LinearLayout {

    /**
     * Sixty seconds in milliseconds. Clips no longer than this get the narrower play-view size in
     * showAudio.
     */
    private static final int AUDIO_SPLIT_TIME_LENGTH = 60 * 1000;

    private TextView mReasonTextView;
    private ChoosePictureWidget mChoosePictureWidget;
    private AudioPlayViewNoProgress mAudioPlayView;

    public TeacherCallBackReasonWidget(Context context) {
        this(context, null);
    }

    public TeacherCallBackReasonWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherCallBackReasonWidget(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Passing this as the root attaches the inflated children directly to the widget. This
        // must run before initWidget, because findViewById only searches these children.
        LayoutInflater.from(context).inflate(R.layout.student_widget_teacher_call_back_reason, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        initWidget();
    }

    private void initWidget() {
        mReasonTextView = findViewById(R.id.teacher_call_back_reason_text);
        mChoosePictureWidget = findViewById(R.id.teacher_call_back_reason_picture);
        mAudioPlayView = findViewById(R.id.teacher_call_back_reason_audio);
    }

    /**
     * The model must be non-null. In a recycled list row an unknown type code keeps the earlier
     * row's content, since no branch below runs.
     */
    public void initWidgetData(TeacherCallBackReasonModel model) {
        int callBackType = model.getCallBackType();
        // 原因
        initReasonView(callBackType);

        // 根据类型初始化ui
        initWidgetUi(callBackType);

        // 0: 文字, 1: 图片, 2: 音频
        if (0 == callBackType) {
            String content = model.getContent();
            // A null or empty text reason falls back to the default string resource rather than
            // showing a blank view.
            if (TextUtils.isEmpty(content)) {
                content = getResources().getString(R.string.work_back_default_content);
            }
            mReasonTextView.setText(content);
        } else if (1 == callBackType) {
            // The list is iterated directly by showPictures, so it must not be null; an empty list
            // shows an empty grid.
            List<TeacherCallBackReasonModel.ImageBean> imageBeans = model.getImageBeans();
            showPictures(imageBeans);
        } else if (2 == callBackType) {
            // showAudio reads this bean without a null check, so type 2 requires an audio bean.
            TeacherCallBackReasonModel.AudioBean audioBean = model.getAudioBean();
            showAudio(audioBean);
        }
    }

    /**
     * For each known type exactly one of the three child views ends up VISIBLE and the other two
     * GONE.
     */
    private void initWidgetUi(int callBackType) {
        if (0 == callBackType) {
            mReasonTextView.setVisibility(VISIBLE);
            mChoosePictureWidget.setVisibility(GONE);
            mAudioPlayView.setVisibility(GONE);
        } else if (1 == callBackType) {
            mReasonTextView.setVisibility(GONE);
            mChoosePictureWidget.setVisibility(VISIBLE);
            mAudioPlayView.setVisibility(GONE);
        } else if (2 == callBackType) {
            mReasonTextView.setVisibility(GONE);
            mChoosePictureWidget.setVisibility(GONE);
            mAudioPlayView.setVisibility(VISIBLE);
        }

    }


    /**
     * 显示打回的图片
     */
    private void showPictures(List<TeacherCallBackReasonModel.ImageBean> imageBeans) {
        // Null image entries are skipped, so the grid can hold fewer items than the model's list.
        List<ChoosePictureWidget.ImageItem> itemList = new ArrayList<>();
        for (TeacherCallBackReasonModel.ImageBean imageBean : imageBeans) {
            if (imageBean != null) {
                itemList.add(new ChoosePictureWidget.ImageItem(imageBean.getWidth(), imageBean.getHeight(),
                        imageBean.getImgUrl(), imageBean.getThumbUrl(), true));
            }
        }

        mChoosePictureWidget.showPictureInfo(itemList);
        // Editing is turned off after the pictures are shown, so the grid is display-only.
        mChoosePictureWidget.setCanEdit(false);
    }

    private void showAudio(TeacherCallBackReasonModel.AudioBean audioBean) {
        // Scaled by 1000 with a long literal, so a length of 45 becomes 45000 and is compared with
        // the 60000 limit without int overflow.
        long totalTime = audioBean.getTimeLength() * 1000L;

        // Example: a length of 60 gives 60000, which passes this test and takes the smaller
        // dimensions. A length of 61 gives 61000 and takes the larger ones.
        if(totalTime <= AUDIO_SPLIT_TIME_LENGTH){
            mAudioPlayView.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210),
                    getResources().getDimensionPixelSize(R.dimen.dimen_200));
        }else {
            mAudioPlayView.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470),
                    getResources().getDimensionPixelSize(R.dimen.dimen_460));
        }

        mAudioPlayView.initData(totalTime, audioBean.getAudioUrl());
        // Hides the delete control, since the teacher's recording is only played here.
        mAudioPlayView.setDeleteAudioPlayViewVisible(false);
    }

    /**
     * Applies the same type-to-visibility mapping as initWidgetUi; types outside 0 to 2 change
     * nothing.
     */
    private void initReasonView(int type) {
        if (0 == type) {
            mReasonTextView.setVisibility(VISIBLE);
            mChoosePictureWidget.setVisibility(GONE);
            mAudioPlayView.setVisibility(GONE);
        } else if (1 == type) {
            mReasonTextView.setVisibility(GONE);
            mChoosePictureWidget.setVisibility(VISIBLE);
            mAudioPlayView.setVisibility(GONE);
        } else if (2 == type) {
            mReasonTextView.setVisibility(GONE);
            mChoosePictureWidget.setVisibility(GONE);
            mAudioPlayView.setVisibility(VISIBLE);
        }

    }

}
