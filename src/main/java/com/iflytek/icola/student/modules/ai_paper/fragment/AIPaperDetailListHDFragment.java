/*
 * Shows a student's finished AI composition assignment on tablets. It loads the work detail and
 * fills the requirement area with the tips (text, images, an audio clip, a video) and a level
 * badge. It then feeds student ids into two tabbed AIPaperDetailInfoFragment pages. start() opens
 * this class on tablets and AIPaperDetailListFragment otherwise, passing workId, beans and stuId
 * in a bundle that initData reads and the pager adapter copies into each page. After the detail
 * arrives, a second request checks for writing guidance and hides the guide entry when there is
 * none, while the header "redo" action runs the work-back request and, on success, reopens the
 * requirement screen and closes this one.
 */
package com.iflytek.icola.student.modules.ai_paper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.icola.ai_paper.iview.ICompositionDetailView;
import com.iflytek.icola.ai_paper.manager.GetPaperPresenter;
import com.iflytek.icola.ai_paper.view.PaperReportResultHeaderView;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.clock_homework.do_clock_work.model.AudioModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.tablayout.XTabLayout;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentFragmentActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRequirementActivity;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.colorful_homework.iview.IColorfulWorkDetailView;
import com.iflytek.icola.student.modules.colorful_homework.iview.IWorkBack;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.WorkBackResponse;
import com.iflytek.icola.student.modules.colorful_homework.presenter.BatchViewStuWorkPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.GetColorfulWorkDetailPresenter;
import com.iflytek.icola.student.modules.colorful_homework.presenter.WorkBackPresenter;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.view.ReceiveBeanDialog;
import com.iflytek.service.LocalMediaService;
import com.iflytek.speech.media.AudioPlayView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AIPaperDetailListHDFragment extends BaseMvpFragment implements
        IColorfulWorkDetailView, IWorkBack, ICompositionDetailView {

    XTabLayout       tl_subject;
    ViewPager        vp_subject;
    /**
     * Holds the two tab pages; the detail callback and onActivityResult reach the live page
     * fragments through its getItem.
     */
    ViewPageAdapter  pageAdapter;
    SmartRefreshLayout refresh_layout;

    private String mWorkId;
    /**
     * Bean reward count from the arguments; showReceiveBeans displays it and then sets it back to
     * 0.
     */
    private int    beans;
    private GetColorfulWorkDetailPresenter mGetColorfulWorkDetailPresenter;
    private WorkBackPresenter              mWorkBackPresenter;
    private TextView                       rightTextView;
    private ImageView                      iv_video_cover;
    private AudioPlayView                  audio_play;
    private RelativeLayout                 tips_video_container;
    PaperReportResultHeaderView            headerView;
    LinearLayout                           ll_left_bg;


    private RelativeLayout rl_guide;

    private TextView           tv_paper_desc;
    private ChoosePictureWidget v_pic;
    private BatchViewStuWorkPresenter mBatchViewStuWorkPresenter;

    public static void start(Context context, String mWorkId, int beans, String type,
            String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("workId", mWorkId);
        bundle.putInt("beans", beans);
        bundle.putString("stuId",
                StudentModuleManager.getInstance().getCurrentUserId());
        if (TDevice.isTablet()) {
            StudentFragmentActivity.start(context,
                    AIPaperDetailListHDFragment.class,
                    bundle);
        } else {
            StudentFragmentActivity.start(context,
                    AIPaperDetailListFragment.class,
                    bundle);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.student_fragment_paper_detail_info;
    }

    @Override
    public void initData() {
        // getArguments() is dereferenced directly, so this fragment must be started with a bundle,
        // as start() does.
        mWorkId = getArguments().getString("workId");
        beans = getArguments().getInt("beans");
    }

    @Override
    public void initView() {
        tl_subject = $(R.id.tl_subject);
        vp_subject = $(R.id.vp_subject);
        headerView = $(R.id.report_head);
        ll_left_bg = $(R.id.ll_left_bg);
        iv_video_cover = $(R.id.iv_video_cover);
        audio_play = $(R.id.audio_play);
        audio_play.setDeleteAudioPlayViewVisible(false);
        tips_video_container = $(R.id.tips_video_container);
        refresh_layout = $(R.id.refresh_layout);

        // The tab titles ("my answers" and "others' answers") double as keys in the adapter's
        // fragment map, so they must stay distinct.
        List<String> tabs = Arrays.asList("我的作答", "他人作答");
        pageAdapter = new ViewPageAdapter(getFragmentManager(), tabs, getArguments());
        vp_subject.setAdapter(pageAdapter);
        // A limit equal to the tab count keeps both pages alive, so the detail callback can update
        // page 1 while page 0 is showing.
        vp_subject.setOffscreenPageLimit(tabs.size());
        tl_subject.setupWithViewPager(vp_subject);
        // The eight-value radius array sets only the first four entries to the 32 dimen and the
        // rest to zero, so only one side of the tab bar gets rounded corners.
        float radius = CommonUtils.getDimen(getContext(), R.dimen.dimen_32);
        $(R.id.tl_subject).setBackground(
                BgDrawable.getRoundsBg(ContextCompat.getColor(getContext(), R.color.white),
                        new float[]{radius, radius, radius, radius, 0, 0, 0, 0}));
        $(R.id.require_head).setBackground(
                BgDrawable.getRoundBg(CommonUtils.getDimen(getContext(),R.dimen.dimen_32),
                        ContextCompat.getColor(getContext(), R.color.white)));


        rl_guide = $(R.id.rl_guide);
        rl_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 makes the guide screen hide its "to answer" button.
                AIPaperGuideFragment.start(v.getContext(), mWorkId, "写作指导", 1);
            }
        });

        tv_paper_desc = $(R.id.tv_paper_desc);
        v_pic = (ChoosePictureWidget) $(R.id.v_pic);
        v_pic.setCanEdit(false);

        // The first load and pull-to-refresh both go through requestWorkDetail; both detail
        // callbacks call finishRefresh to stop the spinner.
        requestWorkDetail();
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestWorkDetail();
            }
        });
        // The redo button lives in the host activity's header, so it only appears when hosted by
        // StudentFragmentActivity.
        if (getActivity() instanceof StudentFragmentActivity) {
            rightTextView = ((StudentFragmentActivity) getActivity()).getHead()
                    .findViewById(R.id.v_right);
            rightTextView.setText("重做");
            rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(v -> showWorkBackHintDialog());
        }
        if (beans > 0) {
            showReceiveBeans(beans);
        }
    }

    /**
     * Devices on Lollipop or newer get the sound and bean dialog, and older ones get a toast with
     * the count. Setting the field to 0 afterwards means the stored reward is only shown once.
     */
    private void showReceiveBeans(int beans) {
        Context context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalMediaService.startReading(context, 1);
            new ReceiveBeanDialog.Builder(context)
                    .setBeanCount(beans)
                    .setSubmitType(0)
                    .build()
                    .show();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.student_receive_bean_title,
                            beans),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        this.beans = 0;
    }

    /**
     * The header button only opens this bottom sheet; reDoWork runs only when its single item is
     * chosen.
     */
    private void showWorkBackHintDialog() {
        new BottomDialogFragment.Builder()
                .setDialogTitle(getString(R.string.student_work_back_hint))
                .addDialogItem(new BottomDialogFragment.DialogItem<>(
                        getString(R.string.student_back_homework),
                        ContextCompat.getColor(getContext(), R.color.color_font_striking_2),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reDoWork();
                            }
                        }))
                .build()
                .show(getFragmentManager(), "ListenerWriteReportStuActivity");
    }

    private void reDoWork() {
        // The presenter is rebuilt when it was never created or has been detached from its view.
        if (mWorkBackPresenter == null || mWorkBackPresenter.isDetached()) {
            mWorkBackPresenter = new WorkBackPresenter(this);
        }
        mWorkBackPresenter.workBack(mWorkId);
    }

    @Override
    public void initEvent() {

    }

    private void requestWorkDetail() {
        // The presenter is created lazily once and reused for every refresh.
        if (mGetColorfulWorkDetailPresenter == null) {
            mGetColorfulWorkDetailPresenter = new GetColorfulWorkDetailPresenter(this);
        }
        mGetColorfulWorkDetailPresenter.getWorkDetail(getContext(), mWorkId,
                StudentModuleManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onColorfulWorkDetailStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }


    @Override
    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response) {
        // The loading dialog and the refresh spinner are both closed before the OK check, so a
        // failed response doesn't leave either one open.
        dismissDefaultLoadingDialog();
        refresh_layout.finishRefresh();
        if (!response.isOK()) {
            return;
        }
        // When aiComBaseInfo is null, the level header keeps whatever it showed before.
        if (response.getData().aiComBaseInfo != null) {
            showHeaderView(response.getData().aiComBaseInfo.aiLevel);

        }

        //Tip数据
        List<ChoosePictureWidget.ImageItem> mImageItems = new ArrayList<>();
        AudioModel audioModel = null;
        VideoModel videoModel = null;
        String textDescription = "";

        // Text tips (resType 0) are joined in order with no separator, and image tips (2) are
        // collected. Each audio (1) or video (5) tip overwrites the model, so only the last one
        // survives. For example, tips [text "A", audio x, text "B", audio y] give the description
        // "AB" and audio y.
        for (ColorfulWorkDetailResponse.DataBean.TipsBean tipsBean : response.getData().getTips()) {
            if (tipsBean.getResType() == 0) {
                //文本
                textDescription += tipsBean.getContent();
            } else if (tipsBean.getResType() == 2 && tipsBean.getInfo() != null) {
                //图片
                mImageItems
                        .add(new ChoosePictureWidget.ImageItem(tipsBean.getInfo().getWidth(),
                                tipsBean.getInfo().getHeight(),
                                tipsBean.getInfo().getThumbnail(),
                                "", true));
            }
            // This is a second if-chain; since the resType values don't overlap, each tip matches
            // at most one branch across both chains.
            if (tipsBean.getResType() == 1) {
                //音频
                audioModel = new AudioModel(tipsBean.getContent(), tipsBean.getTimelength());
            } else if (tipsBean.getResType() == 5 && tipsBean.getInfo() != null) {
                //视频
                videoModel = new VideoModel(tipsBean.getInfo().getWidth(),
                        tipsBean.getInfo().getHeight(),
                        tipsBean.getInfo().getCoverUrl(), tipsBean.getContent());
            }
        }
        tv_paper_desc.setText(textDescription);
        v_pic.showPictureInfo(mImageItems);
        if (audioModel != null) {
            audio_play.setVisibility(View.VISIBLE);
            // The tip's time length is multiplied by 1000 in long arithmetic before being passed
            // to the player, so 45 becomes 45000.
            audio_play.initData(audioModel.getTimeLength() * 1000L, audioModel.getAudioPath());
        }
        if (videoModel != null) {
            ImageLoader.INSTANCE
                    .loadImage(videoModel.getmVideoCoverPath(), iv_video_cover);
            tips_video_container.setVisibility(View.VISIBLE);
            // This is a final copy because the anonymous listener can only capture effectively
            // final locals, and videoModel is reassigned inside the loop.
            final VideoModel finalVideoModel = videoModel;
            tips_video_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the container's context to be an Activity.
                    VideoPlayActivity.startPlay((Activity) v.getContext(),
                            finalVideoModel.getmVideoCoverPath(), finalVideoModel.getmVideoPath());
                }
            });

        }

        List<String> myStudentid = new ArrayList<>();
        List<String> studentIds = new ArrayList<>();

        myStudentid.add(response.getData().getStudentid());
        // Page 0 gets only this response's student id with true, and page 1 gets every stuList id
        // with false. If the pager hasn't built a page yet, getItem creates and caches it here.
        pageAdapter.getItem(0).updateData(myStudentid, true);

        //他人作答
        for (ColorfulWorkDetailResponse.DataBean.StuListBean stuListBean : response.getData()
                .getStuList()) {
            studentIds.add(stuListBean.getStuid());
        }
        pageAdapter.getItem(1).updateData(studentIds, false);
        // The guidance check runs only after a successful detail response; its callbacks hide
        // rl_guide when no guide or example entries exist.
        new GetPaperPresenter(this).getCompositionByWorkId(mWorkId);
    }

    /**
     * Levels 1–3 use bg_left_socre with the labels excellent, good and pass, and level 4 uses
     * ll_left_bg with "not yet passing". Any other value leaves the header and background
     * unchanged.
     */
    private void showHeaderView(int aiLevel) {
        switch (aiLevel){

            case 1:
                headerView.setRecognizeResultData("优秀", aiLevel);
                ll_left_bg.setBackgroundResource(R.drawable.bg_left_socre);
                break;
            case 2:
                headerView.setRecognizeResultData("良好", aiLevel);
                ll_left_bg.setBackgroundResource(R.drawable.bg_left_socre);
                break;
            case 3:
                headerView.setRecognizeResultData("合格", aiLevel);
                ll_left_bg.setBackgroundResource(R.drawable.bg_left_socre);
                break;

            case 4:
                headerView.setRecognizeResultData("待合格", aiLevel);
                ll_left_bg.setBackgroundResource(R.drawable.ll_left_bg);
                break;


        }

    }

    @Override
    public void onColorfulWorkDetailError(ApiException error) {
        // On error the dialog and spinner close, no message is shown, and the previous contents
        // stay on screen.
        dismissDefaultLoadingDialog();
        refresh_layout.finishRefresh();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the page of the currently selected tab, looked up by position
        // through the adapter's map.
        int subjectPosition = tl_subject.getSelectedTabPosition();
        pageAdapter.getItem(subjectPosition).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWorkBackStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onWorkBackReturn(WorkBackResponse response) {
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            return;
        }
        // On success this opens the requirement screen, posts UpdateHomeworkEvent with 9 and the
        // work id, clears this work's AIPaperCacheModel disk cache, and finishes. A failed cache
        // clear is only logged, so the activity still finishes.
        AIPaperRequirementActivity.start(getContext(), mWorkId);
        EventBus.getDefault().post(
                new UpdateHomeworkEvent<String>(9,
                        mWorkId));
        try {
            DiskCacheManager.getInstance()
                    .clearDiskCache(AIPaperCacheModel.class, mWorkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().finish();
    }

    @Override
    public void onWorkBackError(ApiException error) {
        dismissDefaultLoadingDialog();
        // Codes -2018, -2002, -2019, -2034, -2038 and -2001 show the server's display message.
        // Code -2045 takes the success path without clearing the disk cache, and any other code
        // shows a generic failure string.
        int errorCode = error.getCode();
        if (errorCode == -2018
                || errorCode == -2002
                || errorCode == -2019
                || errorCode == -2034
                || errorCode == -2038
                || errorCode == -2001) {
            showToast(error.getDisplayMessage());
        } else if (error.getCode() == -2045) {
            AIPaperRequirementActivity.start(getContext(), mWorkId);
            EventBus.getDefault().post(
                    new UpdateHomeworkEvent<String>(
                            9,
                            mWorkId));
            getActivity().finish();
        } else {
            showToast(R.string.student_re_do_colorful_failed);
        }
    }

    @Override
    public void onCompositionDetailReturn(GetaicompositionResp response) {
        // The guide entry stays visible unless the response fails or has no guide-and-example
        // items.
        dismissDefaultLoadingDialog();
        if (!response.isOK() || CollectionUtil.isEmpty(response.data.guideAndExampleModelList)) {
            rl_guide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompositionDetailError(ApiException error) {
        dismissDefaultLoadingDialog();
        rl_guide.setVisibility(View.GONE);
    }

    /**
     * Keeps a title-keyed map of page fragments so the host can reach a live page through getItem.
     * instantiateItem overwrites each entry with the fragment the pager actually attaches, which
     * may be a restored instance rather than the one getItem made, so the map and the pager stay
     * in step.
     */
    static class ViewPageAdapter extends FragmentStatePagerAdapter {
        List<String>                                tabs;
        private Map<String, AIPaperDetailInfoFragment> fragmentMap = new HashMap<>();
        private Bundle                              bundle;

        public ViewPageAdapter(FragmentManager fm,
                List<String> tabs,
                Bundle bundle) {
            super(fm);
            this.tabs = tabs;
            this.bundle = bundle;
        }

        @Override
        public AIPaperDetailInfoFragment getItem(int position) {
            String mTitle = tabs.get(position);
            if (fragmentMap.containsKey(mTitle)) {
                return fragmentMap.get(mTitle);
            }
            // Each page gets a copy of the host's arguments plus click=true; copying leaves the
            // shared host bundle unchanged.
            Bundle fragmentBundle = new Bundle(bundle);
            fragmentBundle.putBoolean("click", true);
            AIPaperDetailInfoFragment fragment = AIPaperDetailInfoFragment
                    .newInstance(fragmentBundle);
            fragmentMap.put(mTitle, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            fragmentMap.put(tabs.get(position), (AIPaperDetailInfoFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

    }
}
