/*
 * Displays a returned-work reason in one of three forms: text, pictures or audio, chosen by the
 * model's callBackType. initWidgetData first sets which of the three child views is visible, then
 * fills only the visible one from the matching model field. Pictures are shown read-only. Audio
 * gets a narrow or wide player depending on its length, with the delete control hidden.
 * pausePlayingAudio and releaseAudio pass lifecycle calls through to the audio view.
 */
package com.iflytek.icola.student.modules.clock_homework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.speech.media.AudioPlayViewNoProgress;

import java.util.ArrayList;
import java.util.List;

public class TeacherCallBackReasonNewWidget extends LinearLayout {
    private ChoosePictureWidget mChoosePictureWidget;
    private TextView mReasonTextView;
    private AudioPlayViewNoProgress mAudioPlayView;
    /**
     * Threshold in milliseconds (60,000) that showAudio compares against once it has converted the
     * audio length from seconds.
     */
    private static final int AUDIO_SPLIT_TIME_LENGTH = 60 * 1000;

    /**
     * Chains to the three-argument constructor with null attributes and a 0 style. Inflation and
     * view lookup therefore happen in one place.
     */
    public TeacherCallBackReasonNewWidget(Context context) {
        this(context, null);
    }

    public TeacherCallBackReasonNewWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherCallBackReasonNewWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this LinearLayout before initWidget, so the three child lookups find views
        // from this layout.
        LayoutInflater.from(context).inflate(R.layout.student_widget_teacher_call_back_reason_new, this);
        setOrientation(LinearLayout.VERTICAL);
        initWidget();
    }

    private void initWidget() {
        mReasonTextView = (TextView) findViewById(R.id.teacher_call_back_reason_text);
        mChoosePictureWidget = (ChoosePictureWidget) findViewById(R.id.teacher_call_back_reason_picture);
        mAudioPlayView = (AudioPlayViewNoProgress) findViewById(R.id.teacher_call_back_reason_audio);
    }

    // callBackType: 0 文字，1 图片，2 语音
    public void initWidgetData(TeacherCallBackReasonModel teacherCallBackReasonModel) {
        int callBackType = teacherCallBackReasonModel.getCallBackType();
        // initReasonView and initWidgetUi apply identical visibility per type. For any type other
        // than 0, 1 or 2, neither changes visibility and nothing below fills content.
        initReasonView(callBackType);
        initWidgetUi(callBackType);
        if(callBackType == 0){
            String originalText = teacherCallBackReasonModel.getContent();
            // An empty or null content string is replaced by the default string resource, so the
            // text view never shows blank for type 0.
            if(TextUtils.isEmpty(originalText)){
                //set default reason of empty data
                originalText = getResources().getString(R.string.work_back_default_content);
            }
            mReasonTextView.setText(originalText);
        }else if (1 == callBackType){
            // The picture list must be non-null, since showPictures iterates it directly.
            showPictures(teacherCallBackReasonModel.getImageBeans());
        }else if(2 == callBackType){
            // The audio bean must be non-null, since showAudio reads its length immediately.
            showAudio(teacherCallBackReasonModel.getAudioBean());
        }
    }

    private void initWidgetUi(int callBackType) {
        if(callBackType == 0){
            mReasonTextView.setVisibility(View.VISIBLE);
            mChoosePictureWidget.setVisibility(View.GONE);
            mAudioPlayView.setVisibility(View.GONE);
        }else if(1 == callBackType){
            mReasonTextView.setVisibility(View.GONE);
            mChoosePictureWidget.setVisibility(View.VISIBLE);
            mAudioPlayView.setVisibility(View.GONE);
        }else if(2 == callBackType){
            mReasonTextView.setVisibility(View.GONE);
            mChoosePictureWidget.setVisibility(View.GONE);
            mAudioPlayView.setVisibility(View.VISIBLE);
        }
    }


    private void showPictures(List<TeacherCallBackReasonModel.ImageBean> imageBeans ){
        List<ChoosePictureWidget.ImageItem> imageItemList = new ArrayList<>();
        ChoosePictureWidget.ImageItem item;
        for (TeacherCallBackReasonModel.ImageBean bean : imageBeans){
            // Null entries are skipped, so the widget can receive fewer items than the list holds.
            if(bean == null){
                continue;
            }
            item = new ChoosePictureWidget.ImageItem(bean.getWidth(),bean.getHeight(),bean.getImgUrl(),bean.getThumbUrl(),true);
            imageItemList.add(item);
        }
        // Pictures are set first, then editing is turned off, leaving the picture widget read-only
        // for display.
        mChoosePictureWidget.showPictureInfo(imageItemList);
        mChoosePictureWidget.setCanEdit(false);
    }

    private void showAudio(TeacherCallBackReasonModel.AudioBean audioBean){
        // Converts seconds to milliseconds in long arithmetic via 1000L. For example, 45 s gives
        // 45,000 ms and 61 s gives 61,000 ms.
        long length = audioBean.getTimeLength() * 1000L;
        //60秒以内用较窄的播放条，超过则用较宽的
        if(length <= AUDIO_SPLIT_TIME_LENGTH){
            mAudioPlayView.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210),
                    getResources().getDimensionPixelSize(R.dimen.dimen_200));
        }else{
            mAudioPlayView.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470),
                    getResources().getDimensionPixelSize(R.dimen.dimen_460));
        }
        // Receives the length in milliseconds, the same value used for the width choice.
        mAudioPlayView.initData(length,audioBean.getAudioUrl());
        // Hides the delete control so the recorded reason cannot be removed from this view.
        mAudioPlayView.setDeleteAudioPlayViewVisible(false);
    }

    private void initReasonView(int callBackType){
        if(callBackType == 0){
            mReasonTextView.setVisibility(View.VISIBLE);
            mChoosePictureWidget.setVisibility(View.GONE);
            mAudioPlayView.setVisibility(View.GONE);
        }else if(1 == callBackType){
            mReasonTextView.setVisibility(View.GONE);
            mChoosePictureWidget.setVisibility(View.VISIBLE);
            mAudioPlayView.setVisibility(View.GONE);
        }else if(2 == callBackType){
            mReasonTextView.setVisibility(View.GONE);
            mChoosePictureWidget.setVisibility(View.GONE);
            mAudioPlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses without releasing the player. Does nothing if the audio view was not found in the
     * inflated layout.
     */
    public void pausePlayingAudio(){
        if(mAudioPlayView != null){
            mAudioPlayView.pauseAudio();
        }
    }

    /**
     * Releases the audio view's player. Like the pause method, it does nothing when the view
     * lookup returned null.
     */
    public void releaseAudio(){
        if(mAudioPlayView != null){
            mAudioPlayView.releaseAudio();
        }
    }

}
