/*
 * Shows one composition assignment's requirements and sends the student into picture input or the
 * record screen to write it. initView fires two requests keyed by the work id from the launching
 * intent. The homework-detail request fills the header title, the writing subject and the tips,
 * and also supplies the data used when a title is confirmed. The composition request only decides
 * whether the writing-guide entry is shown. The start button reads cached progress for this work
 * id, which is re-read in onResume: with a cache it resumes straight into the saved flow, without
 * one it opens a title dialog first.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.base.utils.StringUtils;
import com.iflytek.icola.ai_paper.iview.ICompositionDetailView;
import com.iflytek.icola.ai_paper.manager.GetPaperPresenter;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperGuideFragment;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperRequirementView;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.ai_paper.presenter.AIPaperRequirementPresenter;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AIPaperRequirementActivity extends StudentBaseMvpActivity implements IAiPaperRequirementView, ICompositionDetailView {

    /**
     * Intent extra key that start() writes the work id under and initData reads it back from.
     */
    public static final String EXTRA_WORK_ID = "work_id";
    /*作文标题最大长度限制*/
    private static final int COMPOSITION_TITLE_MAX_LENGTH = 30;

    /**
     * Fetches the homework detail; results come back through loadCompositionHomeWorkError and
     * onCompositionHomeWorkDetail.
     */
    private AIPaperRequirementPresenter mAiPaperRequirementPresenter;
    /**
     * Fetches composition guide data; results arrive in onCompositionDetailReturn and
     * onCompositionDetailError.
     */
    private GetPaperPresenter getPaperPresenter;

    private String mWorkId;
    /**
     * Null until a detail response carrying composition info arrives, so the guide entry does
     * nothing before then.
     */
    private AIPaperDoWorkResponse.DataBean.CompositionInfo compositionInfo;
    /**
     * Kept whole so the title confirm listener can read the grade standard and composition id
     * later; set only after a successful detail response.
     */
    private AIPaperDoWorkResponse mWorkDetailResponse;
    /**
     * Launches this page for one assignment; the work id is the key for both network requests and
     * the disk cache.
     */
    public static void start(Context context, String workId) {
        Intent intent = new Intent(context, AIPaperRequirementActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        context.startActivity(intent);
    }

    private String title;

    private ChoosePictureWidget v_pic;
    private TextView mRequirementTitleTv;
    private TextView mRequirementContentTv;
    private TextView mStartRecordTv;
    private RelativeLayout mCompositionGuideContainerRl;

    private CommonAlertDialog mCompositionTitleDialog;

    //音频外框
    private AudioPlayView mTipAudioPlayView;
    private View mTipVideoContainer;
    private ImageView mIvVideoCover;
    /**
     * Cover and play URL taken from the video tip, handed to VideoPlayActivity when the video box
     * is tapped; stay null if no video tip exists.
     */
    private String mVideoCoverUrl, mVideoUrl;
    /**
     * Saved progress for this work id; when non-null the start button skips the title dialog and
     * resumes the saved flow.
     */
    private AIPaperCacheModel mCompositionCacheData;

    @Override
    public int layoutId() {
        return R.layout.student_activity_ai_paper_requirement;
    }

    @Override
    public void initData() {
        mWorkId = getIntent().getStringExtra(EXTRA_WORK_ID);

        mCompositionCacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
    }

    /**
     * Keeps an insertion only if the whole inserted text matches one alternative: returning null
     * accepts it, returning "" drops the entire chunk. For example "ab" passes as letters, but a
     * pasted "a1" matches neither the letter nor the digit alternative and is dropped; a deletion
     * has an empty source, which matches the zero-digit alternative, so it is always allowed.
     */
    private InputFilter mEdtCompositionInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile(
                    //汉字
                    "[\u4e00-\u9fa5]+" +
                            //汉字标点
                            "|[（|）|。|？|！|“|”|，|…|；|、|：|【|】|《|》]" +
                            //大小写字母
                            "|[a-z|A-Z]+" +
                            //数字
                            "|[0-9]*$");

            Matcher matcher = pattern.matcher(source.toString());
            // matches() requires the entire inserted string to fit, not just a prefix.
            if (matcher.matches()) {
                return null;
            }
            return "";
        }
    };

    /**
     * Keeps the dialog's confirm button enabled exactly when the title field is non-empty, pairing
     * with the initial disabled state set in initCompositionTitleDialog.
     */
    private TextWatcher mCompositionTitleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (StringUtils.isEmpty(s.toString())) {
                    mCompositionTitleDialog.changePositiveBtnEnableState(false);
                } else {
                    mCompositionTitleDialog.changePositiveBtnEnableState(true);
                }
            }
        }
    };

    /**
     * Confirm handler for the title dialog: an empty title does nothing, missing composition info
     * shows a toast and stays, otherwise opens the record screen with the title, grade standard,
     * work id and composition id; it reads mWorkDetailResponse, so the detail must already be
     * loaded.
     */
    private View.OnClickListener mTitleConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String compositionTitle = mCompositionTitleDialog.getEdtContent();
            if (!StringUtils.isEmpty(compositionTitle)) {

                if (mWorkDetailResponse.getData().getCompositionInfo() == null){
                    ToastHelper.showCommonToast(_this(), "数据异常");
                    return;
                }
                AIPaperRecordFragmentActivity.start(getContext(), compositionTitle,
                        mWorkDetailResponse.getData().getCompositionInfo().getGradeStandard(), mWorkId,
                        mWorkDetailResponse.getData().getCompositionInfo().getCompositionId()
                );
            }
        }
    };

    /**
     * Caps the title at 30 characters; LengthFilter trims an insertion to whatever room is left
     * rather than rejecting it.
     */
    private InputFilter mEdtCompositionTitleLengthInputFilter = new InputFilter.LengthFilter(COMPOSITION_TITLE_MAX_LENGTH);

    /**
     * Builds the title dialog once with an emoji filter followed by the 30-character limit,
     * confirm disabled until the watcher sees text; it must run before the start button can call
     * show().
     */
    private void initCompositionTitleDialog() {
        CommonAlertDialog.Builder compositionTitleBuilder = new CommonAlertDialog.Builder(_this());
        compositionTitleBuilder.setShowEditTextStyle(true);
        compositionTitleBuilder.setNegativeText(getResources().getString(R.string.dialog_cancel_text));
        compositionTitleBuilder.setTitle(getResources().getString(R.string.student_ai_paper_composition_title));
        compositionTitleBuilder.setEdtContentHint(getResources().getString(R.string.student_ai_paper_composition_title_input_hint));
        compositionTitleBuilder.addEdtInputFilter(new EmojiFilter());
        compositionTitleBuilder.addEdtInputFilter(mEdtCompositionTitleLengthInputFilter);
        compositionTitleBuilder.setPositiveBtnEnable(false);
        compositionTitleBuilder.setEdtOnChangeListenter(mCompositionTitleTextWatcher);
        compositionTitleBuilder.setPositiveText(getResources().getString(R.string.confirm), mTitleConfirmListener);

        mCompositionTitleDialog = compositionTitleBuilder.build();
    }

    @Override
    public void initView() {
        // mHeader is a base-class field; onCompositionHomeWorkDetail casts it to LeftIconHeader to
        // set the title.
        mHeader = $(R.id.header);
        mTipVideoContainer = $(R.id.tips_video_container);
        mIvVideoCover = $(R.id.iv_video_cover);

        v_pic = $(R.id.v_pic);
        // Tip pictures are display-only here, so editing is turned off.
        v_pic.setCanEdit(false);
        mRequirementTitleTv = $(R.id.tv_requirement_title);
        mRequirementContentTv = $(R.id.tv_requirement_content);
        mStartRecordTv = $(R.id.tv_start_composition_recognize);
        mCompositionGuideContainerRl = $(R.id.rl_guide_composition_container);
        mTipAudioPlayView = $(R.id.audio_play);
        mTipAudioPlayView.setDeleteAudioPlayViewVisible(false);
        // The dialog is built before the requests start and before initEvent wires the start
        // button.
        initCompositionTitleDialog();
        mAiPaperRequirementPresenter = new AIPaperRequirementPresenter(this);
        getPaperPresenter = new GetPaperPresenter(this);
        // Its result only toggles the writing-guide container.
        getPaperPresenter.getCompositionByWorkId(mWorkId);

        // The detail request also carries the current user id; its response drives almost
        // everything else on the page.
        mAiPaperRequirementPresenter.getCompositionHomeWorkDetail(
                mWorkId,
                StudentModuleManager.getInstance().getCurrentUserId()
        );

        //requirement content text can scroll
        mRequirementContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        //读取作文缓存数据
        mCompositionCacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Guide taps are ignored until the detail response supplies composition info; the screen
        // opens with a fixed label.
        mCompositionGuideContainerRl.setOnClickListener(v -> {
            if (compositionInfo != null){
                AIPaperGuideFragment.start(getContext(), mWorkId, "写作指导");
            }

        });

        // Chooses the entry point: cached progress resumes its saved flow, no cache asks for a
        // title first.
        mStartRecordTv.setOnClickListener(v -> {
            if (mCompositionCacheData != null) {
                //如果是图片识别，跳转到图片选择页
                if (mCompositionCacheData.getCompositionRecognizeType() == 0) {
                    AIPaperPicInputActivity.startActivity(this,
                            mCompositionCacheData.getCompositionTitle(),
                            mWorkId,
                            mCompositionCacheData.getGradeStandard(),
                            mCompositionCacheData.getResourceId());
                } else {
                    AIPaperRecordFragmentActivity.start(getContext(), mCompositionCacheData.getCompositionTitle(),
                            Integer.valueOf(mCompositionCacheData.getGradeStandard()), mWorkId, mCompositionCacheData.getResourceId());
                }
            } else {
                // Confirming this dialog continues through mTitleConfirmListener.
                mCompositionTitleDialog.show();
            }
        });

        mTipVideoContainer.setOnClickListener(view -> {
            //跳转视频播放页
            VideoPlayActivity.startPlay(this, mVideoCoverUrl, mVideoUrl);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cache on every resume so that returning from the picture or record screens
        // reflects progress saved there.
        mCompositionCacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, mWorkId);
    }

    @Override
    public void showLoading() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void loadCompositionHomeWorkError(ApiException e) {
        // Without the detail the page cannot work, so it shows the server's message, or a generic
        // error when that is empty, and closes.
        dismissDefaultLoadingDialog();
        String displayMessage = e.getDisplayMessage();
        if (!TextUtils.isEmpty(displayMessage)) {
            ToastHelper.showCommonToast(_this(), displayMessage);
        } else {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
        }
        finish();
    }

    @Override
    public void onCompositionHomeWorkDetail(AIPaperDoWorkResponse response) {
        dismissDefaultLoadingDialog();
        // A null or not-OK response is handled like a request error: toast and close.
        if (response == null || !response.isOK()) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
            finish();
            return;
        }
        mWorkDetailResponse = response;
        AIPaperDoWorkResponse.DataBean dataBean = response.getData();
        // When composition info is absent the subject text view keeps whatever it already showed.
        compositionInfo = response.getData().getCompositionInfo();
        if (compositionInfo != null){
            String writingSubject = compositionInfo.getWritingSubject();
            if (!StringUtils.isEmpty(writingSubject)) {
                mRequirementTitleTv.setText(writingSubject);
            } else {
                mRequirementTitleTv.setText("");
            }
        }

        ((LeftIconHeader)mHeader).getTvTitle().setText(dataBean.getTitle());
        title = dataBean.getTitle();

        // Picture tips collect into pics and text tips into sb; both are applied after the loop.
        List<ChoosePictureWidget.ImageItem> pics = new ArrayList<>();
        //text list
        StringBuilder sb = new StringBuilder();

        if (!CollectionUtil.isEmpty(dataBean.getTips())){
            // Each tip is routed by the first branch it fits: a picture with info, then text, then
            // resource type 5 as video, then resource type 1 with non-empty content as audio. A
            // later video or audio tip overwrites an earlier one, so only the last of each kind is
            // kept.
            for (AIPaperDoWorkResponse.DataBean.TipsBean tip : dataBean.getTips()) {
                if (tip.isTipPicture() && tip.getInfo() != null) {
                    // The thumbnail URL is passed for both image arguments.
                    pics.add(new ChoosePictureWidget.ImageItem(
                            tip.getInfo().getWidth(),
                            tip.getInfo().getHeight(),
                            tip.getInfo().getThumbnail(),
                            tip.getInfo().getThumbnail(),
                            true));
                } else if (tip.isTipText()) {
                    // Every text tip ends with a newline, so tips "A" and "B" give "A\nB\n".
                    sb.append(tip.getContent()+"\n");
                } else if (tip != null && tip.getResType() == 5) {
                    mTipVideoContainer.setVisibility(View.VISIBLE);
                    AIPaperDoWorkResponse.DataBean.TipsBean.Info info = tip.getInfo();
                    mVideoUrl = tip.getContent();
                    if(info != null){
                        mVideoCoverUrl = info.getCoverUrl();
                        ImgLoader.INSTANCE.loadImage(mVideoCoverUrl,mIvVideoCover);
                    }
                }else if (tip != null && tip.getResType() == 1 &&!TextUtils.isEmpty(tip.getContent())){
                    mTipAudioPlayView.setVisibility(View.VISIBLE);
                    // The time length is multiplied by 1000 before being passed, so 12 becomes
                    // 12000.
                    mTipAudioPlayView.initData(tip.getTimelength() * 1000,tip.getContent());
                }
            }
        }

        // Always set; an empty string when there are no text tips.
        mRequirementContentTv.setText(sb.toString());

        // The picture widget becomes visible only when at least one picture tip was collected.
        if (!CollectionUtil.isEmpty(pics)){
            v_pic.setVisibility(View.VISIBLE);
            v_pic.showPictureInfo(pics);
        }
    }

    /**
     * EventBus handler run on the main thread; event code 3 closes the page and every other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWorkAgainSubmitEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {
        if (event != null) {
            switch (event.event) {
                case 3:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCompositionDetailReturn(GetaicompositionResp mGetaicompositionResp) {
        // The guide entry is shown only for an OK response with a non-empty guide-and-example
        // list; every other case hides it.
        if (mGetaicompositionResp == null || !mGetaicompositionResp.isOK() || mGetaicompositionResp.data.guideAndExampleModelList == null || CollectionUtil.isEmpty(mGetaicompositionResp.data.guideAndExampleModelList)){
            mCompositionGuideContainerRl.setVisibility(View.GONE);
        }else{
            mCompositionGuideContainerRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompositionDetailError(ApiException mApiException) {
        // Only shows a toast; the guide container keeps its current visibility.
        ToastHelper.showCommonToast(_this(), mApiException.getDisplayMessage());
    }
}
