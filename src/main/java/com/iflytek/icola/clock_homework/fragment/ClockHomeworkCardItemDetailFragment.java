/*
 * Shows one clock-homework card item in detail by hosting a detail widget and relaying between it
 * and the host. newInstance stores the item model and a teacher flag in the arguments, initData
 * reads them back, and initView hands both to the widget and registers this fragment as its
 * comment listeners. Comment actions and judgement clicks from the widget go out to callbacks the
 * host sets, while pause, delete and picture results are passed down to the widget.
 */
package com.iflytek.icola.clock_homework.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.icola.clock_homework.model.BaseClockHomeworkCardItemDataModel;
import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.clock_homework.model.JudgementModel;
import com.iflytek.icola.clock_homework.model.request.SendCommentRequest;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkCardItemDetailWidget;
import com.iflytek.icola.clock_homework.widget.ClockHomeworkCardItemWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;

public class ClockHomeworkCardItemDetailFragment extends BaseMvpFragment implements ClockHomeworkCardItemDetailWidget.CommentContentListener, ClockHomeworkCardItemDetailWidget.ClickGo2CommentLibrary, ClockHomeworkCardItemWidget.ClickCommentTypeListener{
    /**
     * Argument keys shared by newInstance and initData; changing one side alone makes initData
     * read null and false.
     */
    private static final String EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL = "baseClockHomeworkCardItemDataModel";
    private static final String EXTRA_IS_TEACHER = "isTeacher";

    /**
     * Null until initView runs; pauseAudio and doDeleteWork check for this so calls made before
     * then do nothing.
     */
    private ClockHomeworkCardItemDetailWidget mClockHomeworkCardItemDetailWidget;
    private BaseClockHomeworkCardItemDataModel mBaseClockHomeworkCardItemDataModel;
    private boolean mIsTeacher;

    /**
     * Set by the host through setCallback, possibly after initView, which is why the widget gets a
     * forwarding callback instead of this field directly.
     */
    private ClockHomeworkCardItemDetailWidget.Callback mCallback;

    /**
     * Receives the three comment actions from the widget; while null they are dropped.
     */
    private ClickCommentCallBack mClickCommentCallBack;


    /**
     * Stores both values in the arguments bundle so initData can read them back; for example
     * newInstance(model, true) leads initData to set mIsTeacher to true.
     */
    public static ClockHomeworkCardItemDetailFragment newInstance(BaseClockHomeworkCardItemDataModel baseClockHomeworkCardItemDataModel, boolean isTeacher) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL, baseClockHomeworkCardItemDataModel);
        args.putBoolean(EXTRA_IS_TEACHER, isTeacher);

        ClockHomeworkCardItemDetailFragment fragment = new ClockHomeworkCardItemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ClockHomeworkCardItemDetailWidget getClockHomeworkCardItemDetailWidget() {
        return mClockHomeworkCardItemDetailWidget;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_fragment_clock_homework_card_item_detail;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments the model stays null and mIsTeacher keeps its default false.
        if (arguments != null) {
            mBaseClockHomeworkCardItemDataModel = arguments.getParcelable(EXTRA_BASE_CLOCK_HOMEWORK_CARD_ITEM_DATA_MODEL);
            mIsTeacher = arguments.getBoolean(EXTRA_IS_TEACHER);
        }
    }

    @Override
    public void initView() {
        mClockHomeworkCardItemDetailWidget = $(R.id.widget);
        mClockHomeworkCardItemDetailWidget.setIsTeacher(mIsTeacher);
        // This fragment acts as the widget's comment-content, comment-library and comment-type
        // listener and passes each of those on through mClickCommentCallBack.
        mClockHomeworkCardItemDetailWidget.setCommentContentListener(this);
        mClockHomeworkCardItemDetailWidget.setClickGo2CommentLibrary(this);
        mClockHomeworkCardItemDetailWidget.setClickCommentTypeListener(this);
        // setData gets this fragment's child fragment manager with the model read in initData,
        // which is null if no arguments were set.
        mClockHomeworkCardItemDetailWidget.setData(getChildFragmentManager(), mBaseClockHomeworkCardItemDataModel);
        mClockHomeworkCardItemDetailWidget.setCallback(new ClockHomeworkCardItemDetailWidget.Callback() {
            @Override
            public void onJudgeClicked(String workId, int recordId, JudgementModel judgement) {
                // mCallback is read at click time, so a callback set after initView still receives
                // judgements; with none set the click is ignored.
                if (null != mCallback) {
                    mCallback.onJudgeClicked(workId, recordId, judgement);
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the widget's audio each time the fragment is paused, after the base class pause
        // has run.
        pauseAudio();
    }

    /**
     * Public so the host can also stop playback directly; it does nothing before initView.
     */
    public void pauseAudio() {
        if (mClockHomeworkCardItemDetailWidget != null) {
            mClockHomeworkCardItemDetailWidget.pauseAudio();
        }
    }

    /**
     * Hands deletion to the widget; does nothing if the view was never set up.
     */
    public void doDeleteWork() {
        if (mClockHomeworkCardItemDetailWidget != null) {
            mClockHomeworkCardItemDetailWidget.doDeleteWork();
        }
    }

    public void setCallback(ClockHomeworkCardItemDetailWidget.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void clickGo2CommentLibrary() {
        // Each of the three listener methods here forwards to mClickCommentCallBack only when one
        // has been set.
        if(null != mClickCommentCallBack) {
            mClickCommentCallBack.clickGo2CommentLibrary();
        }
    }

    @Override
    public void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean comment) {
        if(null != mClickCommentCallBack) {
            mClickCommentCallBack.returnCommentContent(sendCommentRequest, comment);
        }
    }

    @Override
    public void clickComment() {
        if(null != mClickCommentCallBack)
            mClickCommentCallBack.clickComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request code; the widget is consulted only afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        // only the widget's own comment requests are forwarded
        if(requestCode == ChoosePictureWidget.REQUEST_CODE_TAKE_PHOTO || requestCode == ChoosePictureWidget.REQUEST_CODE_CHOOSE_FROM_ALBUM){
            mClockHomeworkCardItemDetailWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnClickCommentCallBack(ClickCommentCallBack clickCommentCallBack){
        mClickCommentCallBack = clickCommentCallBack;
    }

    /**
     * Implemented by the host: returnCommentContent receives the request and the comment bean
     * passed up by the widget, and the other two methods are forwarded without any data.
     */
    public interface ClickCommentCallBack {
        void returnCommentContent(SendCommentRequest sendCommentRequest, CommentBean commentBean);
        void clickGo2CommentLibrary();
        void clickComment();
    }
}
