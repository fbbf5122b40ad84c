/*
 * Shows a grouped, expandable list of word report entries built from the word and question lists
 * passed in the arguments, and lets the user play either a demo recording or the student's own
 * recorded answer for a child row. At most one playback is tracked at a time. mCurrentPlayPosition
 * tracks the student's recording and mCurrentDemoPlayPosition tracks the demo, while
 * mChildPosition and isPlayAudio are shared by both; the adapter reads isPlayAudio back through
 * isPlaying. MediaService completion events arrive through EventBus, are matched by tag, and clear
 * that state, while pausing, hiding or destroying the fragment also stops playback.
 * initRecyclerView reads the lists that initData fills, so initData must run first.
 */
package com.iflytek.icola.student.modules.speech_homework.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.expand_recycler.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.icola.expand_recycler.holder.BaseViewHolder;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.adapter.ReadWordReportAdapter;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WordReportEntry;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;
import com.iflytek.service.MediaService;
import com.iflytek.service.event.MediaServiceEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishWordReportDetailNewFragment extends BaseMvpFragment implements ReadWordReportAdapter.ItemClickListener,ReadWordReportAdapter.AudioPlayListener{
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE = "isPlayByClickSingle";//跟读
    private static final String TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO = "isPlayByClickSingleDemo";//跟读
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_WORD_QUES_LIST = "word_ques_list";
    private List<WorkDetailResponse.DataBean.WordBean> mWordBeanList;
    private List<WorkDetailResponse.DataBean.QuesBeanX> mQuesBeanList;
    private RecyclerView mRecyclerView;
    private int mCurrentPlayPosition = -1;//单词本地录音播放
    private int mCurrentDemoPlayPosition = -1;//单词话语demo播放
    private int mChildPosition = -1;//单词Child播放
    private boolean isPlayAudio = false;//false 不播放，true 播放
    private Context mContext;
    private ReadWordReportAdapter readWordReportAdapter;
    private ArrayList<WordReportEntry> wordReportEntries;


    /**
     * Copies both lists into ArrayLists so they can be stored as parcelable list arguments; a null
     * list makes the ArrayList constructor throw.
     */
    public static EnglishWordReportDetailNewFragment newInstance(List<WorkDetailResponse.DataBean.WordBean> wordBeanList, List<WorkDetailResponse.DataBean.QuesBeanX> quesBeanList) {
        Bundle data = new Bundle();
        EnglishWordReportDetailNewFragment fragment = new EnglishWordReportDetailNewFragment();
        data.putParcelableArrayList(EXTRA_WORD_LIST, new ArrayList<>(wordBeanList));
        data.putParcelableArrayList(EXTRA_WORD_QUES_LIST, new ArrayList<>(quesBeanList));
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.student_fragment_english_word_report_detail_new;
    }

    @Override
    public void initData() {
        mContext=getContext();
        Bundle arguments = getArguments();
        if (arguments!=null){
            mWordBeanList=arguments.getParcelableArrayList(EXTRA_WORD_LIST);
            mQuesBeanList=arguments.getParcelableArrayList(EXTRA_WORD_QUES_LIST);
        }


    }

    @Override
    public void initView() {
        mRecyclerView = $(R.id.english_read_word_report_detail_recycler);
        initRecyclerView();
        // Makes the hardware volume keys adjust the music stream while this screen is shown;
        // throws if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void initRecyclerView() {
        // With no words, no adapter or entries are created and the list stays blank.
        if (CollectionUtil.notEmpty(mWordBeanList)) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            WordReportEntry wordReportEntry = new WordReportEntry(mWordBeanList, mQuesBeanList);
            wordReportEntries = wordReportEntry.getWordReportEntries();
            readWordReportAdapter = new ReadWordReportAdapter(mContext, wordReportEntries);
            // A header tap toggles its group: an expanded group collapses and a collapsed one
            // expands.
            readWordReportAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener(){

                @Override
                public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition){
                    ReadWordReportAdapter readWordReportAdapter= (ReadWordReportAdapter) adapter;
                    if (readWordReportAdapter.isExpand(groupPosition)){
                        readWordReportAdapter.collapseGroup(groupPosition);
                    }else {
                        readWordReportAdapter.expandGroup(groupPosition);
                    }
                }
            });
            mRecyclerView.setAdapter(readWordReportAdapter);
            // The fragment handles row clicks and answers the adapter's isPlaying queries, so the
            // adapter can draw the playing state.
            readWordReportAdapter.setItemClickListener(this);
            readWordReportAdapter.setAudioPlayListener(this);
        }
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);

    }


    @Override
    public void onAudioClicked(int position,int childPosition){//单词话语demo播放
        // Tapping any child of the group whose demo is playing only stops it. For example, with
        // the demo playing in group 2, a tap on group 2 child 0 or child 1 stops it and starts
        // nothing.
        if (mCurrentDemoPlayPosition==position){
            stopDemoAudioPlaying();
            return;
        }
        // Stops both kinds of playback first so that only one recording plays and the previously
        // playing row is redrawn as idle.
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
        stopMedia();

        if (position >= wordReportEntries.size()) {
            return;
        }
        String audioUrl=getAudioUrl(position,childPosition,false);
        // The URL must be non-empty and end with the suffix from the string resources; otherwise a
        // toast reports that no audio was found.
        if (!TextUtils.isEmpty(audioUrl) && audioUrl.endsWith(mContext.getString(R.string.audio_url_end_with))){//校验后缀
            mCurrentDemoPlayPosition=position;//记录当前
            mChildPosition=childPosition;
            isPlayAudio=true;
            // Marks the tapped row and redraws it so it shows the playing state before the audio
            // starts.
            readWordReportAdapter.setCurClickItemPosition(position);
            readWordReportAdapter.notifyChildChanged(position,childPosition);
            String fsUrl = CommonUtils.getFsUrl(audioUrl);
            // The tag carries this fragment's identity, so onMediaServiceEvent reacts only to
            // completions of audio this fragment started.
            MediaService.startReading(getActivity(), fsUrl, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO));
            return;
        }
        ToastHelper.showCommonToast(mContext, R.string.can_not_find_audio_url);
    }

    @Override
    public void onAnswerClick(int position,int childPosition){
        // Same toggle as the demo handler but for the student's recording: tapping the group
        // already playing only stops it.
        if (mCurrentPlayPosition==position){
            stopAudioRecordPlaying();
            return;
        }
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
        stopMedia();

        if (position >= wordReportEntries.size()) {
            return;
        }
        String audioUrl=getAudioUrl(position,childPosition,true);
        if (!TextUtils.isEmpty(audioUrl) && audioUrl.endsWith(mContext.getString(R.string.audio_url_end_with))){//校验后缀
            mCurrentPlayPosition=position;//记录当前
            mChildPosition=childPosition;
            isPlayAudio=true;
            readWordReportAdapter.setCurClickItemPosition(position);
            readWordReportAdapter.notifyChildChanged(position,childPosition);
            String fsUrl = CommonUtils.getFsUrl(audioUrl);
            MediaService.startReading(getActivity(), fsUrl, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE));
            return;
        }
        ToastHelper.showCommonToast(mContext, R.string.can_not_find_audio_url);
    }

    /**
     * Walks from the group to its child and returns the answer URL when isLocal is true, or the
     * demo audio URL otherwise. Any empty list or out-of-range index gives "", which callers treat
     * as no audio. For example, position 1 with childPosition 3 when that group has 2 children
     * returns "".
     */
    private String getAudioUrl(int position,int childPosition,boolean isLocal){
        if (CollectionUtil.notEmpty(wordReportEntries)){
            if (position < wordReportEntries.size()){
                WordReportEntry wordReportEntry = wordReportEntries.get(position);
                if (wordReportEntry!=null){
                    List<WordReportEntry.ChildEntity> children= wordReportEntry.getChildren();
                    if (CollectionUtil.notEmpty(children)){
                        if (childPosition < children.size()){
                            WordReportEntry.ChildEntity childEntity = children.get(childPosition);
                            if (isLocal){
                                return childEntity.getAnswerUrl();
                            }else {
                                return childEntity.getAudioUrl();
                            }
                        }
                    }

                }
            }
        }
        return "";
    }


    /**
     * 是否播放
     */
    @Override
    public boolean isPlaying() {
        // A single flag shared by demo and recording playback.
        return isPlayAudio;
    }

    /**
     * 停止示范话语播放
     */
    private void stopDemoAudioPlaying() {
        // Does nothing unless a demo position is recorded. The row is redrawn with the shared
        // mChildPosition, and the position is reset to -1 even when it no longer fits the list.
        if (this.mCurrentDemoPlayPosition >= 0) {
            stopMedia();
            if (mCurrentDemoPlayPosition < wordReportEntries.size()) {
                isPlayAudio = false;
                readWordReportAdapter.notifyChildChanged(mCurrentDemoPlayPosition, mChildPosition);
            }
            mCurrentDemoPlayPosition = -1;
        }
    }

    /**
     * 停止本地录音播放
     */
    private void stopAudioRecordPlaying() {
        // Mirror of stopDemoAudioPlaying for the student's recording, keyed on
        // mCurrentPlayPosition.
        if (this.mCurrentPlayPosition >= 0) {
            stopMedia();
            if (mCurrentPlayPosition < wordReportEntries.size()) {
                isPlayAudio = false;
                readWordReportAdapter.notifyChildChanged(mCurrentPlayPosition, mChildPosition);
            }
            mCurrentPlayPosition = -1;
        }
    }

    private String getPlayTag(String tag) {
        // For example, it gives "isPlayByClickSingle_" followed by this fragment's toString, so
        // two instances never share a tag.
        return tag + "_" + this;
    }

    private void stopMedia() {
        // Skipped before initData has set the context.
        if (this.mContext != null) {
            MediaService.stopReading(mContext);
        }
    }

    private void stopPlaying() {
        stopAudioRecordPlaying();
        stopDemoAudioPlaying();
    }


    /**
     * Delivered on the main thread, so the adapter redraws triggered by the stop methods run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaServiceEvent(MediaServiceEvent event) {
        int type = event.getType();
        // Only completion events matter, and each tag clears only the playback kind it names.
        if (type == MediaServiceEvent.EVENT_COMPLETE) {
            String tag = event.getTag();
            if (TextUtils.equals(tag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE))) {
                stopAudioRecordPlaying();
            } else if (TextUtils.equals(tag, getPlayTag(TAG_IS_PLAY_BY_CLICK_SINGLE_DEMO))) {
                stopDemoAudioPlaying();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before stopping, so no completion event reaches a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        stopPlaying();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback does not continue while the fragment is paused.
        stopPlaying();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment, for example when switching tabs, stops playback; showing it again
        // starts nothing.
        if (hidden) {
            stopPlaying();
        }
    }
}
