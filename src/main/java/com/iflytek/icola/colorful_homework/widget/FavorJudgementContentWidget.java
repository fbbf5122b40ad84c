/*
 * Shows the names of users who liked an entry and the first comment on it, which may be text or
 * audio. initData clears the texts and hides every section, and showFavorNames and showJudgement
 * then fill each section from response lists. The divider is shared: each show method sets it to
 * the other section's visibility. After initData, it is therefore shown only when both sections
 * end up visible, whichever show method runs second. The audio methods forward to the embedded
 * player and do nothing, or return false, when it is null.
 */
package com.iflytek.icola.colorful_homework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_common.widget.ClassCircleFavorNamesWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.speech.media.AudioPlayViewNoProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一处理点赞和评语展示类
 */

public class FavorJudgementContentWidget extends LinearLayout {
    private Context mContext;
    private View mLine;
    private LinearLayout mLlJudgement;
    private ClassCircleFavorNamesWidget mTvFavorNames;
    private TextView mTvJudgeName, mTvJudgeContent;
    private AudioPlayViewNoProgress mAPlayViewJudgeAudio;

    public FavorJudgementContentWidget(Context context) {
        super(context);
        initView(context);
    }

    public FavorJudgementContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.phcmn_widget_favor_judgement_layout, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLine = findViewById(R.id.view_favor_line);
        mLlJudgement = findViewById(R.id.ll_judgement_container);
        mTvFavorNames = findViewById(R.id.tv_favor_names);

