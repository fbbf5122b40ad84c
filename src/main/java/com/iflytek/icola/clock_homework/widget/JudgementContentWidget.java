/*
 * Shows one judgement row: a label naming who judged, and then either the comment as text or, for
 * comment type 2, an audio player sized by clip length. The audio is loaded from the file-service
 * URL of the content. init inflates the layout into this vertical LinearLayout and caches the
 * three child views. Because of that, setData can be called repeatedly and only switches which of
 * text or audio is visible. The other public methods hand the player and its listener, pause and
 * release controls to the owning screen.
 */
package com.iflytek.icola.clock_homework.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.speech.media.AudioPlayViewNoProgress;

public class JudgementContentWidget extends LinearLayout {

    private Context mContext;

    private TextView mTvJudgeUser;
    private TextView mTvJudgeContent;
    private AudioPlayViewNoProgress mAudioPlayViewJudge;

    public JudgementContentWidget(Context context) {
        super(context);
        init(context);
    }

    public JudgementContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JudgementContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JudgementContentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches the layout's children
     * directly to the widget. The player's delete control is hidden once here, so setData never
     * has to hide it.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_judgement_content, this);
        setOrientation(LinearLayout.VERTICAL);
        mTvJudgeUser = (TextView) findViewById(R.id.tv_judge_user);
        mTvJudgeContent = (TextView) findViewById(R.id.tv_judge_content);
        mAudioPlayViewJudge = (AudioPlayViewNoProgress) findViewById(R.id.audio_play_view_judge);
        mAudioPlayViewJudge.hideDelete(true);
    }


    public void setData(int commentType, String commentContent, String userId, String userName, int duration) {
        String currentUserId = ServiceFactory.getInstance().getAccountService().getAccountId();
        String judgeName;
        // TextUtils.equals is null-safe, so a null account id matches only a null userId. On a
        // match, the "yours" string fills the name slot.
        if (TextUtils.equals(currentUserId, userId)) {
            judgeName = getResources().getString(R.string.judge_name_text, getResources().getString(R.string.yours));
        } else {

            judgeName = getResources().getString(R.string.judge_name_text, getName(userName));
        }
        mTvJudgeUser.setText(judgeName);
        // Only type 2 is rendered as audio; any other value, including 0, falls through to plain
        // text.
        if (commentType == 2) {
            // Clips up to 60 inclusive get the narrower size pair and longer clips the wider one;
            // for example, 60 takes this branch and 61 takes the else.
            if (duration <= 60) {
                mAudioPlayViewJudge.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210), getResources().getDimensionPixelSize(R.dimen.dimen_200));
            } else {
                mAudioPlayViewJudge.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470), getResources().getDimensionPixelSize(R.dimen.dimen_460));
            }
            mTvJudgeContent.setVisibility(View.GONE);
            mAudioPlayViewJudge.setVisibility(View.VISIBLE);
            // Multiplying by 1000L makes the product a long, so large durations cannot overflow
            // int; for example, 45 becomes 45000.
            mAudioPlayViewJudge.initData(duration * 1000L, CommonUtils.getFsUrl(commentContent, true));
        } else {
            mAudioPlayViewJudge.setVisibility(View.GONE);
            mTvJudgeContent.setVisibility(View.VISIBLE);
            mTvJudgeContent.setText(commentContent);
        }
    }

    /**
     * Appends the teacher suffix unless the name already contains it, so the suffix is never
     * doubled. originName must be non-null, because contains is called on it.
     */
    private String getName(String originName) {
        String teacherStr = mContext.getString(R.string.teacher);
        if (originName.contains(teacherStr)) {
            return originName;
        } else {
            return originName + teacherStr;
        }
    }

    public AudioPlayViewNoProgress getAudioPlayViewJudge() {
        return mAudioPlayViewJudge;
    }

    public void setIPlayOrPauseListener(AudioPlayViewNoProgress.IPlayOrPauseClickListener listener){
        if(mAudioPlayViewJudge == null)
            return;
        mAudioPlayViewJudge.setIPlayOrPauseClickListener(listener);
    }

    public void pauseAudio(){
        if(mAudioPlayViewJudge != null){
            mAudioPlayViewJudge.pauseAudio();
        }
    }

    public void releaseAudio(){
        if (mAudioPlayViewJudge != null) {
            mAudioPlayViewJudge.releaseAudio();
        }
    }
}