        //评语
        mTvJudgeName = findViewById(R.id.tv_judge_name);
        mTvJudgeContent = findViewById(R.id.tv_judge_content);
        mAPlayViewJudgeAudio = findViewById(R.id.audio_play_view_judge);
        mAPlayViewJudgeAudio.hideDelete(true);
    }

    /**
     * 数据初始化，重新赋值
     */
    public void initData() {
        //点赞
        mTvFavorNames.setText("");
        //评语
        mTvJudgeName.setText("");
        mTvJudgeContent.setText("");

        // Every section and the divider start GONE, so values from an earlier bind do not stay on
        // screen. The judge name is hidden here too, and showJudgement makes it visible again.
        mTvFavorNames.setVisibility(GONE);
        mLine.setVisibility(GONE);
        mLlJudgement.setVisibility(GONE);
        mTvJudgeName.setVisibility(GONE);
    }

    public boolean isFavorVisible() {
        // INVISIBLE also counts as visible, so this returns false only when the names view is
        // GONE.
        return mTvFavorNames.getVisibility() == VISIBLE || View.INVISIBLE == mTvFavorNames.getVisibility();
    }

    /**
     * 评语是否可见
     */
    public boolean isJudgeVisible() {
        return mLlJudgement.getVisibility() == VISIBLE;
    }

    /**
     * 展示点赞人名
     */
    public void showFavorNames(List<BatchViewStuWorkResponse.DataBean.FavBean> favList, boolean check) {
        // With no likers, the names and the divider are hidden while the judgement section is left
        // as it is.
        if (CollectionUtil.isEmpty(favList)) {
            mTvFavorNames.setVisibility(GONE);
            mLine.setVisibility(GONE);
            return;
        }
        // Copies the judgement section's visibility, so the divider appears only if a comment is
        // already showing.
        mLine.setVisibility(mLlJudgement.getVisibility());
        mTvFavorNames.setVisibility(VISIBLE);
        List<String> names = new ArrayList<>();
        // Only the liker whose user id matches the current account gets its name adjusted. All
        // other names are added as returned, even empty ones.
        String teacherId = ServiceFactory.getInstance().getAccountService().getAccountId();
        for (BatchViewStuWorkResponse.DataBean.FavBean favBean : favList) {
            String name = favBean.getDisplayname();
            //点赞人是当前账号
            if (TextUtils.equals(teacherId, favBean.getUserid())) {
                //返回的名字为空时取本地账号名
                if (TextUtils.isEmpty(name)) {
                    // An empty returned name for the current account is replaced by the local
                    // account's display name.
                    name = ServiceFactory.getInstance().getAccountService().getDisplayName();
                } else {
                    if (check){
                        // When check is set, a non-empty name for the current account is passed to
                        // StringUtils.getName together with 老师.
                        name = StringUtils.getName(name,"老师");
                    }
                }
            }
            names.add(name);
        }
        mTvFavorNames.setFavorNames(names);

    }

    /**
     * 展示评语
     */
    public void showJudgement(String someoneId, List<BatchViewStuWorkResponse.DataBean.CommentBean> judgeList) {
        // The texts are cleared first so that an early return leaves no stale comment text.
        mTvJudgeName.setText("");
        mTvJudgeContent.setText("");
        if (CollectionUtil.isEmpty(judgeList)) {
            mLine.setVisibility(GONE);
            mLlJudgement.setVisibility(GONE);
            return;
        }
        // Only the first comment is shown. An empty content hides the section, and this covers
        // audio comments too, since the content is what the player receives.
        BatchViewStuWorkResponse.DataBean.CommentBean judgeBean = judgeList.get(0);
        if (TextUtils.isEmpty(judgeBean.getContent())) {
            mLine.setVisibility(GONE);
            mLlJudgement.setVisibility(GONE);
            return;
        }
        mLine.setVisibility(mTvFavorNames.getVisibility());
        mLlJudgement.setVisibility(VISIBLE);
        mTvJudgeName.setVisibility(VISIBLE);
        // If the comment's author id equals someoneId, the label is built from the "yours" string.
        // Otherwise it is built from the author name through getName.
        String userName = TextUtils.equals(someoneId, judgeBean.getUserid()) ? getResources().getString(R.string.judge_name_text, getResources().getString(R.string.yours)) :
                getResources().getString(R.string.judge_name_text, getName(judgeBean.getUsername()));
        mTvJudgeName.setText(userName);
        if (judgeBean.isAudio()) {
            // When isLessEqualthan60 is true, the player gets the narrower 210/200 dimension pair.
            // Otherwise it gets the 470/460 pair.
            if (judgeBean.isLessEqualthan60()) {
                mAPlayViewJudgeAudio.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_210), getResources().getDimensionPixelSize(R.dimen.dimen_200));
            } else {
                mAPlayViewJudgeAudio.setLayoutWidth(getResources().getDimensionPixelSize(R.dimen.dimen_470), getResources().getDimensionPixelSize(R.dimen.dimen_460));
            }
            mTvJudgeContent.setVisibility(GONE);
            mAPlayViewJudgeAudio.setVisibility(VISIBLE);
            // The length is multiplied by 1000 in long arithmetic, so 45 becomes 45000 with no
            // risk of int overflow.
            mAPlayViewJudgeAudio.initData(judgeBean.getAudiolength() * 1000L, judgeBean.getContent());
        } else {
            mAPlayViewJudgeAudio.setVisibility(GONE);
            mTvJudgeContent.setVisibility(VISIBLE);
            mTvJudgeContent.setText(judgeBean.getContent());
        }
    }

    /**
     * Expects a non-null name. For example, a name without the teacher string gets that string
     * appended, while a name already containing it is returned unchanged.
     */
    private String getName(String userName) {
        String teacher = mContext.getString(R.string.teacher);
        if (userName.contains(teacher)){
            return userName;
        }else {
            return userName+teacher;
        }
    }

    public AudioPlayViewNoProgress getAPlayViewJudgeAudio() {
        return mAPlayViewJudgeAudio;
    }


    /**
     * 设置音频播放监听
     */
    public void setIPlayOrPauseListener(AudioPlayViewNoProgress.IPlayOrPauseClickListener listener) {
        // The player is looked up once in initView. This guard and the ones below only return
        // early if that lookup gave null.
        if (mAPlayViewJudgeAudio == null) {
            return;
        }
        mAPlayViewJudgeAudio.setIPlayOrPauseClickListener(listener);
    }

    /**
     * 音频销毁
     */
    public void releaseAudio() {
        if (mAPlayViewJudgeAudio == null) {
            return;
        }
        mAPlayViewJudgeAudio.releaseAudio();
    }

    /**
     * Reports false when there is no player. Otherwise the player's own playing state is returned.
     */
    public boolean isPlaying() {
        if (mAPlayViewJudgeAudio == null) {
            return false;
        }
        return mAPlayViewJudgeAudio.isPlaying();
    }

    /**
     * 音频播放暂停控制
     */
    public void playOrPauseAudio() {
        if (mAPlayViewJudgeAudio == null) {
            return;
        }
        mAPlayViewJudgeAudio.playOrPauseAudio();
    }

    /**
     * 音频是否在下载
     */
    public boolean isDownloading() {
        // Like isPlaying, this returns false when there is no player rather than throwing.
        if (mAPlayViewJudgeAudio == null) {
            return false;
        }
        return mAPlayViewJudgeAudio.isDownloading();
    }

    /**
     * 停止下载，释放资源
     */
    public void stopDownload() {
        if (mAPlayViewJudgeAudio == null) {
            return;
        }
        mAPlayViewJudgeAudio.stopDownload();
    }
}
